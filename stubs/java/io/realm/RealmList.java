package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm's RealmList: no model here holds one, so every RealmList is a plain (unmanaged) list,
 * which, as in Realm, takes no change listeners.
 */
public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {

    @Override
    public boolean isManaged() {
        return false;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        throw new UnsupportedOperationException("An unmanaged RealmList takes no change listeners");
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        throw new UnsupportedOperationException("An unmanaged RealmList takes no change listeners");
    }
}
