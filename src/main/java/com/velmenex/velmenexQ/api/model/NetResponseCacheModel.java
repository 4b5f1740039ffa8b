/*
 * Realm-persisted cache of a network response: the JSON text is stored under its URL together with
 * a cache time as a long. The realmGet$/realmSet$ pairs read and write the public fields directly
 * for unmanaged objects, and Realm's generated proxy overrides them for managed ones.
 */
package com.velmenex.velmenexQ.api.model;

import io.realm.NetResponseCacheModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class NetResponseCacheModel extends RealmObject implements NetResponseCacheModelRealmProxyInterface {
    /**
     * url is the primary key, so a Realm holds at most one cached row per URL and a second insert
     * with the same URL has to update rather than add.
     */
    @PrimaryKey
    public String url;
    public String jsonstring;
    public long cachetime;

    @Override
    public long realmGet$cachetime() {
        return cachetime;
    }

    @Override
    public String realmGet$jsonstring() {
        return jsonstring;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$cachetime(long cachetime) {
        this.cachetime = cachetime;
    }

    @Override
    public void realmSet$jsonstring(String jsonstring) {
        this.jsonstring = jsonstring;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }
}
