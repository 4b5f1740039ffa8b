/*
 * Adapter whose rows are a swipe layout that wraps a caller's content layout and a right-side menu
 * layout. A single delegate claims every item with one fixed wrapper layout. onViewHolderCreated
 * fills the wrapper's content and menu containers once per holder. Each bind applies the swipe
 * flag, wires menu clicks to OnMenuItemClickListener, and then calls the subclass's swipeConvert.
 */
package com.quavimex.android.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavimex.android.R;
import com.quavimex.android.ui.widget.adapter.base.ItemViewDelegate;
import com.quavimex.android.ui.widget.adapter.base.ViewHolder;
import com.quavimex.android.ui.widget.swipemenu.SwipeHorizontalMenuLayout;

import java.util.List;

/**
 * @description 带滑动菜单的Adapter
 */
public abstract class BaseSwipMenuAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;
    protected int mSwipMenuId;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    /**
     * Read on each bind, so a change reaches rows only as they are rebound.
     */
    private boolean swipMenuEable = true;
    private OnMenuItemClickListener mOnSwipeListener;

    public BaseSwipMenuAdapter(Context context, int layoutId, int itemMenuId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        mSwipMenuId = itemMenuId;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mLayoutId = layoutId;
        mDatas = datas;
        // Every item maps to this delegate, so all rows share one view type and the same wrapper
        // layout.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.layout_swiplayout;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                BaseSwipMenuAdapter.this.convert(holder, t, position);
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }
        });
    }

    @Override
    public void onViewHolderCreated(ViewHolder viewHolder, View itemView) {
        super.onViewHolderCreated(viewHolder, itemView);
        // The root of the wrapper layout must be a SwipeHorizontalMenuLayout, or this cast throws.
        SwipeHorizontalMenuLayout sml = (SwipeHorizontalMenuLayout) itemView;
        ViewGroup smContentView = (ViewGroup) sml.findViewById(R.id.smContentView);
        ViewGroup smMenuViewRight = (ViewGroup) sml.findViewById(R.id.smMenuViewRight);
        // Both views are inflated with attachToRoot false and then added by hand, so they become
        // children of their containers only once per holder.
        View viewPf = mInflater.inflate(mLayoutId, smContentView, false);
        if (viewPf != null)
            smContentView.addView(viewPf);
        View menu = mInflater.inflate(mSwipMenuId, smMenuViewRight, false);
        if (menu != null)
            smMenuViewRight.addView(menu);
    }

    protected abstract void swipeConvert(ViewHolder holder, T t, int position);

    /**
     * 设置是否允许侧滑，默认是允许的
     */
    public void setSwipeMenuEnabled(boolean swipMenuEable) {
        this.swipMenuEable = swipMenuEable;
    }

    public boolean isSwipMenuEable() {
        return swipMenuEable;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onSwipeListener) {
        this.mOnSwipeListener = onSwipeListener;
    }

    protected void convert(final ViewHolder holder, T t, final int position) {
        final SwipeHorizontalMenuLayout sml = (SwipeHorizontalMenuLayout) holder.getView(R.id.sml);
        // Set on every bind so that a recycled row picks up the current flag.
        sml.setSwipeEnable(swipMenuEable);
        final ViewGroup menuRoot = (ViewGroup) holder.getView(R.id.smMenuViewRight);
        // Only the first child of the menu container is examined, which is the menu view added in
        // onViewHolderCreated.
        View menuChild = menuRoot.getChildAt(0);
        if (menuChild instanceof ViewGroup) {
            final ViewGroup menuRootItem = (ViewGroup) menuChild;
            int childCount = menuRootItem.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View mMenuItemView = menuRootItem.getChildAt(i);
                // Each menu button's id is replaced by its index, which the listener receives as
                // id. For example, a menu with three buttons gets ids 0, 1 and 2, and tapping the
                // second one reports 1.
                mMenuItemView.setId(i);
                mMenuItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A false return closes the menu and true keeps it open. With no listener
                        // the menu stays open. Position is the holder's current adapter position.
                        int currentPosition = holder.getAdapterPosition();
                        // A negative adapter position means the row is no longer in the adapter,
                        // so the click is ignored.
                        if (currentPosition < 0) {
                            return;
                        }
                        if (mOnSwipeListener != null && !mOnSwipeListener.onMenuItemClick(currentPosition, sml, v.getId())) {
                            sml.smoothCloseMenu();
                        }
                    }
                });
            }
        } else {
            // A menu made of a single view reports id 0 and otherwise behaves like the buttons in
            // the loop.
            menuChild.setId(0);
            menuChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition < 0) {
                        return;
                    }
                    if (mOnSwipeListener != null && !mOnSwipeListener.onMenuItemClick(currentPosition, sml, v.getId())) {
                        sml.smoothCloseMenu();
                    }
                }
            });
        }
        // Subclass binding runs last, after the menu wiring.
        swipeConvert(holder, t, position);
    }

    public interface OnMenuItemClickListener {
        /**
         * 点击菜单回调
         *
         * @param sml      点击的SwipeMenuView
         * @return true ：不调用smoothCloseMenu
         */
        boolean onMenuItemClick(int position, View sml, int id);
    }
}
