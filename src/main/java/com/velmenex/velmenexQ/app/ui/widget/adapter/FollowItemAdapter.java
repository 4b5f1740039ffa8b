/*
 * Binds followed questions into swipeable rows whose menu text is the cancel-follow string. Each
 * row shows the question, the followed user's name and avatar, and an answer preview when content
 * is present. Three tap targets open different screens. The avatar opens the user's profile unless
 * fid matches the signed-in user, the question area opens the question by id, and the answer text
 * opens the answer by aid along with the question text.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.text.TextUtils;
import android.view.View;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.FollowModel;
import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.app.ui.activity.AnswerDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.QuestionDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.UserDetailActivity;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

/**
 * 关注管理Adapter
 */
public class FollowItemAdapter extends BaseSwipMenuAdapter<FollowModel> {
    private onAdapterCallback clickListener;

    public FollowItemAdapter(int layoutResId, List<FollowModel> data) {
        super(layoutResId, data);
    }

    @Override
    public String getMenuText() {
        return ResourcesUtil.getStringRes(R.string.cancel_follow);
    }

    public void setAdapterCallback(onAdapterCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void swipeConvert(BaseViewHolder helper, final FollowModel model, int position) {
        helper.setText(R.id.tv_recommend_title, StringUtil.trimAndLinefeed(model.questions));
        helper.setText(R.id.tv_username, StringUtil.getString(model.fname));
        // The signature view is hidden on every row.
        helper.setVisible(R.id.tv_user_signature, false);
        // The content view and its divider are shown or hidden together on each bind, because
        // recycled rows would otherwise keep the previous item's visibility; the preview goes
        // through StringUtil.getString and then StringUtil.replaceAllIMG.
        if(TextUtils.isEmpty(model.content)){
            helper.setVisible(R.id.tv_content, false);
            helper.setVisible(R.id.dlv_divider, false);
        }else{
            helper.setVisible(R.id.tv_content, true);
            helper.setVisible(R.id.dlv_divider, true);
            helper.setText(R.id.tv_content, StringUtil.replaceAllIMG(StringUtil.getString(model.content)));
        }

        WTImageView mAvatar = helper.getView(R.id.wtiv_user_avatar);
        mAvatar.setImageURI(model.fimg);

        helper.setOnClickListener(R.id.wtiv_user_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // fid is compared as text with the stored user id, so only other users' profiles open;
            // fid 17 against a stored id of "17" does nothing.
            if (!String.valueOf(model.fid).equals(UserDataUtil.getInstance().getId()))
                IntentUtil.openActivity(v.getContext(), UserDetailActivity.class).putStringExtra("username_key", model.fname)
                        .putIntExtra("userid_key", model.fid).start();
            }
        });
        helper.setOnClickListener(R.id.layout_question_container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.openActivity(v.getContext(), QuestionDetailActivity.class)
                            .putIntExtra("intent_extra_int_key", model.id).start();
                }
            }
        );
        // This listener is attached even when the content view is hidden, but a hidden view
        // receives no taps.
        helper.setOnClickListener(R.id.tv_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openActivity(v.getContext(), AnswerDetailActivity.class)
                        .putIntExtra("intent_extra_int_key", model.aid)
                        .putStringExtra("intent_extra_string_key", model.questions).start();
            }
        });
    }

}
