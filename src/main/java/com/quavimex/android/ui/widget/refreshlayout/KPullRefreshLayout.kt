/*
 * SmartRefreshLayout that switches off its load-more gesture. The init block runs after the
 * superclass constructor has read the layout attributes, so it overrides any load-more setting
 * given there.
 */
package com.quavimex.android.ui.widget.refreshlayout

import android.content.Context
import android.util.AttributeSet

import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * The app's pull-to-refresh container. Only refresh is handled here; loading further pages is
 * done by the list adapters' load-more footer.
 */
class KPullRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SmartRefreshLayout(context, attrs, defStyleAttr) {

    init {
        setEnableLoadMore(false)
    }
}
