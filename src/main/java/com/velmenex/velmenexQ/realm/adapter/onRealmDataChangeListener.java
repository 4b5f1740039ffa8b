/*
 * Callback for the adapter's Realm results; results is typed as Object, and changeSet carries the
 * inserted, deleted and changed positions.
 */
package com.velmenex.velmenexQ.realm.adapter;

import io.realm.OrderedCollectionChangeSet;

/**
 * Told of each change to the Realm results behind a RealmMultiltemTypeAadapter.
 */
public interface onRealmDataChangeListener {
    void onChange(Object results, OrderedCollectionChangeSet changeSet);
}
