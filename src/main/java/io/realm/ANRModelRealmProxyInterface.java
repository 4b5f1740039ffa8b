/*
 * Declares a realmGet$/realmSet$ pair for each of ANRModel's seven fields, all String-typed, so
 * even time and the version values are held as text.
 */
package io.realm;

public interface ANRModelRealmProxyInterface {
    public String realmGet$time();
    public void realmSet$time(String value);
    public String realmGet$message();
    public void realmSet$message(String value);
    public String realmGet$appversion();
    public void realmSet$appversion(String value);
    public String realmGet$systemversion();
    public void realmSet$systemversion(String value);
    public String realmGet$phonemodel();
    public void realmSet$phonemodel(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$otherinfo();
    public void realmSet$otherinfo(String value);
}
