package com.aspsine.fragmentnavigator;

import android.support.v4.app.Fragment;

/** Stand-in for FragmentNavigator's FragmentNavigatorAdapter (not served here): the adapter the app implements. */
public interface FragmentNavigatorAdapter {
    Fragment onCreateFragment(int position);

    int getCount();
}
