/*
 * Mutable data holder pairing an Int type with a speechs string.
 */
package com.velmenex.velmenexQ.business.main.bean

data class RecDailyBean(var type: Int, var speechs: String)
