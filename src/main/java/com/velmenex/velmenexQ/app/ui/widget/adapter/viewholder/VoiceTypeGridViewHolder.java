/*
 * Shows one VoiceTypeModel as a grid cell: its type text, and an image loaded from spe_img with
 * ic_voice_def passed as the default. It follows the SingleWonder contract, where newInstance
 * gives each cell its own holder and inflate builds the cell and caches its views.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.VoiceTypeModel;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SingleWonder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class VoiceTypeGridViewHolder implements SingleWonder<VoiceTypeModel,VoiceTypeGridViewHolder> {

    private WTImageView mImage;
    private TextView mText;
    private View mdivider;

    public VoiceTypeGridViewHolder() {
    }

    @Override
    public VoiceTypeGridViewHolder newInstance() {
        return new VoiceTypeGridViewHolder();
    }

    /**
     * bind reads the fields that inflate assigns, so inflate must run on this holder first.
     * Position is an index into list.
     */
    @Override
    public void bind(Context context, int position, List<VoiceTypeModel> list, onAdapterCallback clickListener) {
        VoiceTypeModel voiceTypeModel = list.get(position);
        mText.setText(voiceTypeModel.type);
        mImage.setImageURI(voiceTypeModel.spe_img,R.mipmap.ic_voice_def);

    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup group) {
        View view = inflater.inflate(R.layout.adapter_gridview_type_item, null);

        mText = (TextView) view.findViewById(R.id.tv_voice_class_text);
        mImage = (WTImageView) view.findViewById(R.id.wtiv_voice_type);
        AutoUtils.auto(view);
        return view;
    }

}
