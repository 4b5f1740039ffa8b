/*
 * Shows a guide pager with one full-page image per drawable resource ID in the supplied list.
 * instantiateItem inflates a page, shows its image and shows the skip button on the page at index
 * 3 only. Image and skip taps are both reported through the one optional callback with the page
 * position. Pages are added to and removed from the container directly, and the page view itself
 * is the key object the pager tracks.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velmenex.velmenexQ.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ImageViewGuidePagerAdapter extends PagerAdapter {
    private Context mContext;
    private Activity mActivity;
    private List<Integer> mPhotos;
    private onAdapterCallback clickListener;

    public ImageViewGuidePagerAdapter(Activity context, List<Integer> photos) {
        // Both fields hold the same activity.
        mContext = mActivity = context;
        mPhotos = photos;
    }

    public void setAdapterCallback(onAdapterCallback clickListener) {this.clickListener = clickListener;}

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public View instantiateItem(final ViewGroup container, final int position) {
        // Inflates with no parent, so the page's root layout parameters are not applied by the
        // parent; AutoUtils.autoSize then scales the view's dimensions.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_image_guide_pager, null);
        AutoUtils.autoSize(view);

        final ImageView ivBanner = (ImageView) view.findViewById(R.id.image_pager);
        View mSkip = view.findViewById(R.id.btn_skip);
        // The skip button is shown only at index 3, which is the last page when the list holds
        // four images; with more or fewer images it stays tied to index 3.
        if (3 == position) {
            mSkip.setVisibility(View.VISIBLE);
        } else {
            mSkip.setVisibility(View.GONE);
        }

        mSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // A skip tap passes null as the item, while an image tap passes the drawable
                    // ID, so the callback can tell the two apart.
                    clickListener.onCallback(view, position, null);
                }
            }
        });

        final Integer photo = mPhotos.get(position);
        ivBanner.setImageResource(photo);
        ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onCallback(view, position, photo);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and recreate every page whenever the data
        // set changes.
        return POSITION_NONE;
    }
}
