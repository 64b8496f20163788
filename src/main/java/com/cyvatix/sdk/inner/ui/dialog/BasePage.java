/*
 * Dialog base for the SDK's pages. Subclasses supply createView, getCloseView and loadContent, and
 * showPage calls them in that order. The dialog is shown only after loadContent returns.
 * Subclasses set msg or popupText before sending 1 or 2 to handler.
 */
package com.cyvatix.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.cyvatix.sdk.inner.util.ResourceUtil;

/**
 * A page of the SDK: showPage builds the view, loads the content on a thread of its own, since
 * loading may ask a server, then lets the close view close the page and shows it on the main
 * thread. Work done off the main thread reports to handler: 1 shows the server's msg, 2 the
 * popupText.
 */
public abstract class BasePage extends Dialog implements DialogInterface.OnDismissListener {

    protected String msg;
    protected String popupText;
    /**
     * Bound to the main looper, so toasts run on the UI thread whichever thread sends; message
     * values other than 1 and 2 are ignored.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1 || message.what == 2) {
                ResourceUtil.showToast(getContext(), message.what == 1 ? msg : popupText);
            }
        }
    };

    public BasePage(Context context) {
        super(context);
        // Must come before setContentView; showPage sets the content later, so this order holds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOnDismissListener(this);
    }

    public abstract View createView();

    public abstract View getCloseView();

    /**
     * Runs on a worker thread, so it must not touch views; showPage ignores the returned value.
     */
    public abstract Object loadContent();

    public void showPage() {
        setContentView(createView());
        new Thread() {
            @Override
            public void run() {
                loadContent();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Set only after loadContent, so getCloseView must return a view built in
                        // createView; a null view here throws on the main thread.
                        getCloseView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closePage();
                            }
                        });
                        // Until loadContent returns, the page is not shown at all.
                        show();
                    }
                });
            }
        }.start();
    }

    public void closePage() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
