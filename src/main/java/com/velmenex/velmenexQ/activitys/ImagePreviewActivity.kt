/*
 * startImagePreview packs the picture list and options into extras. init turns them into a list of
 * PPTBean, builds the pager and the bar in code, and opens at the requested picture. toggle and
 * hide are public for other code to call, and both do nothing when the bar was turned off at
 * launch.
 */
package com.velmenex.velmenexQ.activitys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.velmenex.velmenexQ.base.KActivity
import com.velmenex.velmenexQ.business.play.adapter.PPTViewPagerAdapter
import com.velmenex.velmenexQ.business.play.bean.PPTBean

/**
 * Full-screen pictures to swipe through (a lesson's PPT, feedback pictures), with a "page/total"
 * bar on top that a tap shows or hides and zooming hides.
 */
class ImagePreviewActivity : KActivity() {

    companion object {
        private const val KEY_IMAGES = "images"
        private const val KEY_MICRO = "micro"
        private const val KEY_CURRENT = "current"
        private const val KEY_SHOW_BAR = "show_bar"

        /**
         * images: a JSON array of {url} for a micro lesson (isMicro), else urls separated by "@";
         * current: the url to open at; showBar: whether the page bar is shown.
         */
        fun startImagePreview(context: Context, images: String, isMicro: Boolean, current: String = "", showBar: Boolean = true) {
            val intent = Intent(context, ImagePreviewActivity::class.java)
                    .putExtra(KEY_IMAGES, images)
                    .putExtra(KEY_MICRO, isMicro)
                    .putExtra(KEY_CURRENT, current)
                    .putExtra(KEY_SHOW_BAR, showBar)
            // Starting an activity from a context that is not an activity requires a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var pageBar: TextView
    private var showBar = true

    override fun init(savedInstanceState: Bundle?) {
        // A missing extra is read as empty text.
        val images = intent.getStringExtra(KEY_IMAGES).orEmpty()
        val photos: List<PPTBean> = if (intent.getBooleanExtra(KEY_MICRO, false)) {
            // A null parse result becomes an empty list, which closes the screen just below.
            JSON.parseArray(images, PPTBean::class.java) ?: emptyList()
        } else {
            // Empty pieces are dropped, so "a.jpg@@b.jpg@" gives two pictures.
            images.split("@").filter { it.isNotEmpty() }.map { PPTBean(it) }
        }
        // With nothing to show, the activity closes without setting any content.
        if (photos.isEmpty()) {
            finish()
            return
        }
        showBar = intent.getBooleanExtra(KEY_SHOW_BAR, true)

        val pager = ViewPager(this).apply {
            adapter = PPTViewPagerAdapter(this@ImagePreviewActivity, photos)
            // The gap between neighbouring pages while swiping.
            pageMargin = QMUIDisplayHelper.dp2px(this@ImagePreviewActivity, 10)
        }
        pageBar = TextView(this).apply {
            setTextColor(Color.WHITE)
            setBackgroundColor(0x66000000)
            gravity = Gravity.CENTER
            textSize = 16f
            visibility = if (showBar) TextView.VISIBLE else TextView.GONE
        }
        // Keeps the bar text in step with the page the user lands on.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                pageBar.text = "${position + 1}/${photos.size}"
            }
        })
        // The pager is added first, so the bar, added second, draws above it at the top.
        setContentView(FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            addView(pager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(pageBar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(this@ImagePreviewActivity, 48)))
        })
        // The current url is matched exactly. No match, the default empty text included, gives -1,
        // which is raised to 0, so the first picture opens.
        val start = photos.indexOfFirst { it.url == intent.getStringExtra(KEY_CURRENT) }.coerceAtLeast(0)
        // Set directly because, for start 0, a fresh pager is already on page 0 and fires no
        // onPageSelected. For a later page the listener added above fires and writes the same
        // text.
        pageBar.text = "${start + 1}/${photos.size}"
        pager.currentItem = start
    }

    /** Shows the page bar when hidden, hides it when shown. */
    fun toggle() {
        // Any alpha above 0, even part way through a fade-in, counts as shown and fades out. The
        // view stays VISIBLE throughout; only its alpha changes.
        if (showBar) pageBar.animate().alpha(if (pageBar.alpha > 0f) 0f else 1f).setDuration(300).start()
    }

    fun hide() {
        // With showBar false the bar is GONE, and both methods do nothing.
        if (showBar) pageBar.animate().alpha(0f).setDuration(300).start()
    }
}
