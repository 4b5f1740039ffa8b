package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Realm's RealmResults: the rows a query matched, requeried after every commit while the
 * Realm instance that made them is open, on the thread (looper) that made them. Listeners are told only
 * when the rows or their stored fields changed. Read-only, like Realm's. Only the members this app calls.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {

    final Realm realm;
    private final RealmQuery<E> query;
    private final Looper looper = Looper.myLooper();
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private volatile List<E> rows;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
        this.rows = query.rows();
    }

    @Override
    public E get(int index) {
        // Rows stay readable after the instance closes; Realm's results throw once their Realm is
        // closed.
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    @Override
    public boolean isManaged() {
        return true;
    }

    @Override
    public boolean isValid() {
        return !realm.isClosed();
    }

    /**
     * A listener is accepted on a thread with no Looper here, and is then run on the committing
     * thread; Realm throws when a listener is added on such a thread.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    /** Older name of {@link #removeAllChangeListeners()}. */
    public void removeChangeListeners() {
        removeAllChangeListeners();
    }

    /** Called after a commit with every row's field values from before it. */
    void onCommit(Map<RealmModel, Object[]> before) {
        if (looper == null || looper == Looper.myLooper()) {
            refresh(before);
        } else {
            new Handler(looper).post(() -> refresh(before));
        }
    }

    @SuppressWarnings("unchecked")
    private void refresh(Map<RealmModel, Object[]> before) {
        if (!isValid()) {
            return;
        }
        List<E> old = rows;
        List<E> now = query.rows();
        rows = now;
        Set<Object> oldRows = identitySet(old);
        Set<Object> newRows = identitySet(now);
        List<Integer> deletions = new ArrayList<>();
        List<Integer> insertions = new ArrayList<>();
        List<Integer> changes = new ArrayList<>();
        for (int i = 0; i < old.size(); i++) {
            if (!newRows.contains(old.get(i))) {
                deletions.add(i);
            }
        }
        for (int i = 0; i < now.size(); i++) {
            E row = now.get(i);
            if (!oldRows.contains(row)) {
                insertions.add(i);
            } else if (before.containsKey(row) && !Arrays.equals(before.get(row), Realm.values(row))) {
                changes.add(i);
            }
        }
        if (deletions.isEmpty() && insertions.isEmpty() && changes.isEmpty()) {
            return;
        }
        OrderedCollectionChangeSet changeSet = new OrderedCollectionChangeSet(deletions, insertions, changes);
        for (Object listener : listeners) {
            if (listener instanceof RealmChangeListener) {
                ((RealmChangeListener<RealmResults<E>>) listener).onChange(this);
            } else {
                ((OrderedRealmCollectionChangeListener<RealmResults<E>>) listener).onChange(this, changeSet);
            }
        }
    }

    private static Set<Object> identitySet(List<?> rows) {
        Set<Object> set = Collections.newSetFromMap(new IdentityHashMap<>());
        set.addAll(rows);
        return set;
    }
}
