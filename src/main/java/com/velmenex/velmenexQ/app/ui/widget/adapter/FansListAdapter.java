/*
 * Binds each FansModel into a row showing its nickname, its signature and its head image.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.FansModel;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

/**
 * 听众信息Adapter
 */
public class FansListAdapter extends BaseQuickAdapter<FansModel> {
    private onAdapterCallback clickListener;

    /**
     * The row layout comes from the caller and must contain the avatar, signature and user name
     * views looked up in convert.
     */
    public FansListAdapter(int layoutResId, List<FansModel> data){
        super(layoutResId,data);
    }
    public void setAdapterCallback(onAdapterCallback clickListener){
        this.clickListener = clickListener;
    }
    @Override
    protected void convert(BaseViewHolder helper, final FansModel model, final int position) {
        WTImageView mAvatar = helper.getView(R.id.img_user_avatar);
        TextView mUsersign = helper.getView(R.id.tv_usersign);
        TextView mUsernmae = helper.getView(R.id.tv_username);
        // Both text fields go through StringUtil.getString before display, while head_img is
        // passed straight to the image view.
        mUsernmae.setText(StringUtil.getString(model.nickname));
        mUsersign.setText(StringUtil.getString(model.sign));
        mAvatar.setImageURI(model.head_img);

    }

}
