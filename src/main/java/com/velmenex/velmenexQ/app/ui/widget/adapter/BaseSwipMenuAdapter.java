/*
 * Base adapter for rows that sit inside a horizontal swipe-to-reveal menu. Each row is first
 * created from the shared swipe wrapper layout. The subclass's content layout is then inflated
 * into the wrapper's content area when the holder is created. Each bind sets whether swiping is
 * allowed and the menu button's text and click handling, then hands the row to the subclass's
 * swipeConvert.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smrv.SwipeHorizontalMenuLayout;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public abstract class BaseSwipMenuAdapter<T> extends BaseQuickAdapter<T> {

    private OnMenuItemClickListener mOnSwipeListener;
    private boolean swipMenuEable = true;
    private int layoutId;


    /**
     * The superclass always gets the wrapper layout. A layoutId of 0 means the content layout is
     * picked per view type from the types registered with addItemType.
     */
    public BaseSwipMenuAdapter(int layoutId, List data) {
        super(R.layout.layout_swiplayout, data);
        this.layoutId = layoutId;
    }


    @Override
    public void onViewHolderCreated(BaseViewHolder holder, View itemView, int viewType) {
        super.onViewHolderCreated(holder, itemView, viewType);
        SwipeHorizontalMenuLayout swiplayout = (SwipeHorizontalMenuLayout) itemView;

        // Example: CollectListAdapter passes 0, so view type 1 inflates the layout it registered
        // for type 1.
        int layRes = layoutId == 0 ? getLayoutResId(viewType) : layoutId;
        // Inflates against the content area to get correct layout params, but without attaching,
        // and then adds the view explicitly below.
        View cityView = mLayoutInflater.inflate(layRes, (RelativeLayout) swiplayout.findViewById(R.id.smContentView), false);
        if (cityView != null) {
            AutoUtils.auto(cityView);
            RelativeLayout smContentView = (RelativeLayout) swiplayout.findViewById(R.id.smContentView);
            smContentView.addView(cityView);
        }
    }


    public void setSwipeMenuEnabled(boolean enable) {
        this.swipMenuEable = enable;
    }

    public boolean isSwipMenuEable() {
        return swipMenuEable;
    }

    public String getMenuText() {
        return ResourcesUtil.getStringRes(R.string.delete);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.mOnSwipeListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, T t, int position) {
        final SwipeHorizontalMenuLayout sml = (SwipeHorizontalMenuLayout) holder.getView(R.id.sml);
        // Set on every bind because holders are recycled between positions.
        sml.setSwipeEnable(swipMenuEable);
        final TextView menuTextview = (TextView) holder.getView(R.id.tv_swipMenuText);
        menuTextview.setText(getMenuText());
        menuTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the listener returns true, the menu stays open; if it returns false, the menu
                // closes. The position is read at click time with getLayoutPosition, so it matches
                // the row's current place. The direction argument is always 0.
                if (mOnSwipeListener != null) {
                    //拦截点击事件
                    if (!mOnSwipeListener.onMenuItemClick(holder.getLayoutPosition(), sml, 0)) {
                        sml.smoothCloseMenu();
                    }
                }
            }
        });


        swipeConvert(holder, t, position);
    }

    public interface OnMenuItemClickListener {
        public boolean onMenuItemClick(int position, View swipMenuView, int direction);
    }

    /**
     * Subclasses bind their own content views here, after the swipe menu is set up.
     */
    protected abstract void swipeConvert(BaseViewHolder holder, T t, int position);
}
