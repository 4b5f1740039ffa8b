/*
 * Binds one row per ReplyModel with the question title, the agree count and the answer content
 * passed through StringUtil.replaceAllIMG. Title and content taps both call one onAdapterCallback
 * with the row position and model.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.view.View;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.ReplyModel;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;

import java.util.List;

public class ReplyListAdapter extends BaseQuickAdapter<ReplyModel> {

    /**
     * Stays null until setAdapterCallback is called. Both handlers check it before calling.
     */
    private onAdapterCallback clickListener;

    public ReplyListAdapter(int layoutResId, List<ReplyModel> data) {
        super(layoutResId, data);
    }

    public void setAdapterCallback(onAdapterCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ReplyModel model, final int position) {

        TextView mTitle = helper.getView(R.id.tv_title);
        TextView mAgreenumber = helper.getView(R.id.tv_agreenumber);
        TextView mContent = helper.getView(R.id.tv_content);

        // agree goes through String.valueOf, because setText with a bare int would be read as a
        // string resource id.
        mAgreenumber.setText(String.valueOf(model.agree));
        mTitle.setText(model.questions);

        //回答内容
        mContent.setText(StringUtil.replaceAllIMG(model.content));

        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCallback(v, position, model);
                }
            }
        });

        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCallback(v, position, model);
                }
            }
        });

    }
}
