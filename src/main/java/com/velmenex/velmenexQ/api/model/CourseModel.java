/*
 * Realm-persisted course record: public fields hold the values, and each realmGet$/realmSet$ pair
 * from the proxy interface reads or writes one field directly. Realm's generated proxy overrides
 * these accessors for managed objects, while an unmanaged instance keeps its values in its own
 * fields.
 */
package com.velmenex.velmenexQ.api.model;

import io.realm.CourseModelRealmProxyInterface;
import io.realm.RealmObject;

public class CourseModel extends RealmObject implements CourseModelRealmProxyInterface {

    public int count;
    public String course_picture;
    public int id;
    public String illustration;
    public int isSubscribe;
    /**
     * price and units are stored as text, so any arithmetic on them needs parsing first.
     */
    public String price;
    public String theme_intro;
    public String title;
    public String units;

    @Override
    public int realmGet$count() {
        return count;
    }

    @Override
    public String realmGet$course_picture() {
        return course_picture;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$illustration() {
        return illustration;
    }

    @Override
    public int realmGet$isSubscribe() {
        return isSubscribe;
    }

    @Override
    public String realmGet$price() {
        return price;
    }

    @Override
    public String realmGet$theme_intro() {
        return theme_intro;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$units() {
        return units;
    }

    /**
     * Setters only assign, with no checks, so null strings and any int value are stored as given.
     */
    @Override
    public void realmSet$count(int count) {
        this.count = count;
    }

    @Override
    public void realmSet$course_picture(String course_picture) {
        this.course_picture = course_picture;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$illustration(String illustration) {
        this.illustration = illustration;
    }

    @Override
    public void realmSet$isSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    @Override
    public void realmSet$price(String price) {
        this.price = price;
    }

    @Override
    public void realmSet$theme_intro(String theme_intro) {
        this.theme_intro = theme_intro;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$units(String units) {
        this.units = units;
    }
}
