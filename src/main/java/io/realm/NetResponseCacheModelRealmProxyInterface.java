/*
 * Declares realmGet$/realmSet$ pairs for three fields: url and jsonstring as String, and cachetime
 * as long.
 */
package io.realm;

public interface NetResponseCacheModelRealmProxyInterface {
    public String realmGet$url();
    public void realmSet$url(String value);
    public long realmGet$cachetime();
    public void realmSet$cachetime(long value);
    public String realmGet$jsonstring();
    public void realmSet$jsonstring(String value);
}
