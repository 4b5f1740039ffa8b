/*
 * Runs a search screen that sends a typed or tapped query to four result pages in a tab pager and
 * keeps it as recent-search history. Editor actions and tag taps both call search on every result
 * fragment and then saveTag. saveTag rewrites the history JSON in shared preferences and rebuilds
 * the tag views through fillSearchHistory. Hot-search tags come from a network call at init, and
 * the first result page also receives combined results through fillSearchAll.
 */
package com.velmenex.velmenexQ.business.search

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.quavimex.android.extension.fadeIn
import com.quavimex.android.extension.setVisible
import com.quavimex.android.ui.widget.QMUIRoundTextView
import com.qmuiteam.qmui.widget.QMUIFloatLayout
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.FragmentViewPagerAdapter
import com.velmenex.velmenexQ.base.KTabSegmentFragment
import com.velmenex.velmenexQ.base.extension.getSharedPreference
import com.velmenex.velmenexQ.base.extension.showKeyboardForEditText
import com.velmenex.velmenexQ.extension.edit

import kotlinx.android.synthetic.main.fragment_search.*

class SearchFragment : KTabSegmentFragment() {

    companion object {
        /**
         * saveTag drops whichever entry lands at index 9, so nine stored tags plus a new one are
         * trimmed back to nine. fillSearchHistory skips index 9 when drawing.
         */
        private const val MAX_VISIBLE_VIEW = 9
    }

    // Pages 0 to 3 pair by order with the search_title strings. Every query goes to all four, and
    // only page 0 gets the combined results and the error state.
    private val fragments = arrayListOf<SearchResultFragment>(SearchResultFragment.newInstance(0)
        , SearchResultFragment.newInstance(1)
        , SearchResultFragment.newInstance(2)
        , SearchResultFragment.newInstance(3)
    )

    override fun setupWithAdapter(): PagerAdapter = FragmentViewPagerAdapter(childFragmentManager, fragments,resources.getStringArray(R.array.search_title))

    override fun getLayoutId(): Int = R.layout.fragment_search

    override fun noScroll(): Boolean = false

    override fun init(savedInstanceState: Bundle?) {
        fl_container.alpha = 0f
        fl_container.fadeIn()
        qtv_cancel.setOnClickListener { finish() }
        // The history and hot-tag area is shown only while the search field has focus.
        qet_search.setOnFocusChangeListener { _, b ->
            layout_search_container.setVisible(b)
        }
        // Posting the call asks for the keyboard after the field is attached and laid out.
        qet_search.post {
            qet_search?.apply { _mActivity.showKeyboardForEditText(qet_search) }
        }
        // Fires on the IME Done action or on a hardware Enter key-down. Returning true consumes
        // the event, and any other event falls through to default handling.
        qet_search.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                qet_search.text.toString().trim().let {
                    fragments.forEach { fragment ->
                        fragment.search(it)
                    }
                    saveTag(it)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // Clears the drawn tags, hides the section and deletes the stored list, so the next
        // fillSearchHistory finds nothing.
        btn_delete.setOnClickListener {
            qfl_history_search.removeAllViews()
            layout_history.setVisible(false)
            "cache_key".getSharedPreference().edit {
                remove("search_tags_key")
            }
        }

        getHotSearch()
        fillSearchHistory()
    }

    private fun getHotSearch() {
        // The request is registered with addAutoCancelStacks. A failure is ignored, which leaves
        // the hot tags empty.
        addAutoCancelStacks(RestClient.getInstance().hotSearch(object : KCallback<JSONArray>() {
            override fun onSuccess(data: ApiResult<JSONArray>?) {
                fillHotSearchTag(data!!.data)
            }

            override fun onFail(code: Int, message: String?) {
            }
        }))
    }

    private fun fillHotSearchTag(json: JSONArray) {
        qfl_hot_search.removeAllViews()
        json.forEachIndexed { index, item ->
            val item = json.getJSONObject(index).getString("title")
            addTagView(qfl_hot_search, item)
        }
    }

    private fun fillSearchHistory() {
        qfl_history_search.removeAllViews()
        val tags = "cache_key".getSharedPreference().getString("search_tags_key", "")
        if (!tags.isNullOrEmpty()) {
            var index = 0
            JSON.parseArray(tags).forEach {
                if (MAX_VISIBLE_VIEW != index) {
                    addTagView(qfl_history_search, it.toString())
                }
                index+=1
            }

            layout_history.setVisible(true)
        } else {
            layout_history.setVisible(false)
        }
    }

    private fun addTagView(floatview: QMUIFloatLayout, tag: String) {
        // The tag is inflated without a parent and cast, so the root of item_search_tag must be a
        // QMUIRoundTextView. A tap repeats the editor's search path with the tag as the query.
        _mActivity.layoutInflater.inflate(R.layout.item_search_tag, null).run {
            this as QMUIRoundTextView
            this.text = tag
            floatview.addView(this)
            this.setOnClickListener {
                qet_search.clearFocus()
                qet_search.setText(tag)
                qet_search.setSelection(tag.length)
                fragments.forEach { fragment ->
                    fragment.search(tag)
                }
                saveTag(tag)
                hideSoftInput()
            }
        }
    }

    private fun saveTag(searchStr:String){
        // Empty queries are still searched but are not recorded.
        if (searchStr.isNotEmpty()){
            val spf ="cache_key".getSharedPreference()
            val tags = spf.getString("search_tags_key", "")
            val array = JSONArray()
            if (tags.isNullOrEmpty()){
                array.add(searchStr)
            } else {
                // newest tag first, without duplicates
                val jsonarray = JSON.parseArray(tags)
                // For example, stored [a, b, c] and query b give [b, a, c], so a repeat moves to
                // the front.
                if (jsonarray.contains(searchStr)){
                    jsonarray.remove(searchStr)
                }
                jsonarray.add(0, searchStr)
                var index = 0
                jsonarray.forEach {
                    if (MAX_VISIBLE_VIEW != index) {
                        array.add(it)
                    }
                    index+=1
                }
            }
            spf.edit {
                putString("search_tags_key", array.toString())
            }
            fillSearchHistory()
            hideSoftInput()
        }
    }

    fun searchAll(){
        qet_search.text.toString().trim().let {
            fragments.forEach { fragment ->
                fragment.search(it)
            }
        }
    }

    fun fillSearchAllError(){
        // Errors and combined results go only to the first page.
        fragments[0].setEmptyFromNetError()
    }

    fun fillSearchAll(type: Int, data: List<Any>){
        fragments[0].fillSearchAll(type, data)
    }

    fun goToPosition(position: Int){
        // Does nothing while the synthetic pager view is null.
        viewpager?.currentItem = position
    }
}
