/*
 * Binds system message rows: every position uses the one NORMAL layout, and each item is shown as
 * a MessageModel with its read state, time, content and sender name. The list must hold only
 * MessageModel objects, because convert casts each item without a check.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.MessageModel;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;

import java.util.List;

/**
 * 系统消息适配器
 */
public class MessageDetailAdapter extends BaseQuickAdapter<Object> {
    public static final int NORMAL = 1;

    public MessageDetailAdapter(Context context, List<Object> data) {
        super(data);
        addItemType(NORMAL, R.layout.adapter_message_center_item_text);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Returns NORMAL for every position, so the default branch in convert is never reached by
        // these rows.
        return NORMAL;
    }

    private onMultiAdapterCallback callback;

    public void setAdapterCallback(onMultiAdapterCallback listener) {this.callback = listener;}

    @Override
    protected void convert(BaseViewHolder helper, Object item, int position) {
        switch (helper.getItemViewType()) {

            case NORMAL:
                // A non-MessageModel item would throw ClassCastException at this cast.
                MessageModel model = (MessageModel) item;

                TextView mMessageTime = helper.getView(R.id.tv_message_time);

                View mReadState = helper.getView(R.id.ll_readstate_bg);

                TextView mMessageContent = helper.getView(R.id.tv_message_content);

                TextView mMessageName = helper.getView(R.id.tv_message_username);
                //是否已读
                mReadState.setSelected(Common.empty(model.status));

                //时间
                mMessageTime.setText(model.create_time);

                //内容
                mMessageContent.setText(model.content);
                //用户名
                mMessageName.setText(model.operson);

                break;
            default:

                break;
        }
    }
}
