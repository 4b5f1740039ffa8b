/*
 * Lists searched users with an invite button each, whose label and enabled state come from the
 * user's flag. An empty flag shows the invite label and enables the button, while any other flag
 * shows the invited label and disables it. Taps on the button go to the optional callback with the
 * row position and model.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.view.View;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.UserSearchModel;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

public class InvitationListAdapter extends BaseQuickAdapter<UserSearchModel> {
    private onAdapterCallback clickListener;

    public InvitationListAdapter(List<UserSearchModel> data) {
        super(R.layout.adapter_invitaion_list_item, data);
    }

    public void setAdapterCallback(onAdapterCallback clickListener) {this.clickListener = clickListener;}

    @Override
    protected void convert(BaseViewHolder helper, final UserSearchModel model, final int position) {
        TextView mUsernmae = helper.getView(R.id.tv_username);
        TextView mUsersign = helper.getView(R.id.tv_usersign);
        WTImageView mAvatar = helper.getView(R.id.img_user_avatar);
        TextView mInvitation = helper.getView(R.id.btn_invitation);
        mUsernmae.setText(StringUtil.getString(model.nickname));
        mUsersign.setText(StringUtil.getString(model.sign));

        // Common.empty(model.flag) decides both the label here and the enabled state below, so the
        // two always agree.
        if (Common.empty(model.flag)) {
            mInvitation.setText(R.string.invitation);
        } else {
            mInvitation.setText(R.string.invitationed);
        }

        // A disabled button gets no taps, so the callback is reached only for users whose flag is
        // empty.
        mInvitation.setEnabled(Common.empty(model.flag));
        mInvitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Position and model are captured when the row is bound; a row that is later
                    // rebound gets a new listener holding its new values.
                    clickListener.onCallback(v, position, model);
                }
            }
        });
        mAvatar.setImageURI(model.head_img);
    }
}
