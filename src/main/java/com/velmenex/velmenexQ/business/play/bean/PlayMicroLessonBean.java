/*
 * Audio item that keeps its fields private behind getters and setters and implements IAudio with
 * audio type 0. The IAudio methods map id to the audio id, title to title, speech_img to album,
 * speech_url to url and speech_time to duration. save(hasuid) writes that subset to the default
 * Realm as an AudioRealmModel of type 0, matched by id and hasuid, updating a found record or
 * inserting a new one. Some fields, such as qcount, hotspot_id and notice, are declared after
 * their accessors; Java resolves fields regardless of position.
 */
package com.velmenex.velmenexQ.business.play.bean;

import com.quavimex.android.bean.BaseBean;
import com.velmenex.velmenexQ.base.player.model.IAudio;
import com.velmenex.velmenexQ.realm.model.AudioRealmModel;

import io.realm.Realm;

public class PlayMicroLessonBean extends BaseBean implements IAudio {

    private String speech_content;

    /**
     * Typed as Object, so callers of getTest_url must check or cast its runtime type.
     */
    private Object test_url;
    private int count;
    private String title;
    private String create_time;
    private int applauds;
    private int resultApplaud;
    /**
     * Serves both as the value of id() and as the stored record's id key in save().
     */
    private int id;
    private String speech_img;
    private String speech_images;
    private String person_title;
    private String content;
    private String bkimg;
    private String operator;
    private int mcount;
    /**
     * Kept as text; duration() parses it, so "90" works while null or "1:30" throws.
     */
    private String speech_time;
    private String speech_url;
    private int unlock;
    private String person_synopsis; //简介
    private int joinCart;
    /**
     * Held as a string, unlike the int counters around it.
     */
    private String hits;
    private int resultCollect;
    /**
     * Exposed through isSelect and setSelect rather than get/set names; starts false.
     */
    private boolean isSelect;
    private int increasedCourseCount;
    private int buyStatus;
    private String price;

    public int getUnlock() {
        return unlock;
    }

    public void setUnlock(int unlock) {
        this.unlock = unlock;
    }

    public String getSpeech_time() {
        return speech_time;
    }

    public void setSpeech_time(String speech_time) {
        this.speech_time = speech_time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSpeech_img() {
        return speech_img;
    }

    public void setSpeech_img(String speech_img) {
        this.speech_img = speech_img;
    }

    public Object getTest_url() {
        return test_url;
    }

    public void setTest_url(Object test_url) {
        this.test_url = test_url;
    }

    public String getPerson_synopsis() {
        return person_synopsis;
    }

    public void setPerson_synopsis(String person_synopsis) {
        this.person_synopsis = person_synopsis;
    }

    public String getBkimg() {
        return bkimg;
    }

    public void setBkimg(String bkimg) {
        this.bkimg = bkimg;
    }

    public int getResultCollect() {
        return resultCollect;
    }

    public void setResultCollect(int resultCollect) {
        this.resultCollect = resultCollect;
    }

    public int getMcount() {
        return mcount;
    }

    public void setMcount(int mcount) {
        this.mcount = mcount;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSpeech_url() {
        return speech_url;
    }

    public void setSpeech_url(String speech_url) {
        this.speech_url = speech_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Reads qcount, which is declared just below and starts at 0.
     */
    public int getQcount() {
        return qcount;
    }

    public void setQcount(int qcount) {
        this.qcount = qcount;
    }

    private int qcount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpeech_content() {
        return speech_content;
    }

    public void setSpeech_content(String speech_content) {
        this.speech_content = speech_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getJoinCart() {
        return joinCart;
    }

    public void setJoinCart(int joinCart) {
        this.joinCart = joinCart;
    }

    public String getPerson_title() {
        return person_title;
    }

    public void setPerson_title(String person_title) {
        this.person_title = person_title;
    }

    public int getApplauds() {
        return applauds;
    }

    public void setApplauds(int applauds) {
        this.applauds = applauds;
    }

    public int getResultApplaud() {
        return resultApplaud;
    }

    public void setResultApplaud(int resultApplaud) {
        this.resultApplaud = resultApplaud;
    }

    public String getSpeech_images() {
        return speech_images;
    }

    public void setSpeech_images(String speech_images) {
        this.speech_images = speech_images;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    /**
     * Boolean accessor pair whose setter is named setSelect, not setIsSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Returns the id field directly, whereas PlayLessonBean returns its cid.
     */
    @Override
    public int id() {
        return id;
    }

    /**
     * Always 0, so save() can use type 0 to keep these records apart from lesson records, which
     * use only 1 or 2.
     */
    @Override
    public int audioType() {
        return 0;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public String album() {
        return speech_img;
    }

    @Override
    public String url() {
        return speech_url;
    }

    /**
     * Integer.valueOf throws NumberFormatException when speech_time is null or not a whole number;
     * "240" gives 240.
     */
    @Override
    public int duration() {
        return Integer.valueOf(speech_time);
    }

    /**
     * Always null here, whatever the fields hold.
     */
    @Override
    public String path() {
        return null;
    }

    @Override
    public String operator() {
        return operator;
    }

    public int getHotspot_id() {
        return hotspot_id;
    }

    public void setHotspot_id(int hotspot_id) {
        this.hotspot_id = hotspot_id;
    }

    public String getAttachment_desc() {
        return attachment_desc;
    }

    public void setAttachment_desc(String attachment_desc) {
        this.attachment_desc = attachment_desc;
    }

    public int getIncreasedCourseCount() {
        return increasedCourseCount;
    }

    public void setIncreasedCourseCount(int increasedCourseCount) {
        this.increasedCourseCount = increasedCourseCount;
    }

    /**
     * Declared after their accessors; both start at their defaults, 0 and null.
     */
    private int hotspot_id;
    private String attachment_desc;

    /**
     * Same flow as the lesson version: open the default Realm, run one synchronous transaction to
     * update or insert, then close the instance.
     */
    @Override
    public void save(String hasuid) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Pins type to 0 and matches only id and hasuid, so a lesson record sharing this
                // id and hasuid is never touched; cid plays no part in the key.
                AudioRealmModel realmModel = realm.where(AudioRealmModel.class).equalTo("id", id).
                        equalTo("has_uid", hasuid).equalTo("type", 0).findFirst();
                // The found object is managed, so these setters are committed with the
                // transaction; id, hasuid and type stay unchanged.
                if (realmModel != null) {//更新
                    realmModel.setTime(speech_time);
                    realmModel.setOperator(operator);
                    realmModel.setPicture(speech_img);
                    realmModel.setUrl(speech_url);
                    realmModel.setTitle(title);
                }else { //添加
                    // setCid is never called on this path, so the record's cid is whatever
                    // AudioRealmModel starts with.
                    AudioRealmModel m = new AudioRealmModel();
                    m.setType(0);
                    m.setId(id);
                    m.setTitle(title);
                    m.setUrl(speech_url);
                    m.setPicture(speech_img);
                    m.setTime(speech_time);
                    m.setHas_uid(hasuid);
                    m.setOperator(operator);
                    // Copies the unmanaged object into the Realm within the open transaction.
                    realm.insertOrUpdate(m);
                }
            }
        });
        // Releases the instance opened at the top of this method.
        realm.close();
    }

    /**
     * Returns attachment_desc, which is null until set.
     */
    @Override
    public String attachmentDesc() {
        return attachment_desc;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getIs_notice() {
        return is_notice;
    }

    public void setIs_notice(int is_notice) {
        this.is_notice = is_notice;
    }

    /**
     * Declared after their accessors; notice starts null and is_notice starts at 0.
     */
    private String notice;
    private int is_notice;



    /**
     * Always reports false and changes nothing.
     */
    @Override
    public boolean delete() {
        return false;
    }
}
