/*
 * Hosts four download pages in a tabbed pager and drives a bottom action bar that slides up for
 * multi-select on the three completed-download pages. The top bar's right button records the
 * current page in lastOpenPosition and toggles the bar. toggleBottomBar(open) animates the bar,
 * switches the button text and tells the page at lastOpenPosition to show or hide checkboxes. The
 * select-all and delete buttons act on the page currently shown. DownloadUpdateEvent messages from
 * the event bus keep the selected-count label and the select-all state current.
 */
package com.velmenex.velmenexQ.business.download

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.ViewPropertyAnimator
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button

import com.quavimex.android.extension.setVisible
import com.quavimex.android.utils.AndroidVersionUtil
import com.vise.xsnow.event.BusManager
import com.vise.xsnow.event.Subscribe
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.base.FragmentViewPagerAdapter
import com.velmenex.velmenexQ.base.KTabSegmentFragment
import com.velmenex.velmenexQ.busevent.DownloadUpdateEvent
import kotlinx.android.synthetic.main.fragment_download_management.view.*

class DownloadManagementFragment : KTabSegmentFragment() {

    // Order matters: indices 0 to 2 are completed-download pages, and index 3 is the in-progress
    // page that onPageSelected treats specially by position.
    private val fragments = arrayListOf<Fragment>(
            DownloadCompletedFragment.newInstance(0),
            DownloadCompletedFragment.newInstance(1),
            DownloadCompletedFragment.newInstance(2),
            DownloadingFragment()
    )

    // True while the bottom bar is open. toggleBottomBar() flips it, and toggleBottomBar(open)
    // overwrites it.
    private var showCheckBox = false

    // Kept so a running slide can be cancelled before the next one starts.
    private var viewPropertyAnimator: ViewPropertyAnimator ?= null

    private var rightMenu : Button ?= null

    // Page where the bar was last opened. Only this page is told to show or hide checkboxes, even
    // after a swipe away.
    private var lastOpenPosition = 0

    override fun init(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroyView.
        BusManager.getBus().register(this)
        initTopbar()
        viewpager!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener(){

            override fun onPageSelected(position: Int) {
                // Hides the management button on the in-progress page at position 3 and shows it
                // on pages 0 to 2.
                rightMenu?.setVisible(3!=position)
                // For example, if the bar is open on page 1 and the user swipes to page 2, then 1
                // != 2, so the bar closes and page 1 hides its checkboxes.
                if (lastOpenPosition!=position && showCheckBox){
                    toggleBottomBar(false)
                }
            }

        })

        // Move the bottom action bar out of sight once it has been measured
        val bottomLayout = view.layout_bottom_actionbar
        bottomLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @SuppressLint("NewApi")
            override fun onGlobalLayout() {
                // Height is zero before the first layout, so waiting for a measured size makes the
                // offset equal the real height.
                if (bottomLayout.measuredWidth > 0 && bottomLayout.measuredHeight > 0) {
                    if (AndroidVersionUtil.HAS_SDKVERSION_16) {
                        // The listener is removed after one run so later layouts don't hide an
                        // opened bar again.
                        bottomLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        bottomLayout.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                    // Shifting the bar down by its own height hides it. The toggle then animates
                    // between this offset and 0.
                    bottomLayout.translationY = bottomLayout.height.toFloat()
                }
            }
        })

        view.btn_checkbok.setOnClickListener {
            val tvSelecttotal = view.tv_select
            tvSelecttotal.isSelected = !view.tv_select.isSelected

            val current = viewpager!!.currentItem
            val fragment = fragments[current]
            // Only completed pages support selection, so on the in-progress page the click only
            // flips the indicator.
            if (fragment is DownloadCompletedFragment){
                fragment.selectAll()
            }
        }

        view.btn_delete.setOnClickListener {
            val current = viewpager!!.currentItem
            val fragment = fragments[current]
            if (fragment is DownloadCompletedFragment){
                fragment.delectSelectItems()
                val selectAll = view.btn_checkbok
                selectAll.isSelected = false
                // Closing the bar also turns off checkboxes on the page at lastOpenPosition.
                toggleBottomBar(false)
            }
        }
    }

    private fun initTopbar(){
        topbar?.let {
            it.setTitle(R.string.download_management).typeface = Typeface.DEFAULT_BOLD
            it.setBackgroundDividerEnabled(false)
            it.addLeftBackImageButton().setOnClickListener {
                finish()
            }
            rightMenu = it.addRightTextButton(R.string.management,R.id.topbar_rightaction)
            rightMenu!!.setOnClickListener {
                // Recorded before toggling so that a later close targets the same page.
                lastOpenPosition = viewpager!!.currentItem
                val fragment = fragments[viewpager!!.currentItem]
                if (fragment is DownloadCompletedFragment){
                    toggleBottomBar()
                }
            }


        }
    }

    private fun toggleBottomBar(){
        // Flips the state, then hands off to the explicit form so both callers share the open and
        // close branches.
        showCheckBox = !showCheckBox
        toggleBottomBar(showCheckBox)
    }

    private fun toggleBottomBar(open:Boolean){
        // Cancelling first lets a quick second tap reverse the slide from wherever it currently
        // is.
        viewPropertyAnimator?.cancel()
        val fragment = fragments[lastOpenPosition]
        val layout = view.layout_bottom_actionbar
        layout?.let {
            viewPropertyAnimator = it.animate()
            if (open){
                viewPropertyAnimator!!.translationY(0f).setDuration(300).setInterpolator(AccelerateDecelerateInterpolator()).start()
                showCheckBox = true
                rightMenu?.setText(R.string.cancel)
                if (fragment is DownloadCompletedFragment){
                    fragment.fragmentShowCheckBox(true)
                }
            }else{
                viewPropertyAnimator = it.animate()
                viewPropertyAnimator!!.translationY(layout.height.toFloat()).setDuration(300).setInterpolator(AccelerateDecelerateInterpolator()).start()
                showCheckBox = false
                if (fragment is DownloadCompletedFragment){
                    fragment.fragmentShowCheckBox(false)
                }
                rightMenu?.setText(R.string.management)

                // Resets the count label to zero, in the same format that onDownloadUpdate writes.
                view.tv_selecttotal?.text = "已选择0条"

                val selectAll = view.btn_checkbok
                selectAll.isSelected = false
            }

        }
    }

    override fun onDestroyView() {
        BusManager.getBus().unregister(this)
        super.onDestroyView()
    }

    override fun setupWithAdapter(): PagerAdapter {
        return FragmentViewPagerAdapter(
                childFragmentManager,
                fragments,
                resources.getStringArray(R.array.donwload_management_title))
    }

    override fun getLayoutId(): Int = R.layout.fragment_download_management

    @Subscribe
    fun onDownloadUpdate(event: DownloadUpdateEvent){
        view.tv_selecttotal?.let {
            it.text = "已选择${event.selectDatas}条"
        }

        view.btn_checkbok?.let {
            it.isSelected = event.selectDatas == event.datas
        }
    }
}
