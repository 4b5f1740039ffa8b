/*
 * Draws a rounded-rectangle drop shadow behind a single child by rendering the shape into a bitmap
 * that becomes this layout's background. Attributes set the corner radii, per-edge margins, blur,
 * offset and colors, and the margins also become padding so the child sits inside the shape. The
 * bitmap is rebuilt from onSizeChanged or onLayout when the size changes or a forced rebuild is
 * pending. A forced rebuild is set by attaching to a window or by invalidateShadow(), and the
 * bitmap is recycled on detach. Measuring adds the margins around the first child, and a custom
 * click listener fires only for touches that start inside the margins.
 */
package com.quavimex.android.ui.widget.shadow

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.quavimex.android.R
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper

/**
 * 只有当前ViewGroup只有一个View节点该View节点将会被绘制阴影
 * Only 'single' child will be draw shadow effect
 *
 * 1、cornerRadius
 *      >= 0   => corner radius of four corners
 *      -1    => diff values of four different corners
 *    default -1
 *
 * 2、cornerRadiusTL cornerRadiusTR cornerRadiusBL cornerRadiusBR
 *      corner radius of left top / right top / left bottom / right bottom corner
 *    default 0
 *
 * 3、shadowMargin
 *      >= 0  => shadow margin value for four edges(top, left, right, bottom) of image
 *      -1   => diff margin value for four different edges
 *    default is -1
 *
 * 4、shadowMarginTop shadowMarginLeft shadowMarginRight shadowMarginBottom
 *      shadow margin of top/left/right/bottom edge of shadow-bitmap
 *   default 0
 *
 * 5、shadowRadius
 *      shadow blur radius
 *   default 8
 *
 * 6、dx dy
 *      shadow offset in horizontal/vertical direction
 *   default 0 / 3dp
 *
 * 7、shadowColor
 *      color of shadow
 *   default R.color.k_config_color_shadow
 *
 * 8、backgroundColor
 *      background color
 *   default transparent
 *
 */
class ShadowLayout : FrameLayout {
    /**
     * try to invalidate shadow layer when this instance has changed layout/size/...
     * only one time work
     */
    private var mForceInvalidateShadow = false

    /**
     * invalidate shadow layer when view size changed
     * default True
     */
    private var mInvalidateShadowOnSizeChanged = true

    /**
     * background color
     * default transparent
     */
    private var mBgColor = 0

    /**
     * color of shadow
     */
    private var mShadowColor = 0

    /**
     * shadow blur radius
     * default 8
     */
    private var mShadowRadius = 0f

    /**
     * shadow offset in horizontal direction
     * default 0
     */
    private var mDx = 0f

    /**
     * shadow offset in vertical direction
     * default 3dp
     */
    private var mDy = 0f

    /**
     * shadow margin of top edge
     * default 0
     */
    private var mShadowMarginTop = 0

    /**
     * shadow margin of left edge
     * default 0
     */
    private var mShadowMarginLeft = 0

    /**
     * shadow margin of right edge
     * default 0
     */
    private var mShadowMarginRight = 0

    /**
     * shadow margin of bottom edge
     * default 0
     */
    private var mShadowMarginBottom = 0

    /**
     * shadow corner radius of left top corner
     */
    private var mCornerRadiusTL = 0f

    /**
     * shadow corner radius of right top corner
     */
    private var mCornerRadiusTR = 0f

    /**
     * shadow corner radius of left bottom corner
     */
    private var mCornerRadiusBL = 0f

    /**
     * shadow corner radius of right bottom corner
     */
    private var mCornerRadiusBR = 0f

    /**
     * The bitmap behind the current background; it is recycled before each rebuild replaces it.
     */
    private var mBitmap: Bitmap? = null
    /**
     * The listener stored by setOnClickListener; it is called from the touch listener rather than
     * through the normal click path.
     */
    private var mCustomClickListener: OnClickListener? = null

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    /**
     * The background is cleared before the bitmap is recycled, so no drawable still points at a
     * recycled bitmap.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        QMUIViewHelper.setBackgroundKeepingPadding(this, null)
        if (mBitmap != null) {
            mBitmap!!.recycle()
            mBitmap = null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Makes the next layout pass rebuild the shadow, since the bitmap was recycled when the
        // view was last detached.
        mForceInvalidateShadow = true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuilds when there is no background yet, when size-change rebuilds are on (the
        // default), or when a forced rebuild is pending; clearing the flag stops onLayout from
        // building the same bitmap again in this pass.
        if (background == null || mInvalidateShadowOnSizeChanged || mForceInvalidateShadow) {
            mForceInvalidateShadow = false
            setBackgroundCompat(w, h)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Covers a forced rebuild when the size is unchanged, e.g. re-attaching with the same
        // bounds, where onSizeChanged is not called.
        if (mForceInvalidateShadow) {
            mForceInvalidateShadow = false
            setBackgroundCompat(right - left, bottom - top)
        }
    }

    /**
     * set invalidation behavior when View size changed
     *
     * @param invalidateShadowOnSizeChanged whether try to invalidate shadow layer every time view size changed
     */
    fun setInvalidateShadowOnSizeChanged(invalidateShadowOnSizeChanged: Boolean) {
        mInvalidateShadowOnSizeChanged = invalidateShadowOnSizeChanged
    }

    /**
     * requestLayout makes onLayout run and see the flag, and invalidate redraws with the new
     * background.
     */
    fun invalidateShadow() {
        mForceInvalidateShadow = true
        requestLayout()
        invalidate()
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        initAttributes(context, attrs)
    }

    private fun setBackgroundCompat(w: Int, h: Int) {
        // A zero size skips the rebuild, because Bitmap.createBitmap rejects non-positive
        // dimensions; the old background then stays.
        if (w > 0 && h > 0) {
            if (null != mBitmap) {
                mBitmap!!.recycle()
                mBitmap = null
            }
            mBitmap = createShadowBitmap(w, h)
            val drawable = BitmapDrawable(resources, mBitmap)
            // This keeps the padding that was taken from the shadow margins, which setting a
            // background could otherwise replace with the drawable's padding.
            QMUIViewHelper.setBackgroundKeepingPadding(this, drawable)
        }
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val a: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.ShadowLayout
        )
        try {
            // SIZE_UNSET marks the attribute as absent. For example, sl_cornerRadius=8dp at
            // density 2 gives 16px for all four corners; without it, each corner attribute is read
            // with a default of 0.
            val cornerRadius = a.getDimensionPixelSize(
                R.styleable.ShadowLayout_sl_cornerRadius,
                SIZE_UNSET
            ).toFloat()
            if (cornerRadius >= 0) {
                mCornerRadiusTL = cornerRadius
                mCornerRadiusTR = cornerRadius
                mCornerRadiusBL = cornerRadius
                mCornerRadiusBR = cornerRadius
            } else {
                mCornerRadiusTL =
                    a.getDimensionPixelSize(R.styleable.ShadowLayout_sl_cornerRadiusTL, SIZE_DEFAULT).toFloat()
                mCornerRadiusTR =
                    a.getDimensionPixelSize(R.styleable.ShadowLayout_sl_cornerRadiusTR, SIZE_DEFAULT).toFloat()
                mCornerRadiusBL =
                    a.getDimensionPixelSize(R.styleable.ShadowLayout_sl_cornerRadiusBL, SIZE_DEFAULT).toFloat()
                mCornerRadiusBR =
                    a.getDimensionPixelSize(R.styleable.ShadowLayout_sl_cornerRadiusBR, SIZE_DEFAULT).toFloat()
            }
            val shadowMargin: Int = a.getDimensionPixelSize(
                R.styleable.ShadowLayout_sl_shadowMargin,
                SIZE_UNSET
            )

            // Same scheme as the corner radius: one value applies to all four edges, otherwise
            // each edge is read separately with a default of 0.
            if (shadowMargin >= 0) {
                mShadowMarginTop = shadowMargin
                mShadowMarginLeft = shadowMargin
                mShadowMarginRight = shadowMargin
                mShadowMarginBottom = shadowMargin
            } else {
                mShadowMarginTop = a.getDimensionPixelSize(R.styleable.ShadowLayout_sl_shadowMarginTop, SIZE_DEFAULT)
                mShadowMarginLeft = a.getDimensionPixelSize(R.styleable.ShadowLayout_sl_shadowMarginLeft, SIZE_DEFAULT)
                mShadowMarginRight =
                    a.getDimensionPixelSize(R.styleable.ShadowLayout_sl_shadowMarginRight, SIZE_DEFAULT)
                mShadowMarginBottom =
                    a.getDimensionPixelSize(R.styleable.ShadowLayout_sl_shadowMarginBottom, SIZE_DEFAULT)
            }

            // Padding equal to the margins keeps the child inside the rectangle that casts the
            // shadow, which leaves the margin band for the blur and offset.
            setPadding(
                mShadowMarginLeft,
                mShadowMarginTop,
                mShadowMarginRight,
                mShadowMarginBottom
            )

            // Read as a plain float, not as a dimension, so 8 means 8px of blur at any density.
            mShadowRadius = a.getFloat(
                R.styleable.ShadowLayout_sl_shadowRadius,
                8f
            )
            mDx = a.getDimensionPixelSize(R.styleable.ShadowLayout_sl_dx, 0).toFloat()
            mDy = a.getDimensionPixelSize(R.styleable.ShadowLayout_sl_dy, QMUIDisplayHelper.dp2px(context, 3)).toFloat()
            mShadowColor = a.getColor(
                R.styleable.ShadowLayout_sl_shadowColor,
                ContextCompat.getColor(context, R.color.k_config_color_shadow)
            )
            mBgColor = a.getColor(R.styleable.ShadowLayout_sl_backgroundColor, Color.TRANSPARENT)
        } finally {
            a.recycle()
        }
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    private fun createShadowBitmap(shadowWidth: Int, shadowHeight: Int): Bitmap {
        // ARGB_4444 uses half the memory of ARGB_8888, at the cost of color precision in the
        // blurred edge.
        val bitmap =
            Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = mBgColor
        paint.style = Paint.Style.FILL
        // In the layout editor preview the shadow layer is skipped, so only the flat fill is
        // drawn.
        if (!isInEditMode) {
            paint.setShadowLayer(mShadowRadius, mDx, mDy, mShadowColor)
        }
        // The rectangle is inset by the margins: for a 200x100 view with all margins 10 it spans
        // (10,10) to (190,90). The blur and the dx/dy offset spill into the 10px band, and the
        // bitmap's bounds clip anything beyond it.
        canvas.drawPath(
            ShapeUtils.roundedRect(
                mShadowMarginLeft.toFloat(), mShadowMarginTop.toFloat(),
                shadowWidth.toFloat() - mShadowMarginRight,
                shadowHeight.toFloat() - mShadowMarginBottom,
                mCornerRadiusTL, mCornerRadiusTR,
                mCornerRadiusBL, mCornerRadiusBR
            ), paint
        )
        return bitmap
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var childHeightSize = 0
        var parcelableMeasuredState = 0
        var childWidthSize = 0
        val measureMatchParentChildren = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY ||
                MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
        val child = getChildAt(0)
        // Only the first child is measured; if it is missing, or gone while measureAllChildren is
        // off, the desired size stays 0 and the minimum sizes decide.
        if (child == null || (!measureAllChildren && child.visibility == GONE)) {
        } else {
            val lp = child.layoutParams as LayoutParams
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            // The desired size is the child plus its own margins plus the shadow margins, e.g. a
            // 100px-wide child with no margins and shadow margins of 10 each gives 120.
            childWidthSize = Math.max(
                0, child.measuredWidth + lp.leftMargin + lp.rightMargin +
                        mShadowMarginRight + mShadowMarginLeft
            )
            childHeightSize = Math.max(
                0, child.measuredHeight + lp.topMargin + lp.bottomMargin +
                        mShadowMarginTop + mShadowMarginBottom
            )
            parcelableMeasuredState = View.combineMeasuredStates(parcelableMeasuredState, child.measuredState)
            if (measureMatchParentChildren) {
                if (lp.width == LayoutParams.MATCH_PARENT ||
                    lp.height == LayoutParams.MATCH_PARENT
                ) {
                }
            }
        }
        val dw = Math.max(childWidthSize, getSuggestedMinimumWidth())
        val dh = Math.max(childHeightSize, getSuggestedMinimumHeight())
        val fg = foreground
        // The foreground's minimum size also acts as a floor when a foreground is set.
        val viewLayoutWidth = if (fg != null) Math.max(dw, fg.minimumWidth) else dw
        val viewLayoutHeight = if (fg!=null ) Math.max(dh,fg.minimumHeight) else dh
        // resolveSizeAndState fits the desired size into the parent's spec and carries the child's
        // too-small state; the height state is shifted into the height bits.
        setMeasuredDimension(
            View.resolveSizeAndState(
                viewLayoutWidth, widthMeasureSpec,
                parcelableMeasuredState
            ),
            View.resolveSizeAndState(
                viewLayoutHeight, heightMeasureSpec,
                parcelableMeasuredState shl View.MEASURED_HEIGHT_STATE_SHIFT
            )
        )
    }

    /**
     * Floor for the height: the background's minimum height minus the top and bottom shadow
     * margins, e.g. a 120px bitmap with margins of 10 each gives 100, unless minimumHeight is
     * larger.
     */
    override fun getSuggestedMinimumHeight(): Int {
        return if (background == null) {
            minimumHeight
        } else {
            Math.max(
                minimumHeight,
                background!!.minimumHeight - mShadowMarginTop - mShadowMarginBottom
            )
        }
    }

    override fun getSuggestedMinimumWidth(): Int {
        return if (background == null) {
            minimumWidth
        } else {
            Math.max(
                minimumWidth,
                background!!.minimumWidth - mShadowMarginLeft - mShadowMarginRight
            )
        }
    }

    /**
     * The size of the area inside the shadow margins, e.g. a width of 120 with left and right
     * margins of 10 gives 100.
     */
    fun getRawWidth(): Int = getWidth() - mShadowMarginLeft - mShadowMarginRight

    fun getRawHeight(): Int = getHeight() - mShadowMarginTop - mShadowMarginBottom

    /**
     * The comparisons are strict, so a touch exactly on a margin edge counts as outside.
     */
    private fun pointAtView(x: Float, y: Float): Boolean {
        return x > mShadowMarginLeft &&
                x < width - mShadowMarginRight &&
                y > mShadowMarginTop &&
                y < height - mShadowMarginBottom
    }

    override fun setOnClickListener(l: OnClickListener?) {
        mCustomClickListener = l
        // This replaces any touch listener set earlier, and the view's normal click handling is
        // bypassed.
        setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val x = event.x
                val y = event.y
                // The result decides whether the gesture is consumed; a DOWN in the margin band
                // returns false, so no UP reaches this listener and no click is reported.
                pointAtView(x, y)
            } else if (event.action == MotionEvent.ACTION_UP) {
                // Fires on any UP of a gesture that began inside, even if the finger has since
                // moved out of the view.
                mCustomClickListener?.onClick(v)
                true
            } else {
                true
            }
        }
    }

    companion object {
        /**
         * The default returned when the single-value attribute is absent; a negative value selects
         * the per-corner or per-edge attributes.
         */
        private const val SIZE_UNSET = -1
        private const val SIZE_DEFAULT = 0
    }
}
