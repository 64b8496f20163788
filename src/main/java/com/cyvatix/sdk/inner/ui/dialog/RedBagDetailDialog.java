/*
 * Lists the player's withdrawal records in a page. loadContent requests the wdDetail activity with
 * the session's login result, turns each entry of the returned wdList into a RedBagItem holding
 * amount, apply time, message and an allow flag, and hands the list to a RedBagDetailAdapter on
 * the ListView found in createView. The request and parsing run inline in loadContent, which needs
 * createView to have run first.
 */
package com.cyvatix.sdk.inner.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvatix.sdk.inner.base.LoginResult;
import com.cyvatix.sdk.inner.model.RedBagItem;
import com.cyvatix.sdk.inner.net.ServiceResult;
import com.cyvatix.sdk.inner.log.Logger;
import com.cyvatix.sdk.inner.util.ResourceUtil;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.service.ActivityService;
import com.cyvatix.sdk.inner.ui.adapter.RedBagDetailAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedBagDetailDialog extends BasePage {

    private ImageView closeIcon;
    private Context context;
    private LinearLayout detailsLayout;
    private ListView detailList;
    private TextView emptyView;
    /**
     * Rebuilt empty at the start of each loadContent, so a reload never keeps earlier rows.
     */
    private List<RedBagItem> items;
    private RedBagDetailAdapter adapter;
    private RedBagItem item;

    public RedBagDetailDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Called at the end of every load, even after a failed request, so the list always gets an
     * adapter, possibly an empty one.
     */
    private void setupAdapter() {
        adapter = new RedBagDetailAdapter(context, items);
        detailList.setAdapter(adapter);
    }

    @Override
    public View createView() {
        View content = View.inflate(context, ResourceUtil.getLayoutId(context, "dialog_red_bag_detail"), null);
        closeIcon = content.findViewById(ResourceUtil.getId(context, "iv_close"));
        detailList = content.findViewById(ResourceUtil.getId(context, "lv_red_bag_detail"));
        emptyView = content.findViewById(ResourceUtil.getId(context, "textView"));
        detailsLayout = content.findViewById(ResourceUtil.getId(context, "ll_details"));
        return content;
    }

    @Override
    public View getCloseView() {
        return closeIcon;
    }

    @Override
    public Object loadContent() {
        items = new ArrayList<>();
        ActivityService activityService=new ActivityService();
        LoginResult loginResult=PlatformManager.getInstance().getSession().loginResult;
        ServiceResult result=activityService.requestActivity(loginResult,"sdk.activity.wdDetail");
        Logger.debug("resultData redDetails:" + result);
        try {
            // Only code 1 with a readable wdList fills items; any other outcome leaves the list
            // empty.
            int code = result.state.getInt("code");
            if (code == 1) {
                JSONObject data = result.data;
                String wdList = data.getString("wdList");
                // wdList is read as a string and parsed a second time into an array.
                JSONArray jsonArray = new JSONArray(wdList);
                int length=jsonArray.length();
                // Exactly one of the list and the empty text is hidden. On a non-1 code, a parse
                // error or a failed request, neither is hidden.
                if (length==0){
                    detailList.setVisibility(View.GONE);
                }else {
                    emptyView.setVisibility(View.GONE);
                }
                // Each entry must carry all four keys: a missing one throws, ends the loop and
                // keeps only the rows parsed before it, which the adapter still shows.
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The item field is overwritten on each pass; only the list keeps every row.
                    item = new RedBagItem();
                    JSONObject detail = jsonArray.getJSONObject(i);
                    String withdrawMoney = detail.getString("withdrawMoney");
                    String applyTime = detail.getString("applyTime");
                    String msg = detail.getString("msg");
                    int isAllow = detail.getInt("isAllow");
                    item.setWithdrawMoney(withdrawMoney);
                    item.setApplyTime(applyTime);
                    item.setIsAllow(isAllow);
                    item.setMsg(msg);
                    items.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupAdapter();
        return true;
    }

}
