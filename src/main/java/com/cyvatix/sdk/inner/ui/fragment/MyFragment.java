/*
 * Fragment whose view is a single TextView built in code; the balance is read from RedBagItem's
 * shared instance each time it is shown.
 */
package com.cyvatix.sdk.inner.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvatix.sdk.inner.model.RedBagItem;

/**
 * The user's page: shows the red-bag balance. Message 3 on handler means the balance changed, and
 * the shown balance is brought up to date.
 */
public class MyFragment extends Fragment {

    /**
     * Static so the static handler can reach it; it holds the view from the latest onCreateView,
     * which replaces any earlier one.
     */
    private static TextView balanceView;

    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Ignored before the first onCreateView, when no view exists yet; message values other
            // than 3 are ignored too.
            if (msg.what == 3 && balanceView != null) {
                showBalance();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        balanceView = new TextView(inflater.getContext());
        showBalance();
        return balanceView;
    }

    private static void showBalance() {
        // Formats the float followed by 元, so 8.5 shows as 8.5元.
        balanceView.setText(RedBagItem.getInstance().getBalance() + "元");
    }
}
