/*
 * Fills one topic cell in a grid with the topic name, its image, and an attention marker. inflate
 * caches the three views from adapter_topic_gridview_item. bind then sets them from the
 * SimpleTopicModel at the position.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.SimpleTopicModel;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SingleWonder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class TopicGridViewHolder implements SingleWonder<SimpleTopicModel, TopicGridViewHolder> {
    
    private TextView mText;
    private WTImageView mImage;
    private ImageView mAttention;
    
    @Override
    public TopicGridViewHolder newInstance() {
        return new TopicGridViewHolder();
    }
    
    @Override
    public void bind(Context context, int position, List<SimpleTopicModel> t, onAdapterCallback clickListener) {
        SimpleTopicModel model = t.get(position);
        // The marker shows only when Common.empty reports attent as non-empty. Otherwise it is set
        // to GONE, so a reused cell does not keep the previous topic's marker.
        mAttention.setVisibility(Common.empty(model.attent) ? View.GONE : View.VISIBLE);
        mText.setText(model.art_name);
        // new_image_default is passed together with the image URI as a default resource.
        mImage.setImageURI(model.art_img, R.mipmap.new_image_default);
    }
    
    @Override
    public View inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_topic_gridview_item, null);
        mText = (TextView) view.findViewById(R.id.tv_topic_name);
        mImage = (WTImageView) view.findViewById(R.id.img_topic_avatar);
        mAttention = (ImageView) view.findViewById(R.id.img_is_attention);
        AutoUtils.auto(view);
        return view;
    }
    
}
