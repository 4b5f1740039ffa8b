package com.velmenex.velmenexQ.base;

import android.support.v4.app.Fragment;

/**
 * Root of the older generation's fragments (support library).
 */
public class WTFragment extends Fragment {
}
