/*
 * Blocked-user rows inside swipe-menu rows, each showing the entry's name and avatar. The menu
 * label is the base adapter's delete string, and taps on the menu go to the listener set through
 * the base adapter.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.BlackListModel;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

public class BlackListAdapter extends BaseSwipMenuAdapter<BlackListModel> {

    private onAdapterCallback clickListener;

    /**
     * layoutResId is the content layout placed inside the swipe wrapper. A value of 0 would make
     * the base choose layouts per view type instead.
     */
    public BlackListAdapter(int layoutResId, List<BlackListModel> data) {
        super(layoutResId, data);
    }

    public void setAdapterCallback(onAdapterCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void swipeConvert(BaseViewHolder helper, final BlackListModel item, int position) {

        TextView mUsernmae = (TextView) helper.getView(R.id.tv_username);
        WTImageView mAvatar = (WTImageView) helper.getView(R.id.img_user_avatar);

        mUsernmae.setText(StringUtil.getString(item.hname));
        mAvatar.setImageURI(item.himg);

    }

}
