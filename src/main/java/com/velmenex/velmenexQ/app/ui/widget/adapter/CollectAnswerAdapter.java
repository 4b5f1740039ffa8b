/*
 * Collected-answer rows inside swipe-menu rows, showing the question title and the answer content.
 * Taps on either text go to the adapter callback with the bound position and model.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.view.View;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.CollectAnswerModel;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;

import java.util.List;

public class CollectAnswerAdapter extends BaseSwipMenuAdapter<CollectAnswerModel> {

    private onAdapterCallback clickListener;

    public CollectAnswerAdapter(int layoutResId, List<CollectAnswerModel> data) {
        super(layoutResId, data);
    }

    public void setAdapterCallback(onAdapterCallback clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    protected void swipeConvert(BaseViewHolder helper, final CollectAnswerModel model, final int position) {

        TextView mTitle = (TextView) helper.getView(R.id.tv_title);

        TextView mContent = (TextView) helper.getView(R.id.tv_comment_content);
        // The title goes through StringUtil.trimAndLinefeed. The content goes through
        // StringUtil.getString and then StringUtil.replaceAllIMG before display.
        mTitle.setText(StringUtil.trimAndLinefeed(model.questions));
        mContent.setText(StringUtil.replaceAllIMG(StringUtil.getString(model.content)));


        // The content and the title send identical callbacks, so the host can only tell them apart
        // by the view passed in.
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCallback(v, position, model);
                }
            }
        });
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCallback(v, position, model);
                }
            }
        });
    }
}
