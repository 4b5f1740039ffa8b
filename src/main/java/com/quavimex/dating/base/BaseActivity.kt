/*
 * Fixes the order of startup hooks for subclasses. handIntent runs before any view exists, so it
 * can only read data. init runs after setContentView, when views can be found.
 */
package com.quavimex.dating.base

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v7.app.AppCompatActivity

/**
 * Base activity: reads the launch extras (handIntent), then sets getLayoutId() as content and
 * calls init.
 */
abstract class BaseActivity : AppCompatActivity() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun init(savedInstanceState: Bundle?)

    open fun handIntent(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handIntent(savedInstanceState)
        setContentView(getLayoutId())
        init(savedInstanceState)
    }
}
