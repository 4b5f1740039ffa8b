/*
 * Shows a short white text message inside a QMUI popup with both arrows hidden, so it acts like a
 * toast near an anchor. Both constructors call init, which builds the TextView and sets it as the
 * content view. The popup's frame comes from getRootLayout, and onShowEnd hides the arrows once
 * the base show logic has run.
 */
package com.quavimex.android.ui.widget.inputlayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavimex.android.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

public class KInputToastView extends QMUIPopup {

    private TextView messageView;


    public KInputToastView(Context context) {
        super(context);
        init();
    }

    public KInputToastView(Context context, int animStyle) {
        super(context, animStyle);
        init();
    }



    private void init() {
        setContentView(createMessageView());

    }


    /**
     * Relies on messageView, which init creates during construction.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }



    private TextView createMessageView() {
        messageView = new TextView(mContext);
        messageView.setTextSize(14);
        messageView.setTextColor(Color.WHITE);

        // Padding is given in dp and converted to pixels so it scales with density; at density 2,
        // 5dp becomes 10px.
        int paddingV = QMUIDisplayHelper.dp2px(mContext, 5);
        int paddingH = QMUIDisplayHelper.dp2px(mContext, 10);
        messageView.setPadding(paddingH, paddingV, paddingH, paddingV);

        ViewGroup.LayoutParams messageLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageView.setLayoutParams(messageLp);
        return messageView;
    }

    @Override
    protected Point onShowBegin(View root, View centerView) {
        return super.onShowBegin(root, centerView);
    }

    @Override
    protected void onShowEnd() {
        super.onShowEnd();

        // INVISIBLE rather than GONE keeps the arrows' layout space while hiding them after the
        // base class finishes showing.
        mArrowUp.setVisibility(View.INVISIBLE);
        mArrowDown.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getRootLayout() {
        return R.layout.k_layout_popup_toast;
    }
}
