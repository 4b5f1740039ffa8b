/*
 * Fills one voice cell in a grid with its title and cover image, taken from the VoiceModel at the
 * position. inflate caches the title TextView and the WTImageView from
 * adapter_gridview_voice_class_item before bind writes to them.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SingleWonder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class VoiceClassGridViewHolder implements SingleWonder<VoiceModel, VoiceClassGridViewHolder> {
    
    private TextView mText;
    private WTImageView mImage;
    private ImageView mPaySign;
    
    @Override
    public VoiceClassGridViewHolder newInstance() {
        return new VoiceClassGridViewHolder();
    }
    
    @Override
    public void bind(Context context, int position, List<VoiceModel> t, onAdapterCallback clickListener) {
        VoiceModel model = t.get(position);
        mText.setText(model.getTitle());
        // ic_voice_def goes with the image URI as its default resource, the same one the voice
        // rows in LawfirmPracticesHolder use.
        mImage.setImageURI(model.getSpeech_img(), R.mipmap.ic_voice_def);
    }
    
    @Override
    public View inflate(LayoutInflater inflater, ViewGroup parent) {
        // The layout is inflated with a null parent, so the root's layout params are not resolved
        // against the grid.
        View view = inflater.inflate(R.layout.adapter_gridview_voice_class_item, null);
        mText = (TextView) view.findViewById(R.id.tv_voice_title);
        mImage = (WTImageView) view.findViewById(R.id.wtimg_voice);
        AutoUtils.auto(view);
        return view;
    }
    
}
