/*
 * Shows a plain String from a list as the text of one comment-reply row. inflate builds
 * adapter_comment_reply_item, keeps its message TextView and scales the row with AutoUtils. bind
 * then sets that TextView to the string at the given position, so inflate must run first.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SingleWonder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class CommentReplyItemHolder implements SingleWonder<String, CommentReplyItemHolder> {
    private TextView mMessage;   //评论内容

    @Override
    public CommentReplyItemHolder newInstance() {
        return new CommentReplyItemHolder();
    }

    @Override
    public void bind(Context context, final int position, List<String> data, final onAdapterCallback clickListener) {
        // The list entry goes straight to setText, with no formatting or null substitution.
        final String message = data.get(position);
        mMessage.setText(message);
    }


    @Override
    public View inflate(LayoutInflater inflater, ViewGroup group) {
        final View convertView = inflater.inflate(R.layout.adapter_comment_reply_item, null);
        mMessage = (TextView) convertView.findViewById(R.id.tv_message);
        AutoUtils.auto(convertView);
        return convertView;
    }
}
