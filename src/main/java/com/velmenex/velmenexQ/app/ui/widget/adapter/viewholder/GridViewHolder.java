/*
 * Fills one grid cell with an ImageTextModel's label and drawable resource. inflate creates
 * adapter_dialog_gridview_item, looks up the text and image views and applies AutoUtils scaling.
 * bind relies on those lookups, reads the model at the position and sets the text and the image
 * resource. No click handling is attached in this holder.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.dialog.ImageTextModel;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SingleWonder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class GridViewHolder implements SingleWonder<ImageTextModel, GridViewHolder> {
    private TextView mText;
    private ImageView mImage;
    private View mdivider;

    @Override
    public GridViewHolder newInstance() {
        return new GridViewHolder();
    }

    @Override
    public void bind(Context context, final int position, List<ImageTextModel> data, final onAdapterCallback clickListener) {
        final ImageTextModel model = data.get(position);
        mText.setText(model.text);
        // model.res is used as a drawable resource id, so it must refer to an existing resource.
        mImage.setImageResource(model.res);
    }


    @Override
    public View inflate(LayoutInflater inflater, ViewGroup group) {
        final View convertView = inflater.inflate(R.layout.adapter_dialog_gridview_item, null);
        mText = (TextView) convertView.findViewById(R.id.text_res);
        mImage = (ImageView) convertView.findViewById(R.id.img_res);
        AutoUtils.auto(convertView);
        return convertView;
    }
}
