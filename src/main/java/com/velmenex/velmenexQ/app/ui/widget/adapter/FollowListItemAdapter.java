/*
 * Binds a swipe-menu list that mixes followed users and followed articles, choosing one of two row
 * layouts per item by its runtime class. getDefItemViewType picks the type, and swipeConvert fills
 * that layout from the matching model. Every row gets the same swipe menu label from a string
 * resource. The list must hold only FollowListModel or ArticlesModel objects, because any other
 * class falls into the article branch and fails its cast.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.ArticlesModel;
import com.velmenex.velmenexQ.api.model.FollowListModel;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

public class FollowListItemAdapter extends BaseSwipMenuAdapter<Object> {

    private final int FOLLOW = 0;
    private final int ARTICLE = 1;

    public FollowListItemAdapter(List<Object> data) {
        // Passes layout 0 because each row's layout comes from the two addItemType registrations
        // below rather than a single default.
        super(0, data);
        addItemType(FOLLOW, R.layout.adapter_fanslist_item);
        addItemType(ARTICLE, R.layout.adapter_blacklist_item);
    }

    @Override
    protected int getDefItemViewType(int position) {
        Object item = getItem(position);
        // Any object that is not a FollowListModel is treated as an article, so the ARTICLE branch
        // in swipeConvert casts it to ArticlesModel.
        return (item instanceof FollowListModel) ? FOLLOW : ARTICLE;
    }

    @Override
    public String getMenuText() {
        // The same label is returned for every row, whatever its type.
        return ResourcesUtil.getStringRes(R.string.cancel_follow);
    }

    private onMultiAdapterCallback clickListener;

    public void setMultiAdapterCallback(onMultiAdapterCallback clickListener) {this.clickListener = clickListener;}

    @Override
    protected void swipeConvert(BaseViewHolder helper, Object obj, int position) {
        // Hides the divider only on the last row. With 5 items, positions 0 to 3 show it and
        // position 4 hides it.
        helper.setVisible(R.id.dlv_divider, position != getItemCount() - 1);
        switch (helper.getItemViewType()) {
            case FOLLOW:
                TextView mUsername = helper.getView(R.id.tv_username);
                TextView mUsersign = helper.getView(R.id.tv_usersign);
                WTImageView mAvatar = helper.getView(R.id.img_user_avatar);
                FollowListModel model = (FollowListModel) obj;
                mAvatar.setImageURI(model.head_img);
                mUsersign.setText(StringUtil.getString(model.sign));
                mUsername.setText(StringUtil.getString(model.nickname));
                break;
            case ARTICLE:
                WTImageView mAvatar1 = helper.getView(R.id.img_user_avatar);
                TextView mUsername1 = helper.getView(R.id.tv_username);
                ArticlesModel model1 = (ArticlesModel) obj;
                mUsername1.setText(StringUtil.getString(model1.art_name));
                // Passes a default image resource so article rows without a usable image still
                // show a placeholder; the user rows above pass none.
                mAvatar1.setImageURI(model1.art_img, R.mipmap.new_image_default);
                break;
        }
    }
}
