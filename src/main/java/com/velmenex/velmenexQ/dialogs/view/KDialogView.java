/*
 * A rounded linear layout used as a dialog body. It always measures its width as a fixed share of
 * the screen and lets an optional OnDecorationListener paint beneath and above its children.
 */
package com.velmenex.velmenexQ.dialogs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

public class KDialogView extends QMUIRoundLinearLayout {
    private OnDecorationListener mOnDecorationListener;
    private final float mWidthRatio = 0.82f;
    /**
     * Computed once at construction from the screen width: a 1080px-wide screen gives (int)(1080 ×
     * 0.82) = 885px. Later changes in screen size do not update it.
     */
    private int mMaxWidth = (int) (QMUIDisplayHelper.getScreenWidth(getContext()) * mWidthRatio);


    public KDialogView(Context context) {
        this(context, null);
    }

    public KDialogView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDecorationListener(OnDecorationListener listener) {
        this.mOnDecorationListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width spec is ignored entirely, so the view is exactly mMaxWidth wide even
        // inside a narrower parent.
        int spec = MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.EXACTLY);
        super.onMeasure(spec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A view's draw runs onDraw before dispatchDraw draws the children, so this hook paints
        // under the children and onDrawOver paints on top of them.
        if (mOnDecorationListener != null){
            mOnDecorationListener.onDraw(canvas, this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOnDecorationListener != null){
            mOnDecorationListener.onDrawOver(canvas, this);
        }
    }

    public interface OnDecorationListener{
        void onDrawOver(Canvas canvas, KDialogView dialogView);
        void onDraw(Canvas canvas, KDialogView dialogView);
    }
}
