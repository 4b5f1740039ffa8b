/*
 * Supplies the five tab fragments to a fragment navigator: each position from 0 to 4 builds a new
 * fragment of a fixed class, and getCount reports the same five.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.support.v4.app.Fragment;

import com.aspsine.fragmentnavigator.FragmentNavigatorAdapter;
import com.velmenex.velmenexQ.app.ui.fragment.BaseFragment;
import com.velmenex.velmenexQ.app.ui.fragment.CircleFragment;
import com.velmenex.velmenexQ.app.ui.fragment.DiscoveryFragment;
import com.velmenex.velmenexQ.app.ui.fragment.HomeFragment;
import com.velmenex.velmenexQ.app.ui.fragment.MeFragment;
import com.velmenex.velmenexQ.app.ui.fragment.SubscribeFragment;

@SuppressWarnings("all")
public class HomeFragmentAdapter implements FragmentNavigatorAdapter {
    @Override
    public Fragment onCreateFragment(int position) {
        BaseFragment fragment = null;
        // Each call makes a new instance, so the navigator decides whether fragments are reused. A
        // position outside 0 to 4 matches no case and returns null.
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new SubscribeFragment();
                break;
            case 2:
                fragment = new DiscoveryFragment();
                break;
            case 3:
                fragment = new CircleFragment();
                break;
            case 4:
                fragment = new MeFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the number of cases in onCreateFragment; raising it without adding a case
        // makes the new position return null.
        return 5;
    }
}
