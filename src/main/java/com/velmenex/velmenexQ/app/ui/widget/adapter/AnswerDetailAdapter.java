/*
 * Binds a question-and-answer detail list that mixes four kinds of rows: a question title map, the
 * answer author's block, an answer body map, and then comment models with nested replies. The view
 * type comes purely from the adapter position, so the data list must hold those objects in that
 * order. Every row sends its clicks to one shared callback with the position, the view type
 * constant and the item, so the host can tell which kind of row was tapped. Comment and reply
 * expansion flags live on each CommentModel, so they survive row recycling.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.view.View;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.AnswerModel;
import com.velmenex.velmenexQ.api.model.CommentModel;
import com.velmenex.velmenexQ.app.ui.widget.ComentsDetailContainer;
import com.velmenex.velmenexQ.app.ui.widget.ImageTextContainer;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;
import java.util.Map;

public class AnswerDetailAdapter extends BaseQuickAdapter<Object> {

    /**
     * View type ids. getDefItemViewType also compares positions against HEADER1 (0) and SECTION
     * (2), so these values double as position markers.
     */
    public final static int HEADER1 = 0x00;
    public final static int COMMENT = 0x01;
    public final static int SECTION = 0x02;
    public final static int HEADER2 = 0x03;
    /**
     * One limit shared by two checks: the number of comment text lines, and the number of replies,
     * before an expand toggle appears.
     */
    private final static int CONTENT_DESC_MAX_LINE = 4;
    /**
     * May stay null. Every click handler checks it before calling.
     */
    private onMultiAdapterCallback callback;

    /**
     * Registers one layout per view type. convert casts each item to the class that its row's
     * layout expects.
     */
    public AnswerDetailAdapter(List<Object> data) {
        super(data);
        addItemType(HEADER1, R.layout.adapter_answer_header1);
        addItemType(HEADER2, R.layout.adapter_answer_header2);
        addItemType(COMMENT, R.layout.adapter_comment_item);
        addItemType(SECTION, R.layout.adapter_answer_section_heaer);
    }

    /**
     * Maps position to type: 0 gives HEADER1, 1 gives SECTION, 2 (equal to the SECTION constant)
     * gives HEADER2, and anything else gives COMMENT. For example, position 5 is bound as a
     * comment whatever its item's class.
     */
    @Override
    protected int getDefItemViewType(int position) {
        int itemType = COMMENT;
        if (SECTION == position) {
            itemType = HEADER2;
        } else if (1 == position) {
            itemType = SECTION;
        } else if (HEADER1 == position) {
            itemType = HEADER1;
        }
        return itemType;
    }

    public void setAdapterCallback(onMultiAdapterCallback listener) {
        this.callback = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, final int position) {
        switch (helper.getItemViewType()) {
            case HEADER1:
                // Expects a Map with a "title" entry. If that entry is missing, toString on the
                // null value throws NullPointerException.
                final Map header = (Map) item;
                final TextView mTitle = (TextView) helper.getView(R.id.tv_question_title);
                mTitle.setText(StringUtil.trimAndLinefeed(header.get("title").toString()));
                mTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null) {
                            callback.onCallback(view, position, HEADER1, header);
                        }
                    }
                });
                break;
            case COMMENT:

                final CommentModel model = (CommentModel) item;

                helper.setText(R.id.tv_username, StringUtil.getString(model.nickname));
                helper.setText(R.id.tv_time, StringUtil.getString(model.create_time));

                WTImageView mAvatar = (WTImageView) helper.getView(R.id.img_user_avatar);

                final TextView mContent = (TextView) helper.getView(R.id.tv_content);

                final TextView mShrink = (TextView) helper.getView(R.id.tv_shrink);

                // The container's selected state carries model.unread.
                helper.getView(R.id.ll_comment_container).setSelected(model.unread);

                mContent.setText(StringUtil.getString(model.content));
                // Resets the limit before measuring. A recycled view may still be capped at 4
                // lines, which would make getLineCount report at most 4 and keep the toggle
                // hidden.
                mContent.setMaxLines(Integer.MAX_VALUE);
                // The line count is only valid after layout, so the check is posted to run once
                // the new text has been laid out.
                mContent.post(new Runnable() {
                    @Override
                    public void run() {
                        int line = mContent.getLineCount();
                        // Example: 6 lines exceeds 4, so the toggle shows and a collapsed comment
                        // is capped at 4 lines. With 3 lines the toggle is hidden.
                        if (line > CONTENT_DESC_MAX_LINE) {
                            mShrink.setVisibility(View.VISIBLE);
                            mShrink.setSelected(model.isexpand);
                            if (model.isexpand) {
                                mContent.setMaxLines(Integer.MAX_VALUE);
                                mShrink.setText(R.string.minify);
                            } else {
                                mShrink.setText(R.string.expand);
                                mContent.setMaxLines(CONTENT_DESC_MAX_LINE);
                            }
                        } else {
                            mShrink.setVisibility(View.GONE);
                        }
                    }
                });
                mShrink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the flag stored on the model, so a rebind restores the same state.
                        // requestLayout makes the new max-lines value take effect at once.
                        model.isexpand = !model.isexpand;
                        mShrink.setSelected(model.isexpand);
                        if (model.isexpand) {
                            mShrink.setText(R.string.minify);
                            mContent.setMaxLines(Integer.MAX_VALUE);
                            mContent.requestLayout();
                        } else {
                            mShrink.setText(R.string.expand);
                            mContent.setMaxLines(CONTENT_DESC_MAX_LINE);
                            mContent.requestLayout();
                        }
                    }
                });

                mAvatar.setImageURI(model.head_img);

                // The content and the avatar both report COMMENT with the same model, so the host
                // tells them apart by the view passed in.
                mContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onCallback(v, position, COMMENT, model);
                        }
                    }
                });
                mAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onCallback(v, position, COMMENT, model);
                        }
                    }
                });


                View mReplyContainer = helper.getView(R.id.ll_reply_container);
                final TextView mreplyshrink = (TextView) helper.getView(R.id.tv_shrink_reply);
                final ComentsDetailContainer container = (ComentsDetailContainer) helper.getView(R.id.comentsdetailcontainer);
                // Replies show only when the list is non-null and non-empty. The reply toggle
                // appears only above 4 replies; collapsed passes 4 to the container and expanded
                // passes -1.
                if (model.mReplys != null && model.mReplys.size() != 0) {
                    mReplyContainer.setVisibility(View.VISIBLE);
                    if (model.mReplys.size() > CONTENT_DESC_MAX_LINE) {
                        mreplyshrink.setVisibility(View.VISIBLE);
                        if (model.isexpandreply) {
                            mreplyshrink.setText(R.string.minify);
                            container.setMaxShowLine(-1);
                        } else {
                            mreplyshrink.setText(R.string.expand);
                            container.setMaxShowLine(CONTENT_DESC_MAX_LINE);
                        }
                    } else {
                        mreplyshrink.setVisibility(View.GONE);
                    }
                } else {
                    mReplyContainer.setVisibility(View.GONE);
                }
                // Container setup runs even when the reply area is hidden, and setReplys receives
                // the list as it is, even when it is null or empty.
                container.setTextSize(AutoUtils.getPercentHeightSize(32));
                container.setAdapterCallback(callback);
                container.setNicknameColor(ResourcesUtil.getColor(R.color.sub_color_blue));
                container.setReplyMessageColor(ResourcesUtil.getColor(R.color.sub_color_content));
                // Sets the reply limit again from isexpandreply alone, so this value (-1 when
                // expanded, 4 when collapsed) is what applies for every comment, including those
                // with 4 or fewer replies.
                container.setMaxShowLine(model.isexpandreply ? -1 : 4);
                container.setCommentId(model.id);
                container.setPosition(position);
                container.setReplys(model.mReplys);
                // Flips the stored reply flag and calls showLine on the already-populated
                // container instead of rebinding the row.
                mreplyshrink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        model.isexpandreply = !model.isexpandreply;
                        mreplyshrink.setSelected(model.isexpandreply);
                        if (model.isexpandreply) {
                            mreplyshrink.setText(R.string.minify);
                            container.showLine(-1);
                        } else {
                            mreplyshrink.setText(R.string.expand);
                            container.showLine(CONTENT_DESC_MAX_LINE);
                        }

                    }
                });
                break;
            case SECTION:
                final AnswerModel answermodel = (AnswerModel) item;
                WTImageView mAvatar1 = (WTImageView) helper.getView(R.id.wtiv_user_avatar);
                TextView mAgreeNumber = (TextView) helper.getView(R.id.btn_agree);

                TextView mUsername = (TextView) helper.getView(R.id.tv_username);
                TextView mUserSign = (TextView) helper.getView(R.id.tv_usersign);

                mAvatar1.setImageURI(answermodel.head_img);

                mUsername.setText(answermodel.nickname);
                mUserSign.setText(answermodel.sign);
                mAgreeNumber.setText(String.valueOf(answermodel.agree));

                // The agree button is drawn selected when resultAld equals 0.
                mAgreeNumber.setSelected(answermodel.resultAld == 0);
                // The agree button and the avatar both send SECTION with the AnswerModel, so the
                // host tells them apart by the view.
                mAgreeNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callback != null) {
                            callback.onCallback(view, position, SECTION, answermodel);
                        }
                    }
                });
                mAvatar1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onCallback(v, position, SECTION, answermodel);
                        }
                    }
                });
                break;
            case HEADER2:
                // Expects a "content" entry and an Integer "comment" entry. A missing count would
                // throw when it is unboxed into num.
                final Map header1 = (Map) item;
                ImageTextContainer mTitle1 = (ImageTextContainer) helper.getView(R.id.ll_answer_info);
                mTitle1.setText(header1.get("content").toString());

                View mCommentLayout = helper.getView(R.id.layout_comment_number);
                TextView mQuestionComment = (TextView) helper.getView(R.id.tv_question_count);
                int num = (Integer) header1.get("comment");
                // A count of zero or less hides the comment-count bar. A count of 12 shows the bar
                // with 12 in parentheses after the label.
                if (num <= 0) {
                    mCommentLayout.setVisibility(View.GONE);
                } else {
                    mCommentLayout.setVisibility(View.VISIBLE);
                    mQuestionComment.setText("评论(" + num + ")");
                }
                break;
        }
    }
}
