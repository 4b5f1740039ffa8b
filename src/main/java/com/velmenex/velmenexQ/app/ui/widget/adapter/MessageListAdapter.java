/*
 * Binds each message-center entry into a recycled row showing its name, content, time, an
 * unread-count badge and one of two icons, all read straight from the MessageCenterModel.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.widget.MsgView;
import com.flyco.tablayout.widget.UnreadMsgUtils;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.MessageCenterModel;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;

import java.util.List;

public class MessageListAdapter extends BaseQuickAdapter<MessageCenterModel> {
    private onAdapterCallback clickListener;
    public MessageListAdapter(int layoutResId, List<MessageCenterModel> data) {
        super(layoutResId, data);

    }
    public void setAdapterCallback(onAdapterCallback clickListener) {
        this.clickListener = clickListener;
    }
    @Override
    protected void convert(BaseViewHolder helper, MessageCenterModel item, int position) {
        ImageView mAvatar = helper.getView(R.id.img_useravtar);
        MsgView mUnreadMsgNumber = helper.getView(R.id.tv_unread_number);
        TextView mMessageContent = helper.getView(R.id.tv_message_content);
        TextView mMessageName = helper.getView(R.id.tv_message_name);
        TextView mMessageTime = helper.getView(R.id.tv_message_time);

        mMessageTime.setText(item.create_time);
        mMessageContent.setText(item.content);
        // The name line shows the model's type field.
        mMessageName.setText(item.type);
        UnreadMsgUtils.show(mUnreadMsgNumber, item.count);
        // A typeId of 1 picks the btn_share_jubao icon, and any other value, such as 2, falls back
        // to message_icon_update.
        mAvatar.setImageResource(1 == item.typeId ? R.mipmap.btn_share_jubao : R.mipmap.message_icon_update);
    }
}
