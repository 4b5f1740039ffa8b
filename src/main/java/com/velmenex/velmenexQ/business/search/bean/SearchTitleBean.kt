package com.velmenex.velmenexQ.business.search.bean

/**
 * Heading row of a search result group: type 1 micro lessons, 2 series, 3 training; hasMore shows
 * the "more" link, which opens the tab at position.
 */
class SearchTitleBean(val type: Int, val hasMore: Boolean, val position: Int)
