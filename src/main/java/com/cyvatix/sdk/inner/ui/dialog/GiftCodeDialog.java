/*
 * Shows one gift package as a page. createView inflates the dialog_gift layout and keeps its
 * views, then loadContent fills the title and content from the GiftInfo given to the constructor
 * and asks ActivityService for the player's code using the session's login result. The copy button
 * puts whatever the code view shows on the clipboard and closes the page. The inner RegisterThread
 * makes a blocking register call and answers through the enclosing page's handler with 1 for
 * success, 2 for a refused request and 3 for an error, then posts showPage.
 */
package com.cyvatix.sdk.inner.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvatix.sdk.inner.base.LoginResult;
import com.cyvatix.sdk.inner.model.GiftInfo;
import com.cyvatix.sdk.inner.log.Logger;
import com.cyvatix.sdk.inner.net.ServiceResult;
import com.cyvatix.sdk.inner.util.ResourceUtil;
import com.cyvatix.sdk.inner.platform.PlatformManager;
import com.cyvatix.sdk.inner.service.ActivityService;
import com.cyvatix.sdk.inner.service.RegisterService;

import org.json.JSONObject;

public class GiftCodeDialog extends BasePage {

    private ImageView closeIcon;
    private Button copyButton;
    /**
     * Used for resource lookups, the clipboard service and toasts.
     */
    private Context context;
    private TextView codeView;
    private TextView contentView;
    private TextView titleView;
    private GiftInfo giftInfo;
    private LoginResult loginResult;

    public GiftCodeDialog(Context context, GiftInfo giftInfo) {
        super(context);
        this.context = context;
        this.giftInfo = giftInfo;
    }

    @Override
    public View createView() {
        View gift_content = View.inflate(context, ResourceUtil.getLayoutId(context, "dialog_gift"), null);
        closeIcon = gift_content.findViewById(ResourceUtil.getId(context, "iv_close"));
        titleView = gift_content.findViewById(ResourceUtil.getId(context, "tv_gift_title"));
        contentView = gift_content.findViewById(ResourceUtil.getId(context, "tv_gift_content"));
        codeView = gift_content.findViewById(ResourceUtil.getId(context, "tv_gift_code"));
        copyButton = gift_content.findViewById(ResourceUtil.getId(context, "btn_gift_copy"));
        return gift_content;
    }

    @Override
    public View getCloseView() {
        return closeIcon;
    }

    @Override
    public Object loadContent() {
        // The login result is read from the session on each load rather than at construction, and
        // the views used below exist only once createView has run.
        loginResult = PlatformManager.getInstance().getSession().loginResult;
        titleView.setText(giftInfo.getTitle());
        int giftId = giftInfo.getId();
        // Blocking network call made inline; the reply's state holds the code and its data holds
        // the cdk string.
        ServiceResult resultGiftCode = new ActivityService().getGiftCode(giftId, loginResult);
        try {
            int code = resultGiftCode.state.getInt("code");
            // Only code 1 fills the code view. Any other code, a JSON error or a failed request
            // leaves the layout's text in place, and the rest of the page is still set up.
            if (code == 1) {
                JSONObject data = resultGiftCode.data;
                String cdk = data.getString("cdk");
                codeView.setText(cdk);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        contentView.setText(giftInfo.getContent());
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the view's current text, so if no code was loaded the layout's own text
                // is what lands on the clipboard.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("simple text", codeView.getText()));
                ResourceUtil.showToast(context, "复制成功");
                closePage();
            }
        });
        return true;
    }


    // Registers an account and reports the outcome through the handler.
    public class RegisterThread extends Thread {
        private String account;
        private Context context;
        private String password;

        public RegisterThread(Context context, String account, String pwd) {
            this.account = account;
            this.password = pwd;
            this.context = context;
        }

        @Override
        public void run() {
            try {
                // A blocking call is acceptable here because run executes on this thread once
                // start is called, not on the caller's.
                ServiceResult apiresult = new RegisterService().register(account, password);
                Logger.d("reg result:" + apiresult.toString());
                int code = apiresult.state.getInt("code");
                // The message is saved before the branch, so it is set on success and refusal
                // alike; popupText is set only when the code is not 1.
                msg = apiresult.state.getString("msg");
                if (code == 1) {
                    // A successful registration drops the session's cached account.
                    PlatformManager.getInstance().getSession().cachedAccount = null;
                    GiftCodeDialog.this.handler.sendEmptyMessage(1);
                } else {
                    // If popupWindow is missing, getString throws and the catch sends 3 instead of
                    // 2.
                    popupText = apiresult.data.getString("popupWindow");
                    GiftCodeDialog.this.handler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                GiftCodeDialog.this.handler.sendEmptyMessage(3);
            }
            // Runs after every outcome, once the handler message has been sent: the page is
            // rebuilt and shown on the main thread.
            GiftCodeDialog.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    showPage();
                }
            });
        }
    }
}
