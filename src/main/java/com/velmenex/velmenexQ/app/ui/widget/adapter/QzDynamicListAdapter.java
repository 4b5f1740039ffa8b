/*
 * Binds one activity-feed row per DynamicModel. Each row shows the question text, an optional
 * answer excerpt, a headline made of nickname plus flag with the nickname coloured, and the
 * avatar. Avatar, excerpt and question-container taps all report through one onAdapterCallback
 * with the same position and model, so the receiver tells them apart by view.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.DynamicModel;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

public class QzDynamicListAdapter extends BaseQuickAdapter<DynamicModel> {

    /**
     * Stays null until setAdapterCallback is called. Each handler checks it, so taps before then
     * do nothing.
     */
    private onAdapterCallback clickListener;

    public QzDynamicListAdapter(int layoutResId, List<DynamicModel> data) {
        super(layoutResId, data);
    }

    public void setAdapterCallback(onAdapterCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DynamicModel model, final int position) {

        TextView mComment = helper.getView(R.id.tv_comment);
        WTImageView mAvatar = helper.getView(R.id.img_user_avatar);
        View mDivider = helper.getView(R.id.view_divider);

        helper.setText(R.id.tv_content, StringUtil.trimAndLinefeed(model.questions));

        // Null or empty content hides both the excerpt and its divider. Otherwise both show, with
        // the content passed through StringUtil.replaceAllIMG.
        if (TextUtils.isEmpty(model.content)) {
            mComment.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        } else {
            mDivider.setVisibility(View.VISIBLE);
            mComment.setVisibility(View.VISIBLE);
            mComment.setText(StringUtil.replaceAllIMG(StringUtil.getString(model.content)));//回答内容
        }

        SpannableString msp = new SpannableString(StringUtil.getString(model.nickname) + StringUtil.getString(model.flag));

        // The colour span covers only the nickname prefix. For nickname "Ann" and flag " asked",
        // it runs from 0 to 3 and the flag keeps the default colour. Both parts go through
        // StringUtil.getString, so this length matches the text built above.
        int FNameLength = StringUtil.getString(model.nickname).length();

        msp.setSpan(new ForegroundColorSpan(ResourcesUtil.getColor(R.color.colorPrimary)), 0, FNameLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        helper.setText(R.id.tv_flag, msp);

        mAvatar.setImageURI(model.head_img);

        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCallback(v, position, model);
                }
            }
        });

        mComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (clickListener != null) {
                    clickListener.onCallback(v, position, model);
                }
            }
        });

        helper.setOnClickListener(R.id.ll_question_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCallback(v, position, model);
                }
            }
        });


    }
}
