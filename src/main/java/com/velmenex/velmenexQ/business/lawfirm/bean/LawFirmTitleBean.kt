/*
 * Immutable value holding an id, name, integer type and a hasMore flag, extending BaseBean.
 */
package com.velmenex.velmenexQ.business.lawfirm.bean

import com.quavimex.android.bean.BaseBean

data class LawFirmTitleBean(val id: Int,
                            val name: String,
                            val type: Int,
                            val hasMore: Boolean) : BaseBean()
