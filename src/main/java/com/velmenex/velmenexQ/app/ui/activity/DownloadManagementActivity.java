/*
 * Puts a segmented tab control in the title bar that switches between a DownloadFragment and a
 * DownloadingListFragment shown in R.id.layout_content. Tab titles come from the mTitles array
 * bound through ButterKnife, and setTabData reads it, so that binding must already have run.
 * DownloadTasksManager is given a weak reference to this activity once the tabs are set up.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import butterknife.BindArray;

import com.flyco.tablayout.SegmentTabLayout;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.DownloadTasksManager;
import com.velmenex.velmenexQ.app.ui.fragment.DownloadFragment;
import com.velmenex.velmenexQ.app.ui.fragment.DownloadingListFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DownloadManagementActivity extends TitleActivity {
	
	private SegmentTabLayout mTabLayout;
	
    @BindArray(R.array.download_managetment)
    String[] mTitles;
   
	@Override
	public boolean enableStatisticalAnalysis() {
		return false;
	}

	@Override
	public int getContentLayoutId() {
		// Returns 0 rather than a layout id; the screen's content comes from the tab fragments
		// placed in R.id.layout_content.
		return 0;
	}
	
	@Override
	public void initActivity(Bundle savedInstanceState) {
	    // Inflated with no parent, then handed to the title bar as its center view.
	    mTabLayout= (SegmentTabLayout) LayoutInflater.from(this).inflate(R.layout.widget_segmenttablayout, null);
		mTitleViewBar.setCenterView(mTabLayout);
		ArrayList<Fragment> mFragments=new ArrayList<Fragment>();
		mFragments.add(new DownloadFragment());
		mFragments.add(DownloadingListFragment.newInstance());
		// Titles and fragments pair up by index: title 0 with DownloadFragment and title 1 with
		// DownloadingListFragment.
		mTabLayout.setTabData(mTitles,this,R.id.layout_content,mFragments);
		// The weak reference lets the manager reach the activity without keeping it from being
		// garbage collected.
		DownloadTasksManager.getImpl().onCreate(new WeakReference<Activity>(this));
	}
	
	
}
