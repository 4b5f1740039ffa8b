/*
 * Full-screen dialog showing the common loading layout, which by default ignores both outside
 * touches and Back. The setCanceledOnTouchOutside override keeps a copy of the setting, so
 * onBackPressed passes Back through only once outside-touch cancelling is turned on. Calling
 * setCancelable(true) alone does not let Back close it.
 */
package com.velmenex.velmenexQ.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.velmenex.velmenexQ.R;

public class LoadingDialog extends Dialog {

    private Context mContext;
    private boolean CanceledOnTouchOutside = false;


    @Override
    public void show() {
        super.show();
    }

    public LoadingDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = context;
        setContentView(R.layout.common_loading);

        setCancelable(true);
        setCanceledOnTouchOutside(CanceledOnTouchOutside);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        setContentView(R.layout.common_loading);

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
        if (CanceledOnTouchOutside) {
            super.onBackPressed();
        }

    }
}
