/*
 * Builds each page on demand in instantiateItem as a new WTImageView for that slide and adds it to
 * the container. The view itself is returned as the page key, which isViewFromObject compares by
 * identity and destroyItem removes. The callback can be set at any time, because a click reads it
 * only when it happens.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.PPTModel;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

/**
 * One page per slide image, shown whole; a tap on a page goes to the callback with its position
 * and slide.
 */
public class ImageViewPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<PPTModel> mList;
    private onAdapterCallback mCallback;

    public ImageViewPagerAdapter(Context context, List<PPTModel> list) {
        mContext = context;
        mList = list;
    }

    public void setAdapterCallback(onAdapterCallback callback) {
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final PPTModel model = mList.get(position);
        // A new view is made for every page and nothing is recycled, so a page the pager dropped
        // is rebuilt when the pager comes back to it.
        WTImageView image = new WTImageView(mContext);
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        image.setImageURI(model.url, R.mipmap.new_image_default);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and model are fixed per page when the page is built.
                if (mCallback != null) {
                    mCallback.onCallback(v, position, model);
                }
            }
        });
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
