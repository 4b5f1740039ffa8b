package com.velmenex.velmenexQ.base.kotterknife

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Instance Property Lazy Initialization 实例属性的延时初始化
 * T:支持了自定义做类的对象,V泛型
 * initializer返回实例的实现函数
 * private var value: Any? = EMPTY 赋予初始值
 */
private class Lazy<T : Any?, out V>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {

    /**
     * The private EMPTY marker separates "not yet computed" from a computed null, so a null result
     * is cached too.
     */
    private var value: Any? = EMPTY

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value === EMPTY) {
            // The initializer runs on the first read only, and later reads return the stored
            // value.
            value = initializer(thisRef, property)
        }
        @Suppress("UNCHECKED_CAST")
        return value as V
    }

    private object EMPTY
}
