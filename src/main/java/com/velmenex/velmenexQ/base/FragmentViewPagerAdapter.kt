/*
 * Pages come from a fixed list of fragments that are built in advance, and the size of that list
 * sets the page count. The tabs array must hold at least as many titles, or getPageTitle goes out
 * of bounds.
 */
package com.velmenex.velmenexQ.base

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pages of fragments with their tab titles; tabs[i] titles fragments[i].
 */
class FragmentViewPagerAdapter(fragmentManager: FragmentManager,
                               private val fragments: List<Fragment>,
                               private val tabs: Array<String>) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = tabs[position]
}
