/*
 * Loops a RecyclerViewPager by putting a LoopAdapter between it and the caller's adapter. With
 * more than one page it reports Int.MAX_VALUE items, folds each position onto the real pages by
 * modulo, and starts near the middle so both directions have room. realCount is shared by the
 * pager and the wrapper. A data observer keeps it current; the observer is unregistered when the
 * pager leaves the window and registered again when it returns. Auto-scroll is a self-reposting
 * runnable that a touch down cancels and lifting restarts.
 */
package com.velmenex.velmenexQ.base.widget.viewpager

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager

/**
 * Looping pager (banner): with more than one page the pages repeat endlessly both ways, and
 * setAutoScroll moves on one page per interval while no finger is down. Pages are horizontal
 * unless another layout manager is set.
 */
class WTViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RecyclerViewPager(context, attrs, defStyle) {

    /**
     * Real page count, written only by LoopAdapter; 0 with no adapter.
     */
    private var realCount = 0
    private var autoScrollInterval = 0
    private val autoScrollTask = object : Runnable {
        override fun run() {
            // Skips the move while the pager is being dragged or settling, or with one page or
            // none, but reposts regardless, so the ticking goes on until removed.
            if (realCount > 1 && scrollState == SCROLL_STATE_IDLE) smoothScrollToPosition(currentPosition + 1)
            postDelayed(this, autoScrollInterval.toLong())
        }
    }

    /** The shown page as an index of the real pages. */
    val currentItem: Int
        get() = transformToActualPosition(currentPosition)

    init {
        // Keeps a layout manager the superclass constructor may already have set, such as one
        // named in XML.
        if (layoutManager == null) layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        if (adapter == null) {
            realCount = 0
            super.setAdapter(null)
            return
        }
        val loop = LoopAdapter(adapter)
        // Start example: Int.MAX_VALUE / 2 is 1073741823. With 4 pages its remainder 3 is
        // subtracted, giving 1073741820, which maps to page 0.
        super.setAdapter(loop)
        // Starts on a first page far from both ends.
        if (realCount > 1) scrollToPosition(Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % realCount)
    }

    /** Maps a pager position to the index of the real page it shows. */
    fun transformToActualPosition(position: Int): Int = if (realCount == 0) position else position % realCount

    /** Moves on every intervalMillis; 0 or less stops. */
    fun setAutoScroll(intervalMillis: Int) {
        autoScrollInterval = intervalMillis
        restartAutoScroll()
    }

    private fun restartAutoScroll() {
        // Clearing first keeps at most one run pending, however often this is called.
        removeCallbacks(autoScrollTask)
        if (autoScrollInterval > 0 && isAttachedToWindow) postDelayed(autoScrollTask, autoScrollInterval.toLong())
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            // A finger down stops the timer so auto moves never fight a drag; lifting restarts the
            // full interval.
            MotionEvent.ACTION_DOWN -> removeCallbacks(autoScrollTask)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> restartAutoScroll()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (adapter as? LoopAdapter)?.listen(true)
        restartAutoScroll()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(autoScrollTask)
        (adapter as? LoopAdapter)?.listen(false)
        super.onDetachedFromWindow()
    }

    /** Repeats the given adapter's pages; the given adapter sees only real positions. */
    private inner class LoopAdapter(adapter: Adapter<*>) : Adapter<ViewHolder>() {
        @Suppress("UNCHECKED_CAST")
        private val inner = adapter as Adapter<ViewHolder>

        /**
         * Both the pager's attach and the RecyclerView callback call listen, so this flag keeps
         * the observer registered only once.
         */
        private var listening = false

        init {
            realCount = inner.itemCount
        }

        /**
         * Any change refreshes everything, since looped positions cannot be shifted by a range.
         */
        private val observer = object : AdapterDataObserver() {
            override fun onChanged() = refresh()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = refresh()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = refresh()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = refresh()
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = refresh()
        }

        fun listen(on: Boolean) {
            if (on == listening) return
            listening = on
            if (!on) return inner.unregisterAdapterDataObserver(observer)
            inner.registerAdapterDataObserver(observer)
            // Catches changes made while nothing was listening.
            if (realCount != inner.itemCount) refresh()
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) = listen(true)

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) = listen(false)

        private fun refresh() {
            val wasLooping = realCount > 1
            realCount = inner.itemCount
            notifyDataSetChanged()
            // Going from 0 or 1 page to more jumps to the middle, as setAdapter does. While
            // already looping, the position stays and maps by the new count: 1073741823 shows page
            // 0 of 3, then page 3 of 4.
            if (!wasLooping && realCount > 1) scrollToPosition(Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % realCount)
        }

        /**
         * With one page or none the real count is reported, so a lone page does not scroll.
         */
        override fun getItemCount(): Int = if (realCount > 1) Int.MAX_VALUE else realCount

        override fun getItemViewType(position: Int): Int = inner.getItemViewType(transformToActualPosition(position))

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = inner.onCreateViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = inner.onBindViewHolder(holder, transformToActualPosition(position))
    }
}
