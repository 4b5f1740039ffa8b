package io.realm;

/** Stand-in for Realm's OrderedRealmCollectionChangeListener: told after a commit which rows left, came and changed. */
public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
