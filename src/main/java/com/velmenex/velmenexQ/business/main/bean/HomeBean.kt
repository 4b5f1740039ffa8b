/*
 * Mutable data holder pairing a key with an untyped item list and optional url.
 */
package com.velmenex.velmenexQ.business.main.bean

data class HomeBean(var key: String, var datas: List<Any>, var url: String? = null)
