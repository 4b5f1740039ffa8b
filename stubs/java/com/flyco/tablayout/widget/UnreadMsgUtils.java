package com.flyco.tablayout.widget;

import android.view.View;

/** Stand-in for FlycoTabLayout's UnreadMsgUtils (not served here): shows a count on a MsgView. */
public class UnreadMsgUtils {

    /** A positive count is shown (above 99 as "99+"); zero or less hides the badge. */
    public static void show(MsgView msgView, int num) {
        if (msgView == null) {
            return;
        }
        if (num <= 0) {
            msgView.setVisibility(View.GONE);
            return;
        }
        int pad = (int) (5 * msgView.getResources().getDisplayMetrics().density);
        msgView.setPadding(pad, 0, pad, 0);
        msgView.setText(num > 99 ? "99+" : String.valueOf(num));
        msgView.setVisibility(View.VISIBLE);
    }

}
