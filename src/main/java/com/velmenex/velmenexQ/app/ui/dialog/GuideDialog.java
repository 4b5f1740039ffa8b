/*
 * Shows a full-screen guide layout under a translucent status bar. When either of its two buttons
 * is tapped, it dismisses itself and stores the "hideGuideDialog" preference as true. Both
 * constructors apply the same window flag, content and cancel rules. The setCanceledOnTouchOutside
 * override records the setting, and onBackPressed lets Back close the dialog only when
 * outside-touch cancelling is on. Both start off, so the user closes it only through its buttons.
 */
package com.velmenex.velmenexQ.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.util.AppConfigureUtil;
import com.velmenex.velmenexQ.app.util.DeviceUtil;

public class GuideDialog extends Dialog {

    /**
     * A copy of the outside-touch setting, kept current by the override below and read by
     * onBackPressed to decide whether Back works.
     */
    private boolean CanceledOnTouchOutside = false;
    private Context mContext;

    public GuideDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = context;

        // The translucent status flag needs API 19 or later, and initViews uses the same check to
        // add matching top padding, so the two stay paired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.dialog_guide_publish_question);

        // initViews must follow setContentView, because findViewById searches the layout that call
        // inflated.
        initViews();
        setCancelable(true);
        setCanceledOnTouchOutside(CanceledOnTouchOutside);
    }

    public GuideDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.dialog_guide_publish_question);

        initViews();
        setCancelable(true);
        setCanceledOnTouchOutside(CanceledOnTouchOutside);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        CanceledOnTouchOutside = cancel;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored unless outside-touch cancelling was switched on, even though
        // setCancelable(true) was called.
        if (CanceledOnTouchOutside) {
            super.onBackPressed();
        }

    }

    private void initViews() {
        // The padding goes on this button's parent view, not the button itself.
        View stepLayout = findViewById(R.id.img_next_step);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Keep the content below the translucent status bar
            ((ViewGroup) stepLayout.getParent()).setPadding(0, DeviceUtil.getStatusBarHeight(getContext()), 0, 0);
        }
        View tip = findViewById(R.id.img_i_know);
        stepLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                AppConfigureUtil.getInstance().updatePrefer("hideGuideDialog", true);
            }
        });
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                AppConfigureUtil.getInstance().updatePrefer("hideGuideDialog", true);
            }
        });
    }
}
