package io.realm;

/** Stand-in for Realm's RealmObject (the served Realm needs a native library): base class of stored models. */
public abstract class RealmObject implements RealmModel {

    /** Removes this stored row from the store; an object that is not stored is left as it is. */
    public final void deleteFromRealm() {
        // Realm throws for an object it does not manage and outside a write transaction; here
        // neither check is made.
        Realm.remove(this);
    }
}
