/*
 * Binds one row per topic category. Each row shows the category name, a ShowAllGridView of its
 * topics and a show-all link. Grid taps and show-all taps both go to one onAdapterCallback, told
 * apart by the view and the payload type.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.TopicClassModel;
import com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder.TopicGridViewHolder;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.widget.ShowAllGridView;

import java.util.List;

/**
 * 描述：问题分类的列表
 */
public class QzTopicClassListAdapter extends BaseQuickAdapter<TopicClassModel> {

    private onAdapterCallback clickListener;

    public QzTopicClassListAdapter(int layoutResId, List<TopicClassModel> data) {
        super(layoutResId, data);
    }

    public void setAdapterCallback(onAdapterCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TopicClassModel item, final int position) {

        helper.setText(R.id.tv_topic_name, item.name);

        // A new WArrayAdapter is built on each bind, so the grid shows this row's mTopicList drawn
        // by TopicGridViewHolder.
        WArrayAdapter adapter = new WArrayAdapter<>(mContext, item.mTopicList, new TopicGridViewHolder());
        final ShowAllGridView mShowAllGridView = helper.getView(R.id.sgv_topics);
        mShowAllGridView.setAdapter(adapter);

        //点击事件
        mShowAllGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (clickListener != null) {
                    clickListener.onCallback(mShowAllGridView, position, item.mTopicList.get(position));
                }
            }
        });

        //分类全部的点击事件
        helper.setOnClickListener(R.id.tv_show_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show-all passes the row's adapter position and the whole TopicClassModel.
                if (clickListener != null) {
                    clickListener.onCallback(v, position, item);
                }
            }
        });

    }
}
