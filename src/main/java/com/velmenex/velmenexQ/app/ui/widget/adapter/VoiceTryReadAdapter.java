/*
 * Binds each course item into a try-read row. The item's title goes into the introduction text,
 * its creation time into the time text, and its audio picture into the image, with the default
 * voice icon as the fallback.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.CourseItemModel;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

public class VoiceTryReadAdapter extends BaseQuickAdapter<CourseItemModel> {
    private onAdapterCallback callback;

    public void setAdapterCallback(onAdapterCallback listener) {
        this.callback = listener;
    }

    public VoiceTryReadAdapter(List<CourseItemModel> data) {
        super(R.layout.adapter_voice_try_read_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CourseItemModel item, int position) {
        TextView mtitle=(TextView) helper.getView(R.id.tv_title);
        TextView mTextView = (TextView) helper.getView(R.id.tv_introduce);
        TextView mTime = (TextView) helper.getView(R.id.tv_time);
        TextView mViewAll=(TextView) helper.getView(R.id.tv_view_all);
        WTImageView mImageView=(WTImageView) helper.getView(R.id.wtiv_introduce);

        // The title field of the model fills tv_introduce, not tv_title.
        mTextView.setText(item.getTitle());
        mTime.setText(item.getCreate_time());

        // ic_voice_def is passed as the fallback image alongside the picture URI.
        mImageView.setImageURI(item.getAudio_picture(),R.mipmap.ic_voice_def);
    }
}
