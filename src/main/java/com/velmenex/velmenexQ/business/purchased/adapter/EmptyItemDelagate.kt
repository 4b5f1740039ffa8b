/*
 * Shows a phone-binding prompt as a row in a multi-type list: any String item selects this
 * delegate, and its bind button opens BindTelphoneFragment through the hosting fragment.
 */
package com.velmenex.velmenexQ.business.purchased.adapter

import android.view.View

import com.quavimex.android.ui.widget.adapter.base.ItemViewDelegate
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.business.bind.BindTelphoneFragment

class EmptyItemDelagate(val fragment: KFragment) : ItemViewDelegate<Any> {

    override fun getItemViewLayoutId(): Int = R.layout.include_tel_bind

    /**
     * The delegate is chosen by type alone, and convert never reads the string's content.
     */
    override fun isForViewType(item: Any, position: Int): Boolean = item is String

    override fun convert(holder: ViewHolder?, realmObject: Any, position: Int) {
        holder?.let {
                it.setVisible(R.id.layout_bind,true)
            it.getView<View>(R.id.btn_bind).setOnClickListener {
                fragment.start(BindTelphoneFragment())
            }
            }
    }
}
