/*
 * Shows one ArticlesModel as a row with a name, a checkbox and an avatar, and reports user actions
 * through an onAdapterCallback. inflate builds the row from adapter_addtopic_item, scales it with
 * AutoUtils and lets ButterKnife fill the three @BindView fields, so it must run before bind. bind
 * reads the model at the given position and copies its name, checked flag and image into the
 * views. It then installs listeners that write checkbox changes back into the model and forward
 * checkbox and avatar events together with the position.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.ArticlesModel;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SingleWonder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class AddTopicListItemHolder implements SingleWonder<ArticlesModel, AddTopicListItemHolder> {

    @BindView(R.id.img_user_avatar)
    WTImageView mAvatar;
    @BindView(R.id.tv_username)
    TextView mUsername;
    @BindView(R.id.checkbox)
    CheckBox mCheckBox;


    @Override
    public AddTopicListItemHolder newInstance() {
        return new AddTopicListItemHolder();
    }

    @Override
    public void bind(Context context, final int position, List<ArticlesModel> data, final onAdapterCallback clickListener) {
        final ArticlesModel model = data.get(position);
        mUsername.setText(StringUtil.getString(model.art_name));
        // detach the old listener so restoring the checked state does not fire a callback
        mCheckBox.setOnCheckedChangeListener(null);
        mCheckBox.setChecked(model.ischeck);
        mAvatar.setImageURI(model.art_img, R.mipmap.new_image_default);
        // The listener keeps the model's ischeck in step with the box, so a recycled row later
        // restores the user's choice; the callback receives the new boolean as its payload.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.ischeck = isChecked;
                if (clickListener != null) {
                    clickListener.onCallback(buttonView, position, isChecked);
                }
            }
        });
        // Avatar taps pass the whole model instead of a boolean, so a callback can tell the two
        // events apart by the payload's type as well as by the view.
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCallback(v, position, model);
                }
            }
        });
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup group) {
        final View convertView = inflater.inflate(R.layout.adapter_addtopic_item, null);
        AutoUtils.auto(convertView);
        ButterKnife.bind(this, convertView);
        return convertView;
    }
}
