/*
 * GridView adapter whose cells show the amount followed by 元. Selection lives in each RedBagItem,
 * so changing it means updating the items and calling notifyDataSetChanged, which redraws the
 * cells and the button state.
 */
package com.cyvatix.sdk.inner.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyvatix.sdk.inner.model.RedBagItem;
import com.cyvatix.sdk.inner.util.ResourceUtil;

import java.util.List;

/**
 * One grid cell per redeemable amount; a selected amount is drawn selected, and so is the redeem
 * button once an amount is chosen.
 */
public class RedBagRedeemAdapter extends BaseAdapter {

    private List<RedBagItem> amounts;
    private Activity activity;
    private Button redeemButton;

    public RedBagRedeemAdapter(List<RedBagItem> amounts, Activity activity, Button redeemButton) {
        this.amounts = amounts;
        this.activity = activity;
        this.redeemButton = redeemButton;
    }

    @Override
    public int getCount() {
        return amounts.size();
    }

    @Override
    public Object getItem(int position) {
        return amounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given; the cast throws if the root of item_red_bag_redeem
        // is not a TextView.
        TextView cell = (TextView) (convertView != null ? convertView : View.inflate(activity, ResourceUtil.getLayoutId(activity, "item_red_bag_redeem"), null));
        RedBagItem item = amounts.get(position);
        cell.setText(item.getAmount() + "元");
        cell.setSelected(item.isSelected());
        // Here the button is only ever turned on, when a selected item is drawn; turning it off is
        // left to the caller.
        if (item.isSelected()) {
            redeemButton.setSelected(true);
        }
        return cell;
    }
}
