/*
 * A comment input bar that keeps its publish button enabled only while the trimmed text is
 * non-empty, and reports its container's height on each layout. A tap on publish first asks the
 * listener's onPublish. If that returns true, the text goes out as a reply when showKeyboardAtView
 * has set a target, or otherwise as a new comment on the object given to setObjId. Results come
 * back through onPublishResult. A request whose code counts as successful also clears the text,
 * the reply target and the keyboard.
 */
package com.velmenex.velmenexQ.app.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.CommentModel;
import com.velmenex.velmenexQ.api.service.CommentReplyService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.QuestionService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.app.ui.activity.BaseActivity;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.KeyboardUtil;

import java.util.HashMap;
import java.util.Map;

public class PublishEditText extends LinearLayout implements TextWatcher {
    private static final String TAG = "PublishEditText";

    @BindView(R.id.et_comment)
    EditText mCommentContent;

    @BindView(R.id.btn_publish)
    TextView mPublish;

    @BindView(R.id.layout_bottomnavigator_container)
    LinearLayout mCommentContainer;

    private onLayoutChangeListener mOnLayoutChangeListener;
    private onPublishMessageListener mListener;

    /**
     * Holds the current binding. onDetachedFromWindow unbinds it and sets it to null, and
     * onAttachedToWindow binds again only when it is null, so the fields are bound at most once at
     * a time.
     */
    private Unbinder mUnbinder;

    public PublishEditText(Context context) {
        super(context);
        init();
    }

    public PublishEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The layout is inflated with this as its root, so its views become children of this
     * LinearLayout and can be bound before the text listener is added.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.widget_answer_container, this);
        mUnbinder = ButterKnife.bind(this, view);
        mCommentContent.addTextChangedListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach the bound fields are null, so re-attaching binds them again from this
        // view's children.
        if (mUnbinder == null) {
            mUnbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // getText trims its result, so input of only spaces, such as "   ", leaves the button
        // disabled.
        mPublish.setEnabled(!TextUtils.isEmpty(getText()));
    }

    public void setOnLayoutChangeListener(onLayoutChangeListener listener) {
        mOnLayoutChangeListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout pass, not only when changed is true, so the listener may receive
        // the same height many times.
        if (mOnLayoutChangeListener != null) {
            int height = mCommentContainer.getHeight();
            mOnLayoutChangeListener.onSizeChange(height);
        }
    }

    public String getText() {
        return mCommentContent.getText().toString().trim();
    }

    public void setText(CharSequence charSequence) {
        mCommentContent.setText(charSequence);
    }

    public void setOnPublishMessageListener(onPublishMessageListener listener) {
        mListener = listener;
    }

    @OnClick(R.id.btn_publish)
    void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_publish:
                if (mListener != null) {
                    String commentStr = getText();

                    // onPublish acts as a gate: returning false stops the request. With no
                    // listener set, nothing is sent.
                    if (mListener.onPublish(commentStr)) {
                        // showKeyboardAtView sets mCommentObject and hideKeyboardAtView clears it.
                        // Any non-null value makes the text a reply; otherwise it becomes a new
                        // comment.
                        if (mCommentObject != null) {
                            publishReply(commentStr);
                        } else {
                            publishComment(commentStr);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both values are sent with each new comment. publishComment returns without sending when
     * Common.empty reports mObjId as empty.
     */
    private int mObjId;
    private String mType;

    public void setObjId(int objId, String type) {
        mObjId = objId;
        mType = type;
    }

    private void publishComment(String comment) {
        if (TextUtils.isEmpty(comment) || Common.empty(mObjId)) {
            return;
        }

        // The button stays disabled while the request is pending, so further taps do not fire.
        // onError enables it again.
        mPublish.setEnabled(false);
        // The model is built locally from the current user's data. On success it is handed to the
        // listener with only its id taken from the server reply; create_time is a fixed literal
        // rather than a server time.
        final CommentModel model = new CommentModel();
        model.user_id = Integer.valueOf(UserDataUtil.getInstance().getId());
        model.content = comment;
        model.head_img = UserDataUtil.getInstance().getHead_img();
        model.create_time = "刚刚";
        model.nickname = UserDataUtil.getInstance().getNickname();
        model.type = "0";
        model.obj_id = mObjId;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", UserDataUtil.getInstance().getId());
        params.put("type", mType);
        params.put("commentInfo", comment);
        params.put("objId", mObjId);

        QuestionService.saveComment(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception exception) {
                // The callback can arrive after the view has been detached and unbound, when the
                // bound fields are null.
                if (mPublish != null) {
                    mPublish.setEnabled(true);
                }
                if (mListener != null) {
                    mListener.onPublishResult(false, null, null, null);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject content) {
                if (WTService.isRequestSuccessful(code)) {
                    // onPublishResult is called on success only when the reply carries
                    // resultCommentId, but the input is reset whenever the code is successful.
                    if (content.containsKey("resultCommentId")) {
                        int resultCommentId = content.getIntValue("resultCommentId");
                        model.id = resultCommentId;
                        if (mListener != null) {
                            mListener.onPublishResult(true, code, content, model);
                        }
                    }

                    if (mCommentContent != null) {
                        hideKeyboardAtView();
                        // Clearing the text fires afterTextChanged, which disables the button
                        // again because the text is now empty.
                        setText("");
                        // The cast requires the widget's context to be a BaseActivity; any other
                        // context throws ClassCastException here.
                        KeyboardUtil.hideKeyboardForCurrentFocus((BaseActivity) getContext());
                    }
                }
            }
        });
    }

    /**
     * 1、评论其他评论：传回来的参数需要：被评论人id 评论id 被评论人昵称
     * 2、评论其他回复：传回来的参数需要：被评论人id 回复id 被评论人昵称 以及回复对应的评论ID，索引系统是新建对象一个评论。
     */
    private void publishReply(final String comment) {
        if (TextUtils.isEmpty(comment)) {
            return;
        }

        mPublish.setEnabled(false);
        int pid = 0;
        int userId = 0;
        int oid = 0;
        String hname = "";
        // Example: replying to comment 3 sends commentId 3 with parent_id 0. Replying to reply 7
        // under comment 3 sends commentId 3 with parent_id 7. In both cases replyUserId is the
        // author being answered.
        if (mCommentObject instanceof CommentModel) {
            CommentModel commentModel = (CommentModel) mCommentObject;
            userId = commentModel.user_id;
            oid = commentModel.id;
            hname = commentModel.nickname;
        } else if (mCommentObject instanceof CommentModel.CommentReply) {
            CommentModel.CommentReply commentReply = (CommentModel.CommentReply) mCommentObject;
            userId = commentReply.user_id;
            pid = commentReply.id;
            oid = commentReply.commentId;
            hname = commentReply.hnickname;
        } else {
            return;
        }

        // In the local reply, user_id and hnickname come from the current user, while nickname
        // holds the name of the person being answered.
        final CommentModel.CommentReply reply = new CommentModel.CommentReply();
        reply.user_id = Integer.valueOf(UserDataUtil.getInstance().getId());
        reply.hnickname = UserDataUtil.getInstance().getNickname();
        reply.reply_user_id = userId;
        reply.parent_id = pid;
        reply.content = comment;
        reply.nickname = hname;
        reply.commentId = oid;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", UserDataUtil.getInstance().getId());
        params.put("replyUserId", userId);
        params.put("content", comment);
        params.put("commentId", oid);
        params.put("parent_id", pid);
        CommentReplyService.saveCommentReply(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception exception) {
                if (mPublish != null) {
                    mPublish.setEnabled(true);
                }
                if (mListener != null) {
                    mListener.onPublishResult(false, null, null, null);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject content) {
                if (WTService.isRequestSuccessful(code)) {
                    if (content.containsKey("resultComReplyId")) {
                        int resultCommentId = content.getIntValue("resultComReplyId");
                        reply.id = resultCommentId;
                        if (mListener != null) {
                            mListener.onPublishResult(true, code, content, reply);
                        }
                    }
                    if (mCommentContent != null) {
                        hideKeyboardAtView();
                        setText("");
                        KeyboardUtil.hideKeyboardForCurrentFocus((BaseActivity) getContext());
                    }
                }
            }
        });
    }

    private Object mCommentObject;

    /**
     * Stores the target so the next publish becomes a reply, and shows its author in the hint: a
     * comment's nickname or a reply's hnickname. For any other object the name in the hint is
     * empty.
     */
    public void showKeyboardAtView(Object commentObject) {
        mCommentObject = commentObject;

        String nickname = "";
        if (commentObject instanceof CommentModel) {
            CommentModel commentModel = (CommentModel) commentObject;
            nickname = commentModel.nickname;
        } else if (commentObject instanceof CommentModel.CommentReply) {
            CommentModel.CommentReply commentReply = (CommentModel.CommentReply) commentObject;
            nickname = commentReply.hnickname;
        }

        mCommentContent.requestFocus();
        mCommentContent.setHint("回复" + nickname + ": ");
        KeyboardUtil.showKeyboardAtView(mCommentContent);
    }

    /**
     * Only clears the reply target and restores the default hint. The keyboard is hidden by the
     * KeyboardUtil calls in the request callbacks.
     */
    public void hideKeyboardAtView() {
        mCommentObject = null;
        mCommentContent.setHint(R.string.comment_tip);
    }

    public interface onLayoutChangeListener {
        void onSizeChange(int height);
    }

    /**
     * onPublishResult receives false with null values on a network error. On success it receives
     * true with the code, the JSON content and the locally built CommentModel or CommentReply.
     */
    public interface onPublishMessageListener {
        boolean onPublish(String content);

        void onPublishResult(boolean result, String code, JSONObject jsonObject, Object object);
    }

    public interface onVoiceActionListener {
        void onVoiceAction(int action, long duration);
    }
}
