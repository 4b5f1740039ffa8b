/*
 * Declares a realmGet$/realmSet$ pair for each of VoiceModel's 25 fields, with each getter
 * returning the type its setter takes. Nine are int (id, applauds, unlock, count, mcount,
 * show_text, resultCollect, resultApplaud, qcount) and the other 16 are String.
 */
package io.realm;

public interface VoiceModelRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$applauds();
    public void realmSet$applauds(int value);
    public int realmGet$unlock();
    public void realmSet$unlock(int value);
    public int realmGet$count();
    public void realmSet$count(int value);
    public String realmGet$speech_url();
    public void realmSet$speech_url(String value);
    /**
     * create_time and speech_time are String, as in CourseItemModel.
     */
    public String realmGet$create_time();
    public void realmSet$create_time(String value);
    public String realmGet$speech_time();
    public void realmSet$speech_time(String value);
    public String realmGet$speech_content();
    public void realmSet$speech_content(String value);
    /**
     * price is a String here too, matching CourseModel's price.
     */
    public String realmGet$price();
    public void realmSet$price(String value);
    public String realmGet$path();
    public void realmSet$path(String value);
    /**
     * speech_img and speech_images are separate String fields, so setting one does not change the
     * other.
     */
    public String realmGet$speech_img();
    public void realmSet$speech_img(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$bkimg();
    public void realmSet$bkimg(String value);
    public String realmGet$person_title();
    public void realmSet$person_title(String value);
    /**
     * hits is String-typed, unlike the int fields applauds, count, mcount and qcount, so any
     * numeric use of it needs parsing first.
     */
    public String realmGet$hits();
    public void realmSet$hits(String value);
    public String realmGet$speech_images();
    public void realmSet$speech_images(String value);
    public int realmGet$mcount();
    public void realmSet$mcount(int value);
    public String realmGet$has_uid();
    public void realmSet$has_uid(String value);
    public int realmGet$show_text();
    public void realmSet$show_text(int value);
    public int realmGet$resultCollect();
    public void realmSet$resultCollect(int value);
    public String realmGet$operator();
    public void realmSet$operator(String value);
    public int realmGet$resultApplaud();
    public void realmSet$resultApplaud(int value);
    public String realmGet$person_synopsis();
    public void realmSet$person_synopsis(String value);
    public int realmGet$qcount();
    public void realmSet$qcount(int value);
    public String realmGet$content();
    public void realmSet$content(String value);
}
