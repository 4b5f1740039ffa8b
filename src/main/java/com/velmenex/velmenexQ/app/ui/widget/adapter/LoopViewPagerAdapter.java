/*
 * Drives a looping banner pager whose images come from BannerModel items, with a row of dot
 * indicators kept in step with the selected page. setList replaces the item copy and calls
 * notifyDataSetChanged, which stops the base pager, rebuilds the dots and then lets the base class
 * refresh. onPageItemSelected moves the active dot and records the position in mLastPosition,
 * which the rebuild uses to keep the same dot active. Banner taps go to the callback given at
 * construction.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.BannerModel;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPagerAdapter extends BaseLoopPagerAdapter {

    private final ViewGroup mIndicators;
    /**
     * Holds the adapter's own copy of the items, so later changes to the caller's list are not
     * seen until setList is called again.
     */
    private final List<Object> mHeroes;
    /**
     * Index of the dot currently active; both indicator rebuilds and the next page selection read
     * it.
     */
    private int mLastPosition;
    private onMultiAdapterCallback callback;
    public LoopViewPagerAdapter(ViewPager viewPager, ViewGroup indicators, onMultiAdapterCallback callback) {
        super(viewPager);
        mIndicators = indicators;
        mHeroes = new ArrayList<>();
        this.callback = callback;
    }

    public void setList(List heroes) {
        mHeroes.clear();
        mHeroes.addAll(heroes);
        // Goes through the override below, so every list change also stops the base pager and
        // rebuilds the indicators.
        notifyDataSetChanged();
    }

    private void initIndicators() {
        // Clears the base class's mViews list on every rebuild, even when no dots are drawn.
        mViews.clear();
        // Dots are built only when there is more than one item; with zero or one item the
        // indicator container is left untouched.
        if (mHeroes.size() > 1) {
            mIndicators.removeAllViews();
            // Sizes come from AutoUtils percentage scaling, so dot size and spacing follow screen
            // height rather than fixed pixels.
            int size = AutoUtils.getPercentHeightSize(15);
            int margin = AutoUtils.getPercentHeightSize(10);
            for (int i = 0; i < mHeroes.size(); i++) {
                ImageView indicator = new ImageView(mIndicators.getContext());
                indicator.setAlpha(0.5f);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                // A left margin only, so each dot is spaced from the one before it and the first
                // dot is spaced from the container edge.
                lp.setMargins(margin, 0, 0, 0);
                lp.gravity = Gravity.CENTER;
                indicator.setLayoutParams(lp);
                Drawable drawable = ContextCompat.getDrawable(mIndicators.getContext(), R.drawable.selector_viewpager_indicator);
                indicator.setImageDrawable(drawable);
                mIndicators.addView(indicator);

                // Reapplies the last selected index, so after a refresh with 3 items and
                // mLastPosition 2 the third dot stays active.
                indicator.setActivated(i == mLastPosition);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Stops the base pager before the views are rebuilt.
        stop();
        initIndicators();
        super.notifyDataSetChanged();
    }

    @Override
    public int getPagerCount() {
        return mHeroes.size();
    }

    @Override
    public Object getItem(int position) {
        return mHeroes.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_banner, parent, false);
            holder = new ViewHolder();
            // Casts the inflated root itself, so the adapter_banner layout's root view must be a
            // WTImageView.
            holder.ivBanner = (WTImageView) convertView;
            // Stores the holder under a resource ID key, so other tags set on the view do not
            // collide with it.
            convertView.setTag(R.id.adapter_tag_id, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.adapter_tag_id);
        }
        Object object = mHeroes.get(position);
        // Only BannerModel items are bound here; a view for any other item is returned with no
        // image or click listener set.
        if (object instanceof BannerModel) {
            final BannerModel model = (BannerModel) object;
            holder.ivBanner.setImageURI(model.rmd_img, R.mipmap.new_home_banner_default);
            holder.ivBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // Reports the page position, a fixed 0 and the banner model to the
                        // callback.
                        callback.onCallback(v, position, 0, model);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public void onPageItemSelected(int position) {
        // View.setActivated exists only from API level 11, so older devices skip the dot update
        // but still record the position.
        if (Build.VERSION.SDK_INT >= 11) {
            View last = mIndicators.getChildAt(mLastPosition);
            // getChildAt returns null for an index with no child, such as when no dots were built
            // for a single item, so both lookups are checked.
            if (last != null) {
                last.setActivated(false);
            }
            View current = mIndicators.getChildAt(position);
            if (current != null) {
                current.setActivated(true);
            }
        }
        mLastPosition = position;
    }

    public static class ViewHolder {
        WTImageView ivBanner;
    }
}
