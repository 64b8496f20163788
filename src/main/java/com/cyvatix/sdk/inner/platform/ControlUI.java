/*
 * Singleton that remembers one dialog: showRealNameAgreement stores and hides it, and
 * onRealNameAgreementBack shows it again and forgets it.
 */
package com.cyvatix.sdk.inner.platform;

import android.app.Dialog;
import android.content.Context;

import com.cyvatix.sdk.inner.ui.realname.RealNameAgreementDialog;

/**
 * Steps between the SDK's pages: the real-name agreement hides the page it is opened from, and
 * its back brings that page back.
 */
public class ControlUI {
    private static final ControlUI instance = new ControlUI();
    /**
     * Holds only one page; a second showRealNameAgreement before back replaces the first, which
     * then stays hidden.
     */
    private Dialog agreementFrom;

    public static ControlUI getInstance() {
        return instance;
    }

    public void showRealNameAgreement(Context context, Dialog from) {
        agreementFrom = from;
        from.hide();
        new RealNameAgreementDialog(context).show();
    }

    public void onRealNameAgreementBack() {
        // Back with no stored page does nothing, so a second back after the first has no effect.
        if (agreementFrom != null) {
            agreementFrom.show();
            agreementFrom = null;
        }
    }
}
