/*
 * Wraps a checkbox image and a child container in one FrameLayout row, and slides the container
 * sideways to reveal or cover the checkbox. The constructor inflates the fixed layout. It waits
 * for a global layout pass in which the checkbox has a non-zero size, records that width in
 * offset, then fills the container from XML attributes. showCheckBox and hideCheckBox move the
 * container's left margin toward offset or 0, either at once or over a 300 ms animation, and
 * setSelected mirrors the selected state onto the checkbox.
 */
package com.velmenex.velmenexQ.business.download.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.quavimex.android.utils.AndroidVersionUtil
import com.velmenex.velmenexQ.R

class AnimDelCheckBoxLayout : FrameLayout {

    private var mCheckBox: ImageView? = null
    private var mContentView: View? = null
    private var mContainer: LinearLayout? = null
    private var mTargetAnimator: ValueAnimator? = null

    /**
     * Left margin in pixels that fully reveals the checkbox. It stays 0 until the checkbox has
     * been laid out with a positive size, so showing before then leaves the margin at 0.
     */
    private var offset = 0

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val layoutInflater = LayoutInflater.from(context)
        // With this as the root, the inflated layout is attached to this view and the call returns
        // this, so the lookups below search the whole inflated tree.
        mContentView = layoutInflater.inflate(R.layout.layout_delcheckbox, this)
        mCheckBox = mContentView!!.findViewById(R.id.del_checkbox)
        //图片的宽度在view测量完成后得到
        mCheckBox!!.run {
            val view = this
            viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                @SuppressLint("NewApi")
                override fun onGlobalLayout() {
                    // Earlier layout passes may report a zero size, so the listener stays
                    // registered until a real size arrives, then removes itself so offset is set
                    // once.
                    if (view.measuredWidth > 0 && view.measuredHeight > 0
                    ) {
                        // removeOnGlobalLayoutListener exists from API 16; older versions only
                        // have the deprecated removeGlobalOnLayoutListener.
                        if (AndroidVersionUtil.HAS_SDKVERSION_16) {
                            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        } else {
                            view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                        }
                        offset = (view as ImageView).width
                    }
                }
            })
        }

        mContainer = mContentView!!.findViewById(R.id.del_chlidview_layout)
        attrs?.run {
            val array =
                context.obtainStyledAttributes(
                    this,
                    R.styleable.DelCheckBox_Layout
                )
            // Index 0 of the styleable is read as a layout resource; when it is set, that layout
            // is inflated straight into the container as the row's content.
            val layoutId = array.getResourceId(0, 0)
            if (layoutId > 0) {
                layoutInflater.inflate(layoutId, mContainer, true)
            }
            val select = array.getBoolean(1, false)
            // Goes through the overridden setSelected, so the checkbox takes the same state.
            isSelected = select
            val hide = array.getBoolean(2, false)
            if (hide) {
                showCheckBox(false)
            }
            array.recycle()
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The guard covers calls that arrive before init has found the checkbox.
        if (mCheckBox != null) {
            mCheckBox!!.isSelected = selected
        }
    }

    public fun setChlidView(view: View) {
        mContainer!!.addView(view)
    }

    /**
     * 动画显示选中框
     */
    fun showCheckBox(anim: Boolean) {
        // Cancelling any running animation first stops two animators from writing the same margin
        // at once.
        mTargetAnimator?.cancel()

        val lp = mContainer!!.layoutParams as MarginLayoutParams
        if (anim) {
            // Starts from the current margin, so reversing mid-slide continues from where it
            // stopped; for example, margin 20 with offset 60 animates from 20 to 60.
            mTargetAnimator = ValueAnimator.ofInt(lp.leftMargin, offset)
            mTargetAnimator?.run {
                this.duration = 300
                this.interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener {
                    // For ofInt the animated value is an Int, and the toString round trip yields
                    // the same number.
                    val value = it.animatedValue.toString().toInt()
                    lp.leftMargin = value
                    // The new margin only takes effect after a fresh layout pass.
                    mContainer!!.requestLayout()
                }
                this.setTarget(mContainer)
                this.start()
            }
        } else {
            lp.leftMargin = offset
            mContainer!!.requestLayout()
        }
    }

    /**
     * 动画隐藏选中框
     */
    fun hideCheckBox(anim: Boolean) {
        mTargetAnimator?.cancel()

        val lp = mContainer!!.layoutParams as MarginLayoutParams
        if (anim) {
            // Mirrors showCheckBox but heads toward 0, covering the checkbox again.
            mTargetAnimator = ValueAnimator.ofInt(lp.leftMargin, 0)
            mTargetAnimator?.run {
                this.duration = 300
                this.interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener {
                    val value = it.animatedValue.toString().toInt()
                    lp.leftMargin = value
                    mContainer!!.requestLayout()
                }
                this.setTarget(mContainer)
                this.start()
            }
        } else {
            lp.leftMargin = 0
            mContainer!!.requestLayout()
        }
    }

    fun setOnClickCheckBoxListener(listener: OnClickListener) {
        // Only clicks on the checkbox image reach this listener; the row's own click listener is
        // separate.
        mCheckBox!!.setOnClickListener(listener)
    }
}
