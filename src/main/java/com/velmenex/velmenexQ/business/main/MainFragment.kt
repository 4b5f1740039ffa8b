/*
 * Hosts four child pages in one container and swaps them as bottom-bar tabs change. On a first
 * creation it builds all four pages and loads them together. When the child manager already holds
 * them, detected by looking for the Discover page, it rebinds mFragments from the active child
 * fragments instead. init then wires the activity's bottom bar so a tab selection shows the page
 * at that index and hides the previous one, so the slot order in mFragments must match the tab
 * positions.
 */
package com.velmenex.velmenexQ.business.main

import android.os.Bundle
import android.support.v4.app.FragmentationMagician

import com.quavimex.android.ui.widget.bottombar.BottomBar
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.activitys.MainActivity
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.business.main.child.DiscoverFragment
import com.velmenex.velmenexQ.business.main.child.HomeFragment
import com.velmenex.velmenexQ.business.main.child.MineFragment
import com.velmenex.velmenexQ.business.main.child.PurchasedFragment

import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragment
import me.yokeyword.fragmentation.anim.DefaultNoAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

import timber.log.Timber

class MainFragment : KFragment() {


    override fun getLayoutId(): Int {
        return R.layout.fragment_main
    }

    private lateinit var mainActivity: MainActivity
    /**
     * Slots 0 to 3 hold Home, Purchased, Discover and Mine, and tab positions index straight into
     * this array.
     */
    var mFragments = arrayOfNulls<SupportFragment>(4)


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A Discover page that is already present means the pages exist, so building new ones here
        // would duplicate them.
        if (null == findChildFragment(DiscoverFragment::class.java)) {
            mFragments[0] = HomeFragment()
            mFragments[1] = PurchasedFragment()
            mFragments[2] = DiscoverFragment()
            mFragments[3] = MineFragment()

            // Index 0 makes Home the visible page, while the other three are added hidden.
            loadMultipleRootFragment(R.id.childContentPanel, 0, mFragments[0], mFragments[1], mFragments[2], mFragments[3])
        } else {
            findChildFragmentReferences()
        }


    }

    private fun findChildFragmentReferences() {
        FragmentationMagician.getActiveFragments(childFragmentManager)?.let {
            // The loop walks backwards, so when two active fragments share a class, the one
            // nearest the front of the list wins its slot. A page missing from the list leaves its
            // slot null.
            for (i in it.size - 1 downTo 0) {
                val fragment = it.get(i)
                if (fragment is SupportFragment) {
                    Timber.d("恢复fragment->%s", fragment.javaClass.getName());

                    if (fragment.javaClass.getName() == HomeFragment::class.java.getName()) {
                        mFragments[0] = (fragment)
                    } else if (fragment.javaClass.getName() == PurchasedFragment::class.java.getName()) {
                        mFragments[1] = (fragment)
                    } else if (fragment.javaClass.getName() == DiscoverFragment::class.java.getName()) {
                        mFragments[2] = (fragment)
                    } else if (fragment.javaClass.getName() == MineFragment::class.java.getName()) {
                        mFragments[3] = (fragment)
                    }
                }

            }
        }

    }

    override fun init(savedInstanceState: Bundle?) {
        // This cast throws under any other host activity. It must run before start, which reads
        // mainActivity.
        mainActivity = _mActivity  as MainActivity
        mainActivity.bottombar?.setOnTabSelectedListener(object : BottomBar.OnTabSelectedListener {
            override fun onTabReselected(position: Int) {

            }

            override fun onTabSelected(position: Int, prePosition: Int) {
                // Example: going from tab 0 to tab 2 shows mFragments[2] (Discover) and hides
                // mFragments[0] (Home).
                showHideFragment(mFragments[position], mFragments[prePosition])
            }

            override fun onTabUnselected(position: Int) {

            }

        })


    }

    /**
     * Fragments started from here switch with no animation.
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultNoAnimator()
    }

    override fun start(toFragment: ISupportFragment?) {
        super.start(toFragment)
        // Relies on init having set mainActivity. Calling start earlier throws an
        // uninitialized-property error.
        mainActivity.toggleNavigatorBar(false,true)
    }


    /**
     * Delegates to slot 1. The cast throws if that slot is null, as when restore found no
     * Purchased page.
     */
    public fun skipPurchasedAll() {
        (mFragments[1] as PurchasedFragment).skipPurchasedAll()
    }


}
