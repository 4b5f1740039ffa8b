/*
 * RecyclerView adapter that picks each row's layout and binding through registered
 * ItemViewDelegates and keeps the list in mDatas. Creating a holder inflates the layout of the
 * matching delegate and passes the holder to onViewHolderCreated. Binding passes the item at that
 * position to the delegate manager. updateData replaces the list, either by diffing the old list
 * against the new one or by doing a full refresh, and hands refreshes started off the main thread
 * to uiHandler. bindToRecyclerView must run before getViewByPosition is called without a
 * RecyclerView argument.
 */
package com.quavimex.android.ui.widget.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavimex.android.ui.widget.adapter.base.ItemViewDelegate;
import com.quavimex.android.ui.widget.adapter.base.ItemViewDelegateManager;
import com.quavimex.android.ui.widget.adapter.base.ViewHolder;
import com.quavimex.android.ui.widget.adapter.diff.DefaultDiffCallback;
import com.quavimex.android.ui.widget.adapter.diff.DefaultDiffUtil;

import java.util.List;

/**
 * @description 基础item适配器
 */

public class BaseMultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    protected ItemViewDelegateManager mItemViewDelegateManager;
    protected LayoutInflater mLayoutInflater;
    /**
     * Null until enableDiff is called, and while null, updateData always takes the full-refresh
     * path.
     */
    private DefaultDiffUtil.Callback diffCallback = null;

    public BaseMultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
        mItemViewDelegateManager = new ItemViewDelegateManager();
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegate registered, every position uses the superclass's default view type.
        if (!useItemViewDelegateManager())
            return super.getItemViewType(position);
        return mItemViewDelegateManager.getItemViewType(getItem(position),position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType came from getItemViewType, so the manager maps it back to the delegate that
        // claimed the item.
        ItemViewDelegate itemViewDelegate = mItemViewDelegateManager.getItemViewDelegate(viewType);
        int layoutId = itemViewDelegate.getItemViewLayoutId();
        // Inflated without attaching to parent, because RecyclerView attaches the item view
        // itself.
        ViewHolder holder = createViewHolder(getItemView(layoutId, parent));
        // Runs once per new holder, before any bind, so subclasses can build child views here
        // rather than on every bind.
        onViewHolderCreated(holder,holder.getConvertView());
        return holder;
    }

    protected ViewHolder createViewHolder(View view) {
        return ViewHolder.createViewHolder(mContext, view);
    }

    public void onViewHolderCreated(ViewHolder viewHolder, View itemView){}

    public void convertData(ViewHolder holder, T t,int position) {
        mItemViewDelegateManager.convert(holder, t,position);
    }

    public T getItem(int position) {
        // A null list, or a position at or past the end, yields null instead of an exception.
        if (getDatas() != null && getDatas().size() > position) {
            return getDatas().get(position);
        }
        return null;
    }
    protected boolean isEnabled(int viewType) {
        return true;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convertData(holder, getItem(position),position);
    }

    @Override
    public int getItemCount() {
        int itemCount = mDatas == null ? 0 : mDatas.size();
        return itemCount;
    }

    public List<T> getDatas() {
        return mDatas;
    }
    public boolean isNullOrEmpty() {
        return mDatas == null || mDatas.isEmpty();
    }
    @Nullable
    public View getViewByPosition(int position, @IdRes int viewId){
        checkNotNull();
        // Throws unless bindToRecyclerView has already stored the RecyclerView.
        return getViewByPosition(getRecyclerView(), position, viewId);
    }
    @Nullable
    public View getViewByPosition(RecyclerView recyclerView, int position, @IdRes int viewId){
        if (recyclerView == null) return null;
        // The lookup is by layout position, so a row that is not currently laid out gives a null
        // holder and a null result.
        ViewHolder viewHolder = (ViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (viewHolder == null) return null;
        return viewHolder.getView(viewId);
    }

    private RecyclerView mRecyclerView;
    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
    protected void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }
    protected void checkNotNull() {
        if (getRecyclerView() == null) {
            throw new RuntimeException("please bind recyclerView first!");
        }
    }
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Binding happens once, and a second call throws instead of replacing the stored
        // RecyclerView.
        if (getRecyclerView() != null) {
            throw new RuntimeException("Don't bind twice");
        }
        setRecyclerView(recyclerView);
        getRecyclerView().setAdapter(this);
    }
    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }
    public BaseMultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        mItemViewDelegateManager.addDelegate(itemViewDelegate);
        return this;
    }
    public BaseMultiItemTypeAdapter addItemViewDelegate(int viewType, ItemViewDelegate<T> itemViewDelegate) {
        mItemViewDelegateManager.addDelegate(viewType, itemViewDelegate);
        return this;
    }

    protected boolean useItemViewDelegateManager() {
        // Becomes true once any delegate is registered, which switches getItemViewType over to the
        // manager.
        return mItemViewDelegateManager.getItemViewDelegateCount() > 0;
    }

    /**
     * 更新当前数据(如果网络的数据有变化，建议使用此方法来更新list列表)
     * @param data 全量的数据
     * 在数据量大的列表上，更新局部差异数据性能是高于false方式(全量刷新)
     * 无论哪个线程均可以调用，非主线程时改为全量刷新
     */
    public boolean updateData(List<T> data) {
        // A full refresh is used when diffing is off, when nothing is shown yet, or when the new
        // list is null or empty.
        if (diffCallback == null || getItemCount() == 0 || data == null || data.size() == 0) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.mDatas = data;
                notifyDataSetChanged();
            } else {
                // Dropping any queued refresh first means only the latest posted list gets
                // applied, and arg1 of 1 tells uiHandler to swap in the list carried in obj.
                uiHandler.removeMessages(WHAT_NOTIFY_DATA_SET_CHANGED);
                uiHandler.sendMessage(uiHandler.obtainMessage(WHAT_NOTIFY_DATA_SET_CHANGED, 1, 0, data));
            }
            return false;
        }
        // The diff runs on the calling thread, and mDatas is replaced before any notification goes
        // out.
        DefaultDiffUtil diffUtil = new DefaultDiffUtil(mDatas, data, diffCallback);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffUtil);
        this.mDatas = data;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Granular insert, remove, move and change events are sent only on the main thread,
            // and only this path returns true.
            diffResult.dispatchUpdatesTo(this);
            return true;
        }
        // Here the list is already swapped, so the message carries arg1 of 0 and only triggers a
        // full refresh.
        uiHandler.removeMessages(WHAT_NOTIFY_DATA_SET_CHANGED);
        uiHandler.sendEmptyMessage(WHAT_NOTIFY_DATA_SET_CHANGED);
        return false;
    }
    /**
     * 允许全量的差异刷新
     */
    public void enableDiff() {
        enableDiff(new DefaultDiffCallback());
    }
    /**
     * 允许全量的差异刷新
     */
    public void enableDiff(DefaultDiffUtil.Callback callback) {
        // Passing null turns diffing back off.
        diffCallback = callback;
    }

    /**
     * Bound to the main looper so that notifyDataSetChanged runs on the main thread, and the
     * normal dispatch through super still follows.
     */
    protected Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message message) {
            if (message.what == WHAT_NOTIFY_DATA_SET_CHANGED) {
                if (message.arg1 == 1) {
                    // Only messages from the full-refresh path carry a list, and only those
                    // replace the data here.
                    mDatas = (List<T>) message.obj;
                }
                notifyDataSetChanged();
            }
            super.dispatchMessage(message);
        }
    };
    private static final int WHAT_NOTIFY_DATA_SET_CHANGED = 0x01;
}
