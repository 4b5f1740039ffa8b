/*
 * Renders search results that mix QuestionsModel and ArticlesModel items, picking a layout per
 * item type. getViewType maps a QuestionsModel to 0 and anything else to 1, and getViewTypeCount
 * reports those two types. inflate builds the matching layout and looks up only that layout's
 * views, and bind fills them. Each instance keeps the views of one type only, so an instance
 * inflated for one type must be bound with that same type; the other type's fields stay null.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.ArticlesModel;
import com.velmenex.velmenexQ.api.model.QuestionsModel;
import com.velmenex.velmenexQ.app.ui.activity.AskQestionActivity;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onMultiAdapterCallback;
import com.velmenex.velmenexQ.app.util.SpannableUtils;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class AskSearchContentItemHolder implements MultiWonder<AskSearchContentItemHolder> {
    /**
     * Type codes returned by getViewType and used as case labels in bind; final ints set from
     * literals are constant variables, which is what lets them appear in a switch.
     */
    public final int question = 0;
    public final int article = 1;
    private TextView mContent;
    private TextView mTopicname;
    private WTImageView mTopicImage;


    @Override
    public AskSearchContentItemHolder newInstance() {
        return new AskSearchContentItemHolder();
    }

    @Override
    public void bind(Context context, final int position, List<Object> data, int viewtype, final onMultiAdapterCallback clickListener) {
        switch (viewtype) {
            case question:
                final QuestionsModel questionmodel = (QuestionsModel) data.get(position);
                // Passes the current search term from AskQestionActivity.searchContent, the
                // question text and the primary colour to SpannableUtils.matcherAddColorText, and
                // shows the returned text.
                mContent.setText(SpannableUtils.matcherAddColorText(AskQestionActivity.searchContent, StringUtil.getString(questionmodel.questions), ContextCompat.getColor(context, R.color.colorPrimary)));
                break;
            case article:
                final ArticlesModel articles = (ArticlesModel) data.get(position);
                mTopicImage.setImageURI(articles.art_img, R.mipmap.new_image_default);
                mTopicname.setText(StringUtil.getString(articles.art_name));
                break;

            default:
                break;
        }
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getViewType(Object object) {
        // Example: a QuestionsModel gives 0 and an ArticlesModel gives 1; any other object, null
        // included, also gives 1 and is then cast to ArticlesModel in bind.
        if (object instanceof QuestionsModel) {
            return question;
        }
        return article;
    }


    @Override
    public View inflate(LayoutInflater inflater, ViewGroup group, int viewtype) {
        View convertView = null;
        // Type 1 gets the type_1 layout with image and name; every other value, 0 included, gets
        // the type_2 layout with the content text.
        if (article == viewtype) {
            convertView = inflater.inflate(R.layout.adapter_ask_search_type_1, null);
            mTopicImage = (WTImageView) convertView.findViewById(R.id.img_topic);
            mTopicname = (TextView) convertView.findViewById(R.id.tv_topic_name);
        } else {
            convertView = inflater.inflate(R.layout.adapter_ask_search_type_2, null);
            mContent = (TextView) convertView.findViewById(R.id.tv_content);
        }


        AutoUtils.auto(convertView);
        return convertView;
    }
}
