/*
 * Shows one question's detail screen as a two-type list. The first item is a QuestionModel drawn
 * as a header with the title, the description, follow state, answer and follow counts, and topic
 * tags. Every later item is an AnswerModel drawn as an answer row. getDefItemViewType picks the
 * type from the item's class, and convert binds the matching layout. All taps except the
 * description toggle go to one onMultiAdapterCallback with the view, position, type and a payload.
 * The description's expanded state is kept on the QuestionModel itself.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.AnswerModel;
import com.velmenex.velmenexQ.api.model.ArticlesModel;
import com.velmenex.velmenexQ.api.model.QuestionModel;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.Tag;
import com.velmenex.velmenexQ.base.view.TagView;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailAdapter extends BaseQuickAdapter<Object> {

    /**
     * Line limit for the collapsed description. The shrink toggle switches tv_content between this
     * and Integer.MAX_VALUE.
     */
    private static final int CONTENT_DESC_MAX_LINE = 2;


    /**
     * View type ids. HEADER is bound from a QuestionModel and COMMENT from an AnswerModel.
     */
    public static final int HEADER = 0;
    public static final int COMMENT = 1;


    /**
     * Receives every tap in both view types. It stays null until setAdapterCallback is called, and
     * each handler checks it, so taps before then are dropped.
     */
    private onMultiAdapterCallback callback;

    public QuestionDetailAdapter(Context context, List<Object> data) {
        super(data);
        // Each view type id is paired with its layout here, and getDefItemViewType must return
        // only these ids.
        addItemType(HEADER, R.layout.header_questiondetail);
        addItemType(COMMENT, R.layout.adapter_comment_list_item);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Any item that is not an AnswerModel is treated as a header, and convert then casts it to
        // QuestionModel. So the list must hold only those two types.
        Object model = getItem(position);
        return model instanceof AnswerModel ? COMMENT : HEADER; // default items are headers
    }

    public void setAdapterCallback(onMultiAdapterCallback listener) {
        this.callback = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object items, int position) {

        // Both layouts use img_user_avatar, so it is looked up once before branching on the type.
        WTImageView mAvatar = helper.getView(R.id.img_user_avatar);

        switch (helper.getItemViewType()) {
            case HEADER: {

                final QuestionModel model = (QuestionModel) items;
                // isOpen lives on the model, so the expanded or collapsed state survives view
                // recycling and rebinding. The arrow's selected state mirrors it.
                helper.getView(R.id.img_need_shrink).setSelected(model.isOpen);
                helper.setText(R.id.tv_username, StringUtil.getString(model.nickname));//用户名

                final TextView mIsFollow = helper.getView(R.id.tv_isfollow);

                // Follow, yaoqinghuida, tianjiadaan and avatar taps all pass the same position,
                // HEADER and model. The receiver can tell them apart only by the clicked view v.
                mIsFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onCallback(v, position, HEADER, model);
                        }
                    }
                });

                ImageView mYaoqinghuida = helper.getView(R.id.img_yaoqinghuida);
                ImageView mTianjiadaan = helper.getView(R.id.img_tianjiadaan);
                TextView mTvTianjiadaan = helper.getView(R.id.tv_tianjiadaan);

                //邀请回答
                helper.setOnClickListener(R.id.layout_yaoqinghuida, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onCallback(v, position, HEADER, model);
                        }
                    }
                });
                //添加答案
                helper.setOnClickListener(R.id.layout_tianjiadaan, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onCallback(v, position, HEADER, model);
                        }
                    }
                });

                //话题tag点击
                final TagView mTagGroup = helper.getView(R.id.tag_title);
                mTagGroup.setOnTagClickListener(new TagView.OnTagClickListener() {
                    @Override
                    public void onTagClick(View view, Tag tag, int position) {
                        if (callback != null) {
                            callback.onCallback(mTagGroup, position, HEADER, tag);
                        }
                    }
                });

                final TextView mContent = helper.getView(R.id.tv_content);
                mContent.setEllipsize(TextUtils.TruncateAt.END);

                final ImageView mShrink = helper.getView(R.id.img_need_shrink);

                mShrink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the stored flag and applies the matching line limit at once.
                        // requestLayout makes the TextView remeasure with the new limit.
                        model.isOpen = !model.isOpen;
                        mShrink.setSelected(model.isOpen);
                        if (model.isOpen) {
                            mContent.setMaxLines(Integer.MAX_VALUE);
                            mContent.requestLayout();
                        } else {
                            mContent.setMaxLines(CONTENT_DESC_MAX_LINE);
                            mContent.requestLayout();
                        }
                    }
                });


                mAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onCallback(v, position, HEADER, model);
                        }
                    }
                });

                mAvatar.setImageURI(model.head_img);

                //问题标题
                helper.setText(R.id.tv_title, StringUtil.trimAndLinefeed(model.questions));

                //简介
                final View divider = helper.getView(R.id.dlv_divider);
                String describ = StringUtil.getString(model.describ);
                // An empty description hides the text, divider and arrow with GONE, so they take
                // no space.
                if (TextUtils.isEmpty(describ)) {
                    mContent.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    mShrink.setVisibility(View.GONE);
                } else {

                    mContent.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    mShrink.setVisibility(View.VISIBLE);
                    // The limit is lifted before the text is set, so the posted check below counts
                    // every wrapped line and not only the visible ones.
                    mContent.setMaxLines(Integer.MAX_VALUE);
                    mContent.setText(describ);

                    // The line count is known only after layout, so the check is posted to run
                    // then. Example: a description that wraps to 5 lines exceeds 2, so the arrow
                    // shows, and with isOpen false the text is cut to 2 lines ending in an
                    // ellipsis. A description of 2 lines or fewer hides the arrow with INVISIBLE,
                    // which keeps its space.
                    mContent.post(new Runnable() {
                        @Override
                        public void run() {
                            int line = mContent.getLineCount();
                            if (line > CONTENT_DESC_MAX_LINE) {
                                mShrink.setVisibility(View.VISIBLE);
                                if (model.isOpen) {
                                    mContent.setMaxLines(Integer.MAX_VALUE);
                                    mContent.requestLayout();
                                } else {
                                    mContent.setMaxLines(CONTENT_DESC_MAX_LINE);
                                    mContent.requestLayout();
                                }
                            } else {
                                mShrink.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }

                // A non-empty answer switches the tianjiadaan button to its pressed icon and the
                // view_my_answer label. Otherwise it shows the default icon and add_answer.
                if (!Common.empty(model.answer)) {
                    mTianjiadaan.setImageResource(R.mipmap.btn_tianjiadaan_pressed);
                    mTvTianjiadaan.setText(R.string.view_my_answer);
                } else {
                    mTvTianjiadaan.setText(R.string.add_answer);
                    mTianjiadaan.setImageResource(R.mipmap.btn_tianjiadaan_default);
                }

                //关注数量
                helper.setText(R.id.tv_follow_number, ResourcesUtil.getStringRes(R.string.follow_number, model.resultAttention));
                //回答数量
                helper.setText(R.id.tv_answer_number, ResourcesUtil.getStringRes(R.string.answer_number, model.answerCount));
                //关注状态
                if (Common.empty(model.resultAtten)) {
                    // An empty resultAtten shows follow, unselected. Any other value shows
                    // followed, selected.
                    mIsFollow.setText(R.string.follow);
                    mIsFollow.setSelected(false);
                } else {
                    mIsFollow.setText(R.string.followed);
                    mIsFollow.setSelected(true);
                }


                // Null or empty Articles hides the tag row. Otherwise each article becomes a Tag
                // with its id and art_name, colorPrimary for both colours, and a radius and border
                // scaled through AutoUtils.
                if (model.Articles == null || model.Articles.size() == 0) {
                    mTagGroup.setVisibility(View.GONE);
                } else {

                    int questionTag = model.Articles.size();

                    List<Tag> tagList = new ArrayList<Tag>();
                    for (int i = 0; i < questionTag; i++) {
                        ArticlesModel articles = model.Articles.get(i);
                        Tag tag = new Tag(articles.id, articles.art_name,
                                ResourcesUtil.getColor(R.color.colorPrimary),
                                ResourcesUtil.getColor(R.color.colorPrimary),
                                ResourcesUtil.getDimensionPixelSize(R.dimen.text_size_26));
                        tag.radius = AutoUtils.getPercentHeightSize(42);
                        tag.layoutBorderSize = AutoUtils.getPercentWidthSize(2);
                        tagList.add(tag);
                    }
                    mTagGroup.addTags(tagList);
                    mTagGroup.setVisibility(View.VISIBLE);
                }
            }
            break;
            case COMMENT:

                final AnswerModel answerModel = (AnswerModel) items;

                helper.setText(R.id.tv_username, StringUtil.getString(answerModel.nickname));
                //个人签名
                helper.setText(R.id.tv_usersign, StringUtil.getString(answerModel.sign));

                // Both the content and avatar taps on an answer row send COMMENT with the
                // AnswerModel.
                helper.getView(R.id.tv_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onCallback(v, position, COMMENT, answerModel);
                        }
                    }
                });

                //回答内容
                helper.setText(R.id.tv_content, StringUtil.replaceAllIMG(StringUtil.getString(answerModel.content)));

                mAvatar.setImageURI(answerModel.head_img);

                mAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onCallback(v, position, COMMENT, answerModel);
                        }
                    }
                });

                break;
        }

    }
}
