/*
 * Shows a swipeable guide of three full-stretch images and ends it through an agreement dialog.
 * init builds the pager, hides the go button until the last page is selected, and places the
 * button once after its first sized layout. Both buttons lead to goNext, whose accept choice
 * stores the app's version code under appcache, which is the value SplashFragment compares on
 * launch.
 */
package com.velmenex.velmenexQ.business.splash

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.quavimex.android.extension.fadeIn
import com.quavimex.android.extension.setVisible
import com.quavimex.android.utils.AndroidUtils
import com.quavimex.android.utils.AndroidVersionUtil
import com.qmuiteam.qmui.widget.QMUIPagerAdapter
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.activitys.MainActivity
import com.velmenex.velmenexQ.activitys.PlayWebActivity
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.base.extension.getSharedPreference
import com.velmenex.velmenexQ.dialogs.ShowAgreementDialog
import com.velmenex.velmenexQ.extension.edit
import kotlinx.android.synthetic.main.fragment_guide_page.*

class GuidePageFragment : KFragment() {
    override fun getLayoutId() = R.layout.fragment_guide_page

    // Reacts by index: 3 saves the version code and then goes home, 1 and 2 open the agreement and
    // privacy URLs in a web page, and any other index does nothing here.
    fun goNext() {
        ShowAgreementDialog(_mActivity).run {
            show()
            setOnBtnClickListener(object : ShowAgreementDialog.OnBtnClickListener {
                override fun onClick(index: Int) {
                    if (index == 3) {
                        "appcache".getSharedPreference().edit {
                            // Saving this key stops the splash from routing here again until the
                            // version code rises.
                            putInt("guidepage_versioncode", AndroidUtils.getVersionCode(_mActivity))
                        }
                        MainActivity.goHome(_mActivity)
                    } else if (index == 1) {
                        PlayWebActivity.start(_mActivity, AppConstant.agreementUrl, "")
                    } else if (index == 2) {
                        PlayWebActivity.start(_mActivity, AppConstant.privateUrl, "")
                    }
                }
            })
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        btn_skip.setOnClickListener { goNext() }
        // Delegates to the skip listener so both buttons share one path into goNext.
        btn_go.setOnClickListener {
            btn_skip.performClick()
        }
        val pics = arrayListOf(R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3)
        // Pages come from pics: getCount returns its size, and each page is an ImageView showing
        // pics[position] that is matched to its view by identity.
        viewpager.adapter = object : QMUIPagerAdapter() {
            override fun hydrate(container: ViewGroup, position: Int): Any {
                return ImageView(_mActivity).apply {
                    setImageResource(pics[position])
                    scaleType = ImageView.ScaleType.FIT_XY
                }
            }

            override fun populate(container: ViewGroup, item: Any, position: Int) {
                (item as ImageView).setImageResource(pics[position])
                container.addView(item)
            }

            override fun destroy(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }

            override fun getCount(): Int {
                return pics.size
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view === obj
            }
        }

        // The button's height is only known after layout, so this waits for a pass with a non-zero
        // size and then unregisters so the margin is set only once.
        btn_go.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (btn_go.measuredWidth > 0 && btn_go.measuredHeight > 0) {
                    if (AndroidVersionUtil.HAS_SDKVERSION_16) {
                        btn_go.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        btn_go.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                    (btn_go.layoutParams as FrameLayout.LayoutParams).run {
                        // centre the button at a fixed fraction of the pager height above its bottom
                        bottomMargin = (viewpager.height * 0.13697916f - btn_go.height / 2).toInt()
                        // Example: a pager height of 1920 times the factor gives about 263.0, and
                        // subtracting half of a 100 button height leaves 212.99…, which toInt
                        // truncates to 212; assigning the params back applies the new margin.
                        btn_go.layoutParams = this
                    }
                }
            }
        })
        btn_go.setVisible(false)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Shows the button only on the last index, 2 here, and hides it when swiping back;
                // alpha is reset so the fade restarts from invisible on each arrival.
                btn_go.setVisible(pics.size - 1 == position)
                if (pics.size - 1 == position) {
                    btn_go.alpha = 0f
                    btn_go.fadeIn()
                }
            }
        })
        viewpager.currentItem = 0
    }
}
