/*
 * Draws one entry of a function grid from a FunctionModel: a title, an icon resource and an unread
 * badge. inflate creates adapter_gridview_mine_function_item and caches the four views. bind reads
 * the model at the position, sets the text and icon, passes the unread count to
 * UnreadMsgUtils.show for the MsgView badge and hides the divider.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.widget.MsgView;
import com.flyco.tablayout.widget.UnreadMsgUtils;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.FunctionModel;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SingleWonder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class HomeMineFunctionViewHolder implements SingleWonder<FunctionModel, HomeMineFunctionViewHolder> {
    private TextView mText;
    private View mDivider;
    private ImageView mImage;
    private MsgView mUnread;

    @Override
    public HomeMineFunctionViewHolder newInstance() {
        return new HomeMineFunctionViewHolder();
    }

    @Override
    public void bind(Context context, final int position, List<FunctionModel> data, final onAdapterCallback clickListener) {
        final FunctionModel model = data.get(position);
        mText.setText(model.title);
        mImage.setImageResource(model.resid);
        // How the badge looks for a given count, zero included, is decided by UnreadMsgUtils from
        // the tab-layout library, not by this holder.
        UnreadMsgUtils.show(mUnread,model.unread);
        // The divider is hidden at every position, unlike the list holders here that hide it only
        // on the last row.
        mDivider.setVisibility(View.GONE);
    }


    @Override
    public View inflate(LayoutInflater inflater, ViewGroup group) {
        final View convertView = inflater.inflate(R.layout.adapter_gridview_mine_function_item, null);
        mText = (TextView) convertView.findViewById(R.id.tv_title);
        mImage = (ImageView) convertView.findViewById(R.id.iv_pic);
        mUnread = (MsgView) convertView.findViewById(R.id.msg_unread_num);
        mDivider = convertView.findViewById(R.id.view_divider);
        AutoUtils.auto(convertView);
        return convertView;
    }
}
