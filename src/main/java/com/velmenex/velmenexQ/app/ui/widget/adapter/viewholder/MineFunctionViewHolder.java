/*
 * Renders one entry of a function menu list, with a title, an icon, an unread count, and a divider
 * and bottom padding that depend on the row's position. inflate caches the container, text, icon,
 * count and divider views from adapter_listview_mine_function_item. bind then fills those fields
 * from the FunctionModel at the position, so it needs inflate to have run first.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.FunctionModel;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SingleWonder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MineFunctionViewHolder implements SingleWonder<FunctionModel, MineFunctionViewHolder> {
    
    private LinearLayout mContainer;
    private TextView mText;
    private ImageView mImage;
    private TextView mUnread;
    private View mDivider;
    
    @Override
    public MineFunctionViewHolder newInstance() {
        return new MineFunctionViewHolder();
    }
    
    @Override
    public void bind(Context context, int position, List<FunctionModel> models, onAdapterCallback listener) {
        FunctionModel model = models.get(position);
        mText.setText(model.title);
        mImage.setImageResource(model.resid);
        // A negative unread count clears the badge text, while zero and above are shown as digits;
        // for example, -1 gives "" and 3 gives "3".
        mUnread.setText(model.unread < 0 ? "" : String.valueOf(model.unread));
        // Positions 3 and 7 hide the divider and get extra bottom spacing
        if (3 == position || 7 == position) {
            mDivider.setVisibility(View.GONE);
            
            // The 25 is converted by AutoUtils.getPercentHeightSize before it is used as the
            // bottom padding.
            mContainer.setPadding(0, 0, 0, AutoUtils.getPercentHeightSize(25));
        } else {
            // Both branches set visibility and padding, so a reused view that last showed row 3 or
            // 7 is reset for the other rows.
            mDivider.setVisibility(View.VISIBLE);
            mContainer.setPadding(0, 0, 0, 0);
        }
    }
    
    @Override
    public View inflate(LayoutInflater mInflater, ViewGroup parent) {
        // The layout is inflated with a null parent, so the root's layout params are not resolved
        // against the list.
        View view = mInflater.inflate(R.layout.adapter_listview_mine_function_item, null);
        mContainer = (LinearLayout) view.findViewById(R.id.layout_function_container);
        mText = (TextView) view.findViewById(R.id.tv_function_text);
        mImage = (ImageView) view.findViewById(R.id.img_function_icon);
        mUnread = (TextView) view.findViewById(R.id.tv_function_number);
        mDivider = view.findViewById(R.id.dlv_divider);
        AutoUtils.auto(view);
        return view;
    }
    
}
