package io.realm;

import java.util.List;

/** Stand-in for Realm's OrderedRealmCollection: a list that may be backed by the store. */
public interface OrderedRealmCollection<E> extends List<E> {

    /** True when the list follows the store (query results), false for a plain list. */
    boolean isManaged();

    /** False once the Realm instance the list came from is closed. */
    boolean isValid();
}
