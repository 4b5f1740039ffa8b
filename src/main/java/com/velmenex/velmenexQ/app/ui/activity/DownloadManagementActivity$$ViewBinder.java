/*
 * Binds the download_managetment string array from the source context's resources to the
 * activity's mTitles field through ButterKnife. No views are bound, so it returns Unbinder.EMPTY
 * and nothing is cleared on unbind.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

public class DownloadManagementActivity$$ViewBinder<T extends DownloadManagementActivity> implements ViewBinder<T> {
	@Override public Unbinder bind(final Finder finder, final T target, Object source) {
		target.mTitles = finder.getContext(source).getResources().getStringArray(R.array.download_managetment);
		return Unbinder.EMPTY;
	}


}
