/*
 * ListView adapter over a list the caller owns. Rows are reused through convertView, and every
 * text is rewritten on each bind, so a reused row shows no stale values.
 */
package com.cyvatix.sdk.inner.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvatix.sdk.inner.model.RedBagItem;
import com.cyvatix.sdk.inner.util.ResourceUtil;

import java.util.List;

/**
 * One row per withdrawal record: money, time, allowed or not, and the server's msg.
 */
public class RedBagDetailAdapter extends BaseAdapter {

    private Context context;
    private List<RedBagItem> items;

    public RedBagDetailAdapter(Context context, List<RedBagItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Reads the list live; a caller that changes the list must call notifyDataSetChanged.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout and view ids are looked up by name at runtime, so a renamed or missing
        // resource yields id 0 and fails only when the row is inflated or bound.
        View row = convertView != null ? convertView : View.inflate(context, ResourceUtil.getLayoutId(context, "item_red_bag_detail"), null);
        RedBagItem item = items.get(position);
        // The money text gets 元 appended: "10" shows as 10元, and a null value shows as null元.
        text(row, "tv_money").setText(item.getWithdrawMoney() + "元");
        text(row, "tv_time").setText(item.getApplyTime());
        // Only isAllow 1 shows 已通过; 0 or any other value shows 未通过.
        text(row, "tv_status").setText(item.getIsAllow() == 1 ? "已通过" : "未通过");
        text(row, "tv_msg").setText(item.getMsg());
        return row;
    }

    private TextView text(View row, String name) {
        return row.findViewById(ResourceUtil.getId(context, name));
    }
}
