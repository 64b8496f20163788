/*
 * BasePage subclass with nothing to load. createView wires the confirm button and keeps the close
 * icon, which BasePage then binds to closePage.
 */
package com.cyvatix.sdk.inner.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.util.PrefStore;
import com.cyvatix.sdk.inner.util.ResourceUtil;

/**
 * The tip shown before a user's first redeem. Confirming it stores "true" under "isRedeem" plus
 * the username in PrefStore "isRedeem", so the next redeem goes through.
 */
public class RedeemTipDialog extends BasePage {

    private Activity activity;
    private View closeIcon;

    public RedeemTipDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public View createView() {
        View content = View.inflate(activity, ResourceUtil.getLayoutId(activity, "dialog_redeem_tip"), null);
        // Kept so getCloseView can return it once loadContent is done.
        closeIcon = content.findViewById(ResourceUtil.getId(activity, "iv_close"));
        content.findViewById(ResourceUtil.getId(activity, "btn_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a logged-in session, because loginResult is read without a null check.
                String username = PlatformManager.getInstance().getSession().loginResult.getUsername();
                // The key is "isRedeem" followed by the username, so username abc gives
                // isRedeemabc; one file holds a separate flag per user.
                new PrefStore(activity, "isRedeem").putString("isRedeem" + username, "true");
                closePage();
            }
        });
        return content;
    }

    @Override
    public View getCloseView() {
        return closeIcon;
    }

    @Override
    public Object loadContent() {
        // Nothing to fetch, so the page shows as soon as the worker thread posts back.
        return true;
    }
}
