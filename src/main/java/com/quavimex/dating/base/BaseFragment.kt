/*
 * Subclasses provide a layout and an init. onCreateView inflates the layout, onViewCreated then
 * runs init, and the view helpers return null or throw when no view exists.
 */
package com.quavimex.dating.base

import android.os.Bundle
import android.support.annotation.IdRes
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import me.yokeyword.fragmentation.SupportFragment

/**
 * Base of the app's fragments: inflates getLayoutId() and calls init once the view exists, so
 * synthetic view properties work inside init.
 */
abstract class BaseFragment : SupportFragment() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun init(savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, not once per fragment, so the work done in init repeats
        // whenever the view is built again.
        init(savedInstanceState)
    }

    /**
     * Null before the view is created or after it is destroyed.
     */
    fun <T : View> findViewById(@IdRes id: Int): T? = view?.findViewById(id)

    /**
     * The fragment's view; throws while there is none (before onCreateView or after onDestroyView).
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    fun setVisible(view: View, visible: Boolean) {
        // GONE also gives up the view's space in the layout, which INVISIBLE would keep.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
