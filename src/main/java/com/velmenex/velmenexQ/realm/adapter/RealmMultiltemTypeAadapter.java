package com.velmenex.velmenexQ.realm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.quavimex.android.ui.widget.adapter.MultiItemTypeAdapter;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollection;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmResults;

/**
 * RealmMultiltemTypeAadapter to work with Realm (http://realm.io), that is basically a modified RealmBaseAdapter.
 * <p>
 * In contrast to a ListView Adapter, it differentiate between data set changes and single item changes.
 * <p>
 * Deletions and insertions will rebind all visible items after this position.
 * <p>
 * It automatically register and unregister for listener and requery the dataset to avoid common mistakes.
 */
public class RealmMultiltemTypeAadapter<T extends RealmModel> extends MultiItemTypeAdapter<T> {

    private final boolean hasAutoUpdates;
    private final boolean updateOnModification;

    private final OrderedRealmCollectionChangeListener listener;

    @Nullable
    private OrderedRealmCollection<T> adapterData;
    private onRealmDataChangeListener onRealmDataChangeListener;

    /**
     * @param context        The activity context
     * @param data           The result from a Realm query. Can be null.
     * @param hasAutoUpdates indicate if the {@code RecyclerView} is automatically updated when the {@code Realm} is changed.
     */
    public RealmMultiltemTypeAadapter(Context context, @Nullable OrderedRealmCollection<T> data,
                                      boolean hasAutoUpdates) {
        this(context, data, hasAutoUpdates, true);
    }

    /**
     * @param context               The Activity Context.
     * @param data                  The RealmResult to use as data source.
     * @param hasAutoUpdates        {@code true} to keep the Adapter updated with any changes in the {@link OrderedRealmCollection},
     *                              {@code false} to ignore any changes to {@link OrderedRealmCollection}.
     * @param updateOnModification  {@code false} to prevent any updates (Change animations and item updates)
     *                              on modification of the {@link RealmObject}s in the data set.
     *                              This meas you only get notified when items are added or removed from the list.
     */
    public RealmMultiltemTypeAadapter(Context context, OrderedRealmCollection<T> data, boolean hasAutoUpdates, boolean updateOnModification) {
        super(context, data);
        // Only managed collections are accepted, because change listeners and isValid need a live
        // Realm. A null data set is allowed.
        if (data != null && !data.isManaged()) {
            throw new IllegalStateException("Only use this adapter with managed RealmCollection, "
                    + "for un-managed lists you can just use the BaseRecyclerViewAdapter");
        }
        this.adapterData = data;
        this.hasAutoUpdates = hasAutoUpdates;
        // The listener exists only with auto updates, and it is attached only while the adapter is
        // attached to a RecyclerView.
        listener = hasAutoUpdates ? createListener() : null;
        this.updateOnModification = updateOnModification;
    }

    public void setOnRealmDataChangeListener(onRealmDataChangeListener listener) {
        this.onRealmDataChangeListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (hasAutoUpdates && isDataValid()) {
            addListener(adapterData);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (hasAutoUpdates && isDataValid()) {
            removeListener(adapterData);
        }
    }

    @Override
    public int getItemCount() {
        // A closed Realm or deleted list makes the data invalid; the adapter then reports no items
        // instead of failing on access.
        return (isDataValid()) ? super.getItemCount() : 0;
    }

    @Override
    public boolean isNullOrEmpty() {
        return isDataValid() ? adapterData.isEmpty() : true;
    }

    @Override
    @Nullable
    public T getItem(int index) {
        // Negative indexes throw, while indexes past the end return null.
        if (index < 0) {
            throw new IllegalArgumentException("Only indexes >= 0 are allowed. Input was: " + index);
        }
        return (adapterData != null && index >= adapterData.size()) ? null : ((isDataValid()) ? adapterData.get(index) : null);
    }

    /**
     * Returns the {@link OrderedRealmCollection} currently set. Can be null.
     */
    @Nullable
    public OrderedRealmCollection<T> getData() {
        return adapterData;
    }

    private void addListener(@NonNull OrderedRealmCollection<T> data) {
        if (data instanceof RealmResults) {
            RealmResults<T> results = (RealmResults<T>) data;
            results.addChangeListener(listener);
        } else if (data instanceof RealmList) {
            RealmList<T> results = (RealmList<T>) data;
            results.addChangeListener(listener);
        } else {
            // Only RealmResults and RealmList support change listeners.
            throw new IllegalArgumentException("RealmCollection not supported: " + data.getClass());
        }
    }

    private void removeListener(@NonNull OrderedRealmCollection<T> data) {
        if (data instanceof RealmResults) {
            RealmResults<T> results = (RealmResults<T>) data;
            results.removeChangeListener(listener);
        } else if (data instanceof RealmList) {
            RealmList<T> results = (RealmList<T>) data;
            results.removeChangeListener(listener);
        } else {
            throw new IllegalArgumentException("RealmCollection not supported: " + data.getClass());
        }
    }

    private boolean isDataValid() {
        return adapterData != null && adapterData.isValid();
    }

    private OrderedRealmCollectionChangeListener createListener() {
        return new OrderedRealmCollectionChangeListener() {
            @Override
            public void onChange(Object results, OrderedCollectionChangeSet changeSet) {

                if (onRealmDataChangeListener != null) {
                    onRealmDataChangeListener.onChange(results, changeSet);
                }

                // The first callback only delivers the initial data, so the whole list is
                // refreshed.
                if (changeSet.getState() == OrderedCollectionChangeSet.State.INITIAL) {
                    // Now a Realm.Result is in the Adapter.
                    notifyDataSetChanged();
                } else {
                    int firstChagePosition = 0;
                    OrderedCollectionChangeSet.Range[] deletionRanges = changeSet.getDeletionRanges();
                    // Realm indexes do not count header rows, so every range is shifted by the
                    // header count.
                    int headerLayoutCount = getHeaderLayoutCount();
                    getEmptyViewCount();

                    // Deletions are reported from last to first so that earlier ranges do not
                    // shift the positions of later ones.
                    for (int i = deletionRanges.length - 1; i >= 0; i--) {
                        OrderedCollectionChangeSet.Range range = deletionRanges[i];

                        firstChagePosition = headerLayoutCount + range.startIndex;
                        int startIndex = headerLayoutCount + range.startIndex;
                        if (firstChagePosition == 0 || firstChagePosition < startIndex) {
                            firstChagePosition = startIndex;
                        }
                        notifyItemRangeRemoved(startIndex, range.length);
                    }

                    // Rows after the deletion are rebound so any content that depends on position
                    // is refreshed.
                    if (firstChagePosition != 0 && deletionRanges.length > 0) {
                        notifyItemRangeChanged(firstChagePosition, getItemCount() - firstChagePosition);
                    }
                    for (OrderedCollectionChangeSet.Range range : changeSet.getInsertionRanges()) {
                        notifyItemRangeInserted(headerLayoutCount + range.startIndex, range.length);
                    }
                    // When updateOnModification is false, only insertions and deletions are
                    // reported, not changes to existing items.
                    if (!updateOnModification) {
                        return;
                    }
                    for (OrderedCollectionChangeSet.Range range : changeSet.getChangeRanges()) {
                        notifyItemRangeChanged(headerLayoutCount + range.startIndex, range.length);
                    }
                }
            }
        };
    }

    /**
     * Update the {@link io.realm.OrderedRealmCollection} backing the adapter
     *
     * @param data new OrderedRealmCollection to use.
     */
    public void updateData(@Nullable OrderedRealmCollection<T> data) {
        // The listener is moved from the old collection to the new one; the old one is detached
        // only while it is still valid.
        if (hasAutoUpdates) {
            if (isDataValid()) {
                removeListener(adapterData);
            }
            if (data != null) {
                addListener(data);
            }
        }
        this.adapterData = data;
        notifyDataSetChanged();
    }
}
