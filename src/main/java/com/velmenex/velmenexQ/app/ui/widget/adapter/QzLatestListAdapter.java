/*
 * Binds one latest-feed row per LatestModel, showing either a question being asked or one being
 * answered. The aid field picks whose name starts the headline, followed by a fixed suffix, and
 * whose image fills the avatar. Only the name is coloured colorPrimary. Avatar, excerpt and
 * question-container taps all call one onAdapterCallback with the same position and model.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.LatestModel;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

public class QzLatestListAdapter extends BaseQuickAdapter<LatestModel> {

    private onAdapterCallback clickListener;

    public QzLatestListAdapter(int layoutResId, List<LatestModel> data) {
        super(layoutResId, data);
    }

    public void setAdapterCallback(onAdapterCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LatestModel model, final int position) {

        TextView mComment = helper.getView(R.id.tv_comment);
        WTImageView mAvatar = helper.getView(R.id.img_user_avatar);
        View mDivider = helper.getView(R.id.view_divider);

        helper.setText(R.id.tv_content, StringUtil.trimAndLinefeed(model.questions));

        // Null or empty content hides the excerpt and its divider. Otherwise the content is passed
        // through StringUtil.replaceAllIMG.
        if (TextUtils.isEmpty(model.content)) {
            mComment.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        } else {
            mDivider.setVisibility(View.VISIBLE);
            mComment.setVisibility(View.VISIBLE);
            mComment.setText(StringUtil.replaceAllIMG(StringUtil.getString(model.content)));//回答内容
        }

        //提问字符串长度
        int lastLength = StringUtil.getString(model.fname).length();

        // The headline starts as the asker case, using the f-fields.
        String firstString = StringUtil.getString(model.fname) + "提出了问题";

        //提问与回答逻辑判断
        if (model.aid != 0) {
            // A non-zero aid makes the row an answer, so the name, the span length and the avatar
            // switch to the h-fields together. If the name and its length were not swapped
            // together, the span would cover the wrong characters. Example: hname "Bo" gives that
            // name plus the answer suffix, and lastLength is 2.
            firstString = StringUtil.getString(model.hname) + "回答了问题";
            lastLength = StringUtil.getString(model.hname).length();
            mAvatar.setImageURI(model.himg);//回答者头像
        } else {
            //提问者头像
            mAvatar.setImageURI(model.fimg);
        }

        SpannableString msp = new SpannableString(firstString);

        // Colours characters 0 to lastLength, which is exactly the name, because the suffix is
        // appended after it.
        msp.setSpan(new ForegroundColorSpan(ResourcesUtil.getColor(R.color.colorPrimary)), 0, lastLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        helper.setText(R.id.tv_flag, msp);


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
