package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Stand-in for the QMUI library's QMUITopBar (not served here): a 56dp bar with a centred title,
 * buttons added from the left and from the right edge inwards, and an optional bottom divider.
 */
public class QMUITopBar extends RelativeLayout {
    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private final Paint mDividerPaint = new Paint();
    private final int mDefaultHeight;
    private TextView mTitleView;
    private int mLeftLastViewId;
    private int mRightLastViewId;
    private boolean mDividerEnabled;

    public QMUITopBar(Context context) {
        this(context, null);
    }

    public QMUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The height is fixed at 56dp and no attributes are read in this stub, unlike QMUITopBar,
        // which takes its height and colours from attributes.
        mDefaultHeight = QMUIDisplayHelper.dp2px(context, 56);
        mDividerPaint.setColor(Color.parseColor("#DEE0E2"));
    }

    public TextView setTitle(int resId) {
        return setTitle(getContext().getString(resId));
    }

    public TextView setTitle(String title) {
        if (mTitleView == null) {
            mTitleView = new TextView(getContext());
            mTitleView.setGravity(Gravity.CENTER);
            mTitleView.setSingleLine(true);
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            mTitleView.setTextColor(TEXT_COLOR);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(mTitleView, lp);
        }
        mTitleView.setText(title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        return mTitleView;
    }

    public void setBackgroundDividerEnabled(boolean enabled) {
        mDividerEnabled = enabled;
        invalidate();
    }

    /** Params of an image button: 48dp wide, full bar height. */
    public LayoutParams generateTopBarImageButtonLayoutParams() {
        return new LayoutParams(QMUIDisplayHelper.dp2px(getContext(), 48), LayoutParams.MATCH_PARENT);
    }

    public QMUIAlphaImageButton addLeftBackImageButton() {
        QMUIAlphaImageButton button = generateImageButton();
        // The back arrow is drawn in code in this stub, unlike QMUITopBar, which takes the back
        // icon from a drawable resource.
        button.setImageDrawable(new BackArrowDrawable(QMUIDisplayHelper.dp2px(getContext(), 24)));
        addLeftView(button, View.generateViewId(), generateTopBarImageButtonLayoutParams());
        return button;
    }

    public QMUIAlphaImageButton addLeftImageButton(int drawableRes, int viewId) {
        QMUIAlphaImageButton button = generateImageButton();
        button.setImageResource(drawableRes);
        addLeftView(button, viewId, generateTopBarImageButtonLayoutParams());
        return button;
    }

    public QMUIAlphaImageButton addRightImageButton(int drawableRes, int viewId) {
        QMUIAlphaImageButton button = generateImageButton();
        button.setImageResource(drawableRes);
        addRightView(button, viewId, generateTopBarImageButtonLayoutParams());
        return button;
    }

    public Button addRightTextButton(int stringRes, int viewId) {
        Button button = new Button(getContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setAllCaps(false);
        int padding = QMUIDisplayHelper.dp2px(getContext(), 12);
        button.setPadding(padding, 0, padding, 0);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(TEXT_COLOR);
        button.setText(stringRes);
        addRightView(button, viewId, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return button;
    }

    /** Places the view right of the last left view (or at the left edge). */
    public void addLeftView(View view, int viewId, LayoutParams layoutParams) {
        view.setId(viewId);
        layoutParams.addRule(CENTER_VERTICAL);
        if (mLeftLastViewId == 0) {
            layoutParams.addRule(ALIGN_PARENT_LEFT);
        } else {
            layoutParams.addRule(RIGHT_OF, mLeftLastViewId);
        }
        mLeftLastViewId = viewId;
        addView(view, layoutParams);
    }

    /** Places the view left of the last right view (or at the right edge). */
    public void addRightView(View view, int viewId, LayoutParams layoutParams) {
        view.setId(viewId);
        layoutParams.addRule(CENTER_VERTICAL);
        if (mRightLastViewId == 0) {
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
        } else {
            layoutParams.addRule(LEFT_OF, mRightLastViewId);
        }
        mRightLastViewId = viewId;
        addView(view, layoutParams);
    }

    private QMUIAlphaImageButton generateImageButton() {
        QMUIAlphaImageButton button = new QMUIAlphaImageButton(getContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setPadding(0, 0, 0, 0);
        return button;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mDefaultHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTitleView == null) return;
        // The title stays centred, so it may use the width left after the wider of the two sides.
        int left = 0, right = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mTitleView || child.getVisibility() == GONE) continue;
            int[] rules = ((LayoutParams) child.getLayoutParams()).getRules();
            if (rules[ALIGN_PARENT_LEFT] != 0 || rules[RIGHT_OF] != 0) left += child.getMeasuredWidth();
            else right += child.getMeasuredWidth();
        }
        int maxTitleWidth = Math.max(0, getMeasuredWidth() - 2 * Math.max(left, right));
        if (mTitleView.getMaxWidth() != maxTitleWidth) {
            mTitleView.setMaxWidth(maxTitleWidth);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDividerEnabled) canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), mDividerPaint);
    }

    /** The back button's image: a "<" chevron; honours a colour filter set on the button. */
    private static class BackArrowDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final int mSize;

        BackArrowDrawable(int size) {
            mSize = size;
            mPaint.setColor(TEXT_COLOR);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(size / 12f);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float s = Math.min(b.width(), b.height());
            mPath.reset();
            mPath.moveTo(b.exactCenterX() + s / 6, b.exactCenterY() - s / 3);
            mPath.lineTo(b.exactCenterX() - s / 6, b.exactCenterY());
            mPath.lineTo(b.exactCenterX() + s / 6, b.exactCenterY() + s / 3);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
