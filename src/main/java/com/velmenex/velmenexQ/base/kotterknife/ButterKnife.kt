/*
 * The delegate caches the found view per root view, so repeated reads are cheap. Reads before the
 * view exists, or after it is destroyed, give null.
 */
package com.velmenex.velmenexQ.base.kotterknife

import android.support.v4.app.Fragment
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A view of the fragment's layout by id, looked up on first read once the view exists; null when
 * the layout has no such view. (Lazy.kt's class is private to its file, hence this one.)
 */
fun <V : View> Fragment.bindOptionalView(id: Int): ReadOnlyProperty<Fragment, V?> = OptionalView(id)

private class OptionalView<V : View>(private val id: Int) : ReadOnlyProperty<Fragment, V?> {
    // The root that the cached result belongs to; it is compared by identity.
    private var root: View? = null
    private var found: V? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): V? {
        val view = thisRef.view
        // A new view (recreated layout) is searched again.
        if (view !== root) {
            root = view
            found = view?.findViewById(id)
        }
        return found
    }
}
