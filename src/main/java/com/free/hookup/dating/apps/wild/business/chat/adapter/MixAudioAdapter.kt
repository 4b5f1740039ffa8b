/*
 * Builds a mixed list adapter from a fragment's context and data list, registering the
 * micro-lesson, lesson and empty-item delegates in that order.
 */
package com.free.hookup.dating.apps.wild.business.chat.adapter

import com.quavimex.android.ui.widget.adapter.MultiItemTypeAdapter
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.business.purchased.adapter.EmptyItemDelagate

open class MixAudioAdapter(fragment: KFragment,datas:ArrayList<Any>) : MultiItemTypeAdapter<Any>(fragment.context, datas) {

    init {
        addItemViewDelegate(MicroLessonItemDelagate())
        addItemViewDelegate(LessonsItemDelagate())
        addItemViewDelegate(EmptyItemDelagate(fragment))
    }
}
