/*
 * Binds topic categories into rows of a layout chosen by the caller, showing the name, the image
 * and an attention marker for each SimpleTopicModel.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.SimpleTopicModel;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

/**
 *     专题分类列表适配器
 */

public class TopicClassListAdapter extends BaseQuickAdapter<SimpleTopicModel> {

    private onAdapterCallback clickListener;
    /**
     * The layout must contain img_is_attention, tv_topic_name and img_topic_avatar, the ids that
     * convert looks up.
     */
    public TopicClassListAdapter(int layoutResId,  List<SimpleTopicModel> data) {
        super(layoutResId, data);
    }


    public void setAdapterCallback(onAdapterCallback clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    protected void convert(BaseViewHolder helper, final SimpleTopicModel t, final int position) {
        // The marker is visible only when Common.empty reports attent as not empty.
        helper.setVisible(R.id.img_is_attention , !Common.empty(t.attent));
        helper.setText(R.id.tv_topic_name,t.art_name);
        WTImageView mImage = helper.getView(R.id.img_topic_avatar);
        // A missing topic image falls back to new_image_default.
        mImage.setImageURI(t.art_img,  R.mipmap.new_image_default);
    }



}
