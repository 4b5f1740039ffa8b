/*
 * Mutable data holder of three Int values: icon, title and msg.
 */
package com.velmenex.velmenexQ.business.main.bean

data class MineMenuBean(var icon: Int, var title: Int, var msg: Int)
