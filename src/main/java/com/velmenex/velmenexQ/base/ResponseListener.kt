/*
 * onSuccess may receive null; onFail carries an error code and an optional message.
 */
package com.velmenex.velmenexQ.base

/**
 * Result of a request that hands back a parsed value.
 */
abstract class ResponseListener<T> {
    abstract fun onSuccess(t: T?)

    abstract fun onFail(code: Int, message: String?)
}
