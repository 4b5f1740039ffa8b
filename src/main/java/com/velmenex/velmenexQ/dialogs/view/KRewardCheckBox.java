/*
 * A checkable container that shows its checked state as a gradient rounded rectangle growing from
 * the center over a flat rounded background. setChecked stores the state and either animates
 * mAnimatedValue between 0 and 1 or jumps straight to the end value. onDraw scales the gradient
 * layer by that value around the center saved in onSizeChanged. Both drawables share one corner
 * radius and cover the full view.
 */
package com.velmenex.velmenexQ.dialogs.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.quavimex.android.ui.widget.scalewidget.KRoundButtonDrawable;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.velmenex.velmenexQ.R;

public class KRewardCheckBox extends LinearLayout implements Checkable {

    private boolean mChecked;
    private final int mDuration = 300;
    private ValueAnimator mAnimator;
    private float mAnimatedValue = 0;

    private QMUIRoundButtonDrawable mNomalDrawble;
    private KRoundButtonDrawable mSelectDrawble;
    public KRewardCheckBox(Context context) {
        this(context, null);
    }

    public KRewardCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KRewardCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mNomalDrawble = new QMUIRoundButtonDrawable();
        mNomalDrawble.setIsRadiusAdjustBounds(false);
        // A 16dp corner radius is shared by both layers; setIsRadiusAdjustBounds(false) keeps it
        // fixed instead of deriving it from the bounds.
        int r = QMUIDisplayHelper.dp2px(context,16);
        mNomalDrawble.setCornerRadius(r);
        mNomalDrawble.setBgData(ColorStateList.valueOf(Color.parseColor("#EFF4F6")));
        int mNormalTopColor = QMUIResHelper.getAttrColor(context, R.attr.k_config_color_c4);
        int mNormalBottomColor = QMUIResHelper.getAttrColor(context, R.attr.k_config_color_c3);
        // The checked layer is a gradient from top-left to bottom-right between two theme colors.
        mSelectDrawble = new KRoundButtonDrawable(GradientDrawable.Orientation.TL_BR, new int[]{mNormalTopColor,mNormalBottomColor});
        mSelectDrawble.setIsRadiusAdjustBounds(false);
        mSelectDrawble.setCornerRadius(r);

        // A ViewGroup skips onDraw by default; clearing this flag makes onDraw run so the
        // drawables get painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        halfwidth = w/2;
        halfheight = h/2;
        mNomalDrawble.setBounds(0,0,w,h);
        mSelectDrawble.setBounds(0,0,w,h);
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    public void setChecked(boolean checked, boolean animation){
        // Setting the same state does nothing, so no animation restarts and nothing redraws.
        if (mChecked != checked) {
            mChecked = checked;
            if (animation){
                startAnim(mChecked);
            }else {
                // A running animator is cancelled first; otherwise its updates would overwrite the
                // value set here.
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mAnimatedValue = mChecked?1.0f:0.0f;
                invalidate();
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mNomalDrawble.draw(canvas);
        canvas.save();
        // At scale 0 the gradient layer collapses to a point at the center and cannot be seen; at
        // 0.5 it covers half the width and half the height around the center.
        canvas.scale(mAnimatedValue, mAnimatedValue, halfwidth, halfheight);
        mSelectDrawble.draw(canvas);
        canvas.restore();
    }
    private int halfwidth = 0;
    private int halfheight = 0;

    private void startAnim(boolean isCheck) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current mAnimatedValue, not from 0 or 1, so reversing mid-animation
        // continues from where the layer is: unchecking at 0.6 runs from 0.6 to 0 over the full
        // 300ms.
        mAnimator = ValueAnimator.ofFloat(mAnimatedValue, isCheck ? 1.0f : 0.0f);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimatedValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(mDuration).start();
    }
}
