package io.realm;

/** Stand-in for Realm's RealmModel (the served Realm needs a native library): marks a class whose rows the in-memory store keeps. */
public interface RealmModel {
}
