package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for CarouselLayoutManager (azoft, not served here): only the members this app calls. A
 * horizontal carousel: items sit side by side around the centre item, at most maxVisibleItems on each
 * side, optionally wrapping around (circle layout); a PostLayoutListener may transform each item.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;

    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }

    /** Called for every laid out item with its distance (in items) from the centre. */
    public interface PostLayoutListener {
        void transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }

    private final int mOrientation;
    private final boolean mCircleLayout;
    private int mMaxVisibleItems = 2;
    private PostLayoutListener mPostLayoutListener;
    private final List<OnCenterItemSelectionListener> mListeners = new ArrayList<>();
    private int mScrollOffset;
    private int mItemSize;
    private int mCenterItem = RecyclerView.NO_POSITION;
    private int mPendingPosition = RecyclerView.NO_POSITION;

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        mOrientation = orientation;
        mCircleLayout = circleLayout;
    }

    public void setPostLayoutListener(PostLayoutListener listener) {
        mPostLayoutListener = listener;
        requestLayout();
    }

    /**
     * No check is made here; the library rejects a negative count.
     */
    public void setMaxVisibleItems(int maxVisibleItems) {
        mMaxVisibleItems = maxVisibleItems;
        requestLayout();
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        mListeners.add(listener);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Always true here, whatever the orientation or child count; the library scrolls horizontally
     * only for HORIZONTAL, and this stub lays items out along x alone.
     */
    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
        mScrollOffset = 0;
        mCenterItem = RecyclerView.NO_POSITION;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            mScrollOffset = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        mItemSize = Math.max(1, getDecoratedMeasuredWidth(first));
        detachAndScrapView(first, recycler);
        if (mPendingPosition != RecyclerView.NO_POSITION) {
            mScrollOffset = mPendingPosition * mItemSize;
            mPendingPosition = RecyclerView.NO_POSITION;
        }
        mScrollOffset = normalize(mScrollOffset, count);
        fill(recycler, count);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (getChildCount() == 0 || count == 0) {
            return 0;
        }
        int target = normalize(mScrollOffset + dx, count);
        int consumed = mCircleLayout ? dx : target - mScrollOffset;
        mScrollOffset = target;
        fill(recycler, count);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // A negative position is not rejected here as it is in the library; normalize later wraps
        // or clamps the resulting offset.
        mPendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int count = state.getItemCount();
        if (mItemSize == 0) {
            scrollToPosition(position);
            return;
        }
        int dx = position * mItemSize - mScrollOffset;
        if (mCircleLayout && count > 0) {
            int total = count * mItemSize;
            dx = ((dx % total) + total) % total;
            if (dx > total / 2) {
                dx -= total;
            }
        }
        recyclerView.smoothScrollBy(dx, 0);
    }

    /** Distance to scroll so that the item nearest to the centre is exactly centred. */
    int getOffsetCenterView() {
        if (mItemSize == 0) {
            return 0;
        }
        return Math.round(mScrollOffset / (float) mItemSize) * mItemSize - mScrollOffset;
    }

    private int normalize(int offset, int count) {
        if (mCircleLayout) {
            int total = count * mItemSize;
            return ((offset % total) + total) % total;
        }
        return Math.max(0, Math.min(offset, (count - 1) * mItemSize));
    }

    private void fill(RecyclerView.Recycler recycler, int count) {
        detachAndScrapAttachedViews(recycler);
        float center = mScrollOffset / (float) mItemSize;
        int nearest = Math.round(center);
        Set<Integer> placed = new HashSet<>();
        for (int k = 0; k <= mMaxVisibleItems; k++) {
            for (int i : k == 0 ? new int[]{nearest} : new int[]{nearest - k, nearest + k}) {
                int position = mCircleLayout ? ((i % count) + count) % count : i;
                if (position < 0 || position >= count || !placed.add(position)) {
                    continue;
                }
                View child = recycler.getViewForPosition(position);
                addView(child);
                measureChildWithMargins(child, 0, 0);
                int w = getDecoratedMeasuredWidth(child), h = getDecoratedMeasuredHeight(child);
                float diff = i - center;
                int left = getWidth() / 2 + Math.round(diff * mItemSize) - w / 2;
                int top = (getHeight() - h) / 2;
                layoutDecorated(child, left, top, left + w, top + h);
                if (mPostLayoutListener != null) {
                    mPostLayoutListener.transformChild(child, diff, mOrientation);
                }
            }
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        int centerItem = mCircleLayout ? ((nearest % count) + count) % count : nearest;
        if (centerItem != mCenterItem) {
            mCenterItem = centerItem;
            for (OnCenterItemSelectionListener listener : mListeners) {
                listener.onCenterItemChanged(centerItem);
            }
        }
    }
}
