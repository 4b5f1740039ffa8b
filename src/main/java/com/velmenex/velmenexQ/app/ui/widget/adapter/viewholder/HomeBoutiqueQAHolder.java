/*
 * Displays a QuestionsModel as a title-and-content row with a divider below it. inflate creates
 * adapter_home_boutique_qa and caches the title, content and divider views before bind is called.
 * bind sets the question and content text from the model at the position.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.QuestionsModel;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SingleWonder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class HomeBoutiqueQAHolder implements SingleWonder<QuestionsModel, HomeBoutiqueQAHolder> {
    private TextView mTitle;
    private TextView mContent;
    private View mDivider;

    @Override
    public HomeBoutiqueQAHolder newInstance() {
        return new HomeBoutiqueQAHolder();
    }

    @Override
    public void bind(Context context, final int position, List<QuestionsModel> data, final onAdapterCallback clickListener) {
        final QuestionsModel model = data.get(position);
        mTitle.setText(model.questions);
        mContent.setText(model.content);
        // Hides the divider only on the last row, so the list ends without a trailing line. With 3
        // items, positions 0 and 1 show it and position 2 gets GONE. Visibility is set in both
        // directions because a recycled view may still carry the previous row's state.
        mDivider.setVisibility(position == data.size() - 1 ? View.GONE : View.VISIBLE);
    }


    @Override
    public View inflate(LayoutInflater inflater, ViewGroup group) {
        final View convertView = inflater.inflate(R.layout.adapter_home_boutique_qa, null);
        mTitle = (TextView) convertView.findViewById(R.id.tv_title);
        mContent = (TextView) convertView.findViewById(R.id.tv_content);
        mDivider = convertView.findViewById(R.id.view_divider);
        AutoUtils.auto(convertView);
        return convertView;
    }
}
