/*
 * Declares a realmGet$/realmSet$ pair for each of CourseModel's nine fields: isSubscribe, id and
 * count are int, and the other six are String.
 */
package io.realm;

public interface CourseModelRealmProxyInterface {
    public int realmGet$isSubscribe();
    public void realmSet$isSubscribe(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$theme_intro();
    public void realmSet$theme_intro(String value);
    /**
     * price is held as a String, so it is stored as text rather than as a number.
     */
    public String realmGet$price();
    public void realmSet$price(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$count();
    public void realmSet$count(int value);
    public String realmGet$units();
    public void realmSet$units(String value);
    public String realmGet$course_picture();
    public void realmSet$course_picture(String value);
    public String realmGet$illustration();
    public void realmSet$illustration(String value);
}
