/*
 * A Realm-backed RecyclerView adapter that wraps every row in a horizontal swipe layout. One
 * delegate serves all items with a shared wrapper layout. When a holder is created, the subclass's
 * content layout and menu layout are inflated into the wrapper's two slots. On each bind, swiping
 * is switched on or off from the current flag and click listeners are attached to the menu
 * buttons. Those listeners close the menu and report the row position and button id. swipeConvert
 * is then called so the subclass can fill in the content.
 */
package com.velmenex.velmenexQ.realm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavimex.android.ui.widget.adapter.base.ItemViewDelegate;
import com.quavimex.android.ui.widget.adapter.base.ViewHolder;
import com.quavimex.android.ui.widget.swipemenu.SwipeHorizontalMenuLayout;
import com.velmenex.velmenexQ.R;

import io.realm.OrderedRealmCollection;
import io.realm.RealmModel;

public abstract class BaseRealmSwipMenuAdapter<T extends RealmModel> extends RealmMultiltemTypeAadapter<T> {

    protected LayoutInflater mInflater;

    protected int mLayoutId, mSwipMenuId;

    private boolean swipMenuEable = true;

    private OnMenuItemClickListener mOnSwipeListener;

    public BaseRealmSwipMenuAdapter(Context context, int layoutId, int swipMenuId, OrderedRealmCollection<T> data) {
        // Passes true for automatic updates, so changes in the Realm collection are sent on to the
        // RecyclerView.
        super(context, data, true);
        this.mLayoutId = layoutId;
        this.mSwipMenuId = swipMenuId;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;

        // isForViewType always returns true, so every row uses this one delegate and layout.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.layout_swiplayout;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T o, int position) {
                BaseRealmSwipMenuAdapter.this.convert(holder, o, position);
            }
        });



    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
        super.onViewHolderCreated(holder, itemView);
        // The root of layout_swiplayout must be a SwipeHorizontalMenuLayout for this cast to
        // succeed.
        SwipeHorizontalMenuLayout smChildView = (SwipeHorizontalMenuLayout) itemView;
        ViewGroup contentView = (ViewGroup) smChildView.findViewById(R.id.smContentView);
        ViewGroup mMenuViewRight = (ViewGroup) smChildView.findViewById(R.id.smMenuViewRight);

        // Inflating without attaching lets the slot's layout params apply, and then the view is
        // added exactly once per holder.
        View contentItemView = mInflater.inflate(mLayoutId, contentView, false);
        if (contentItemView != null) {
            contentView.addView(contentItemView);
        }
        View swipItemView = mInflater.inflate(mSwipMenuId, mMenuViewRight, false);
        if (swipItemView != null) {
            mMenuViewRight.addView(swipItemView);
        }
    }

    public void setSwipeMenuEnabled(boolean enabled) {
        this.swipMenuEable = enabled;
    }

    public boolean isSwipMenuEable() {
        return swipMenuEable;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnSwipeListener = onMenuItemClickListener;
    }

    protected void convert(ViewHolder holder, T o, final int position) {
        final SwipeHorizontalMenuLayout swipeLayout = holder.getView(R.id.sml);
        // The flag is read at bind time, so changing it affects a row only when that row is bound
        // again.
        swipeLayout.setSwipeEnable(swipMenuEable);
        ViewGroup mMenuViewRight = holder.getView(R.id.smMenuViewRight);
        // Only the first child of the right menu slot is used; if it is a group, its children act
        // as the buttons.
        View menuChildView = mMenuViewRight.getChildAt(0);
        if (menuChildView instanceof ViewGroup) {
            ViewGroup menuLayout = (ViewGroup) menuChildView;
            int childCount = menuLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = menuLayout.getChildAt(i);
                // Button ids are their child indexes: a menu with three buttons gets ids 0, 1 and
                // 2, and these reach the listener as menuId.
                childAt.setId(i);
                // Listeners are set again on each bind, and the position is read from the holder
                // at tap time, so it always belongs to the item currently bound.
                childAt.setOnClickListener(view -> {
                    int adapterPosition = holder.getAdapterPosition();
                    if (mOnSwipeListener != null && adapterPosition >= 0) {
                        swipeLayout.smoothCloseMenu();
                        mOnSwipeListener.onMenuItemClick(adapterPosition, swipeLayout, view.getId());
                    }
                });
            }
        } else {
            // A menu made of a single view gets id 0.
            menuChildView.setId(0);
            menuChildView.setOnClickListener(view -> {
                int adapterPosition = holder.getAdapterPosition();
                // getAdapterPosition returns -1 while a row is being removed or is not yet laid
                // out, and such taps are ignored.
                if (mOnSwipeListener != null && adapterPosition >= 0) {
                    swipeLayout.smoothCloseMenu();
                    mOnSwipeListener.onMenuItemClick(adapterPosition, swipeLayout, view.getId());
                }
            });
        }

        swipeConvert(holder, o, position);
    }

    /**
     * Subclasses bind the row's content views here, after the menu has been wired.
     */
    protected abstract void swipeConvert(ViewHolder holder, T o, int position);

    public interface OnMenuItemClickListener {

        /**
         * menuview is the row's swipe layout and menuId is the index-based id of the tapped
         * button.
         */
        void onMenuItemClick(int position, View menuview, int menuId);
    }
}
