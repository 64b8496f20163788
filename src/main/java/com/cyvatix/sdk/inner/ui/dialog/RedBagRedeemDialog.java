/*
 * Lets the player pick a red-bag amount from a grid and redeem it. Amounts come from the login
 * result's quota, a JSON array parsed in loadAmounts; onItemClick marks one as selected and
 * records it in selectedAmount, which onDismiss resets to 0. A click on the redeem button checks
 * the selection, the balance held by RedBagItem.getInstance() and that a role is chosen, then
 * either shows a RedeemTipDialog or sends the request on a worker thread and handles the reply
 * through the handler.
 */
package com.cyvatix.sdk.inner.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvatix.sdk.inner.model.RedBagItem;
import com.cyvatix.sdk.inner.log.Logger;
import com.cyvatix.sdk.inner.net.ServiceResult;
import com.cyvatix.sdk.inner.util.PrefStore;
import com.cyvatix.sdk.inner.util.ResourceUtil;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.service.ActivityService;
import com.cyvatix.sdk.inner.ui.adapter.RedBagRedeemAdapter;
import com.cyvatix.sdk.inner.ui.fragment.MyFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedBagRedeemDialog extends BasePage implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Activity activity;
    private RedeemTipDialog tipDialog;
    private RedBagRedeemAdapter adapter;
    private List<RedBagItem> amounts;
    private RedBagItem amount;
    private Button redeemButton;
    /**
     * 0 means nothing chosen; an amount of 0 in the quota is treated the same way.
     */
    private int selectedAmount = 0;
    private GridView amountGrid;
    private ImageView closeIcon;
    private TextView tipsView;

    public RedBagRedeemDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    private void loadAmounts() {
        amounts = new ArrayList<>();
        String quota = PlatformManager.getInstance().getSession().loginResult.getQuota();
        Logger.debug("quota:" + quota);
        try {
            JSONArray jsonArray = new JSONArray(quota);
            for (int i = 0; i < jsonArray.length(); i++) {
                amount = new RedBagItem();
                // optInt gives 0 for an entry that is not a number, e.g. [10,"x",50] yields 10, 0
                // and 50.
                int n = jsonArray.optInt(i);
                Logger.debug("amount:" + n);
                amount.setAmount(n);
                amount.setSelected(false);
                amounts.add(amount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter = new RedBagRedeemAdapter(amounts, activity, redeemButton);
        amountGrid.setAdapter(adapter);
        // A transparent selector hides the grid's own press highlight; the selection state lives
        // in each item's selected flag.
        amountGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        amountGrid.setOnItemClickListener(this);
    }


    @Override
    public View createView() {
        View content = View.inflate(activity, ResourceUtil.getLayoutId(activity, "dialog_red_bag_redeem"), null);
        closeIcon = content.findViewById(ResourceUtil.getId(activity, "iv_close"));
        tipsView = (TextView) findViewByName(content, "tv_tips");
        amountGrid = (GridView) findViewByName(content, "gv_red_bag_redeem");
        redeemButton = (Button) findViewByName(content, "btn_redeem");
        redeemButton.setOnClickListener(this);
        // The notice includes the daily redemption limit from the login result's getWithdraw(),
        // read when the view is built.
        String tip = "我们将在3个工作日内将您兑换的红包发放到您绑定的微信中，没有实名开通微信支付的用户将无法领取。每次兑换金额不能超过100元，每天不能超过" + PlatformManager.getInstance().getSession().loginResult.getWithdraw() + "次。";
        String tips = "<font color=\"#FE5722\">温馨提示：</font><font color=\"#666666\">" + tip + "</font>";
        // Html.fromHtml renders the two font tags, so the label and the body show in different
        // colours.
        tipsView.setText(Html.fromHtml(tips));
        return content;
    }

    protected View findViewByName(View parent, String name) {
        return parent.findViewById(ResourceUtil.getId(activity, name));
    }

    @Override
    public View getCloseView() {
        return closeIcon;
    }

    @Override
    public Object loadContent() {
        loadAmounts();
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view == closeIcon) {
            closePage();
        } else if (view == redeemButton) {
            // Checks run in order and the first that fails shows its toast: no choice, then a
            // balance below the amount (e.g. balance 50.5 with 100 chosen), then no role selected.
            float total = RedBagItem.getInstance().getBalance();
            if (selectedAmount == 0) {
                ResourceUtil.showToast(activity, "请选择兑换金额");
            } else if (total < selectedAmount) {
                ResourceUtil.showToast(activity, "未达到提现要求");
            } else if (!PlatformManager.getInstance().getSession().roleSelected) {
                ResourceUtil.showToast(activity, "请选择角色后进行兑换操作");
            } else {
                PrefStore prefStore = new PrefStore(activity, "isRedeem");
                // The flag is kept per username; until it equals the string true, a click only
                // shows the tip dialog and sends nothing.
                String isRedeem = prefStore.getString("isRedeem" + PlatformManager.getInstance().getSession().loginResult.getUsername(), "");
                Logger.info("isRedeem:" + isRedeem);
                if (!isRedeem.equals("true")) {
                    if (tipDialog == null) {
                        // Created on first need and reused on later clicks.
                        tipDialog = new RedeemTipDialog(activity);
                    }
                    tipDialog.showPage();
                } else {
                    // Captures the amount chosen at click time, so a later change of selection
                    // does not alter what this request sends.
                    int amount = selectedAmount;
                    // The request runs on a thread of its own, and the reply is handled on the main
                    // thread. The dialog stays open, with the button off, until then.
                    redeemButton.setEnabled(false);
                    new Thread() {
                        @Override
                        public void run() {
                            ServiceResult result = new ActivityService().redeemRedBag(PlatformManager.getInstance().getAppInfo().extraData, amount);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Re-enabled before parsing, so a malformed reply still leaves
                                    // the button usable.
                                    redeemButton.setEnabled(true);
                                    Logger.debug("what:" + 0);
                                    try {
                                        int code = result.state.getInt("code");
                                        String msg = result.state.getString("msg");
                                        if (code == 1) {
                                            JSONObject data = result.data;
                                            double redBagOver = data.getDouble("redBagOver");
                                            // The balance from the reply replaces the shared one
                                            // that the next click is checked against.
                                            RedBagItem.getInstance().setBalance((float) redBagOver);
                                            ResourceUtil.showToast(activity, "兑换成功");
                                            // Message 3 goes to MyFragment's static handler before
                                            // this page closes.
                                            MyFragment.handler.sendEmptyMessage(3);
                                            closePage();
                                        } else {
                                            ResourceUtil.showToast(activity, msg);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }.start();
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resets the choice so a reopened page starts with no amount recorded.
        selectedAmount = 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Clearing every flag first keeps at most one amount selected.
        for (RedBagItem amount : amounts) {
            amount.setSelected(false);
        }
        amounts.get(position).setSelected(true);
        adapter.notifyDataSetChanged();
        selectedAmount = amounts.get(position).getAmount();
    }

}
