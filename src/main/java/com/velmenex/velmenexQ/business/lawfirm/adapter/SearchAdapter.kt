/*
 * Builds the search-result adapter the same way: SearchTitleDelegate takes SearchTitleBean rows
 * and SearchCourseViewDelegate takes both lesson bean types from one mixed list.
 */
package com.velmenex.velmenexQ.business.lawfirm.adapter

import com.quavimex.android.ui.widget.adapter.MultiItemTypeAdapter
import com.velmenex.velmenexQ.business.search.SearchResultFragment

class SearchAdapter(fragment: SearchResultFragment, data: List<Any>) :
    MultiItemTypeAdapter<Any>(fragment.context, data) {
    init {
        addItemViewDelegate(SearchTitleDelegate(fragment))
        addItemViewDelegate(SearchCourseViewDelegate(fragment))
    }
}
