/*
 * Shows the three guide images in a ViewPager built in code, with no layout file. The adapter's
 * callback decides when to leave for MainActivity.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.widget.adapter.ImageViewGuidePagerAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.app.util.IntentUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 引导页：the guide pictures in a pager; the last picture (or the skip button) opens the main screen.
 */
public class GuidePageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page order follows this list, so the last entry is the page that finishes the guide.
        final List<Integer> photos = Arrays.asList(R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3);
        ImageViewGuidePagerAdapter adapter = new ImageViewGuidePagerAdapter(this, photos);
        adapter.setAdapterCallback(new onAdapterCallback() {
            @Override
            public void onCallback(View view, int position, Object data) {
                // The skip button passes no data.
                if (data == null || position == photos.size() - 1) {
                    // With three photos, only position 2 or a callback with null data opens
                    // MainActivity. filish() is applied through IntentUtil's builder before start.
                    IntentUtil.openActivity(GuidePageActivity.this, MainActivity.class).filish().start();
                }
            }
        });
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(adapter);
        setContentView(pager);
    }
}
