/*
 * A single class serves three roles: the model of a micro lesson, the row stored for offline use,
 * and the IVoice the player reads. Fields without @Ignore are stored columns keyed by id. The
 * IVoice methods map onto the plain getters and convert only the duration. save and delete each
 * open the default Realm, run one transaction on the calling thread and then close it again.
 */
package com.velmenex.velmenexQ.api.model;

import android.text.TextUtils;

import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.music.IVoice;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * 微课模型; downloaded ones are stored (the fields of VoiceModelRealmProxyInterface), keyed by id.
 */
@SuppressWarnings("all")
public class VoiceModel extends RealmObject implements Serializable, IVoice {

    /**
     * 微课ID
     */
    @PrimaryKey
    private int id;

    /**
     * 标题
     */
    private String title;

    /**
     * 音频地址
     */
    private String speech_url;

    /**
     * 音频时长(秒)
     */
    private String speech_time;

    /**
     * 音频图片
     */
    private String speech_img;

    /**
     * 课件图片
     */
    private String speech_images;

    /**
     * 音频内容（有声内容文字化）
     */
    private String speech_content;

    /**
     * 简介
     */
    private String content;

    /**
     * 价格
     */
    private String price;

    /**
     * 是否收费  0==免费 1==收费
     */
    private int unlock;

    /**
     * 留言数量
     */
    private int count;

    /**
     * 获赞数量
     */
    private int applauds;

    /**
     * 收听次数
     */
    private String hits;

    /**
     * 主讲人
     */
    private String operator;

    /**
     * 主讲人头衔
     */
    private String person_title;

    /**
     * 主讲人简介
     */
    private String person_synopsis;

    /**
     * 背景图片
     */
    private String bkimg;

    /**
     * 留言数
     */
    private int mcount;

    /**
     * 问题数
     */
    private int qcount;

    /**
     * 是否显示文字稿  0==否 1==是
     */
    private int show_text;

    /**
     * 是否被收藏  0==否  1==是
     */
    private int resultCollect;

    /**
     * 是否被赞  0==否  1==是
     */
    private int resultApplaud;

    /**
     * 上传时间
     */
    private String create_time;

    /**
     * 下载存储的路径
     */
    private String path;

    /**
     * 当前登录用户的数据保存标识
     */
    private String has_uid;

    /**
     * ----------------------------------非写入数据库字段---------------------------------------------
     */

    /**
     * 是否已购买  0==否 1==是
     */
    @Ignore
    private int buyStatus;

    /**
     * 是否已加入购物车  0==否 1==是
     */
    @Ignore
    private int joinCart;

    /**
     * 免费专栏标志
     */
    @Ignore
    private int free_read;

    /**
     * 丛书模式  0==专栏 1==丛书
     */
    @Ignore
    private int is_series_course;

    /**
     * 是否已经选中
     */
    @Ignore
    private boolean selected;

    /**
     * The primary key: save replaces an existing row with the same id instead of adding a second
     * one, and delete finds the row by it.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpeech_url() {
        return speech_url;
    }

    public void setSpeech_url(String speech_url) {
        this.speech_url = speech_url;
    }

    /**
     * Seconds held as text; getVoiceTime parses it.
     */
    public String getSpeech_time() {
        return speech_time;
    }

    public void setSpeech_time(String speech_time) {
        this.speech_time = speech_time;
    }

    public String getSpeech_img() {
        return speech_img;
    }

    public void setSpeech_img(String speech_img) {
        this.speech_img = speech_img;
    }

    public String getSpeech_images() {
        return speech_images;
    }

    public void setSpeech_images(String speech_images) {
        this.speech_images = speech_images;
    }

    public String getSpeech_content() {
        return speech_content;
    }

    public void setSpeech_content(String speech_content) {
        this.speech_content = speech_content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getUnlock() {
        return unlock;
    }

    public void setUnlock(int unlock) {
        this.unlock = unlock;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getApplauds() {
        return applauds;
    }

    public void setApplauds(int applauds) {
        this.applauds = applauds;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getPerson_title() {
        return person_title;
    }

    public void setPerson_title(String person_title) {
        this.person_title = person_title;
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

    public int getMcount() {
        return mcount;
    }

    public void setMcount(int mcount) {
        this.mcount = mcount;
    }

    public int getQcount() {
        return qcount;
    }

    public void setQcount(int qcount) {
        this.qcount = qcount;
    }

    public int getShow_text() {
        return show_text;
    }

    public void setShow_text(int show_text) {
        this.show_text = show_text;
    }

    public int getResultCollect() {
        return resultCollect;
    }

    public void setResultCollect(int resultCollect) {
        this.resultCollect = resultCollect;
    }

    public int getResultApplaud() {
        return resultApplaud;
    }

    public void setResultApplaud(int resultApplaud) {
        this.resultApplaud = resultApplaud;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * getLocalPath hands this path to the player, and it is stored with the row.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * save sets this from its argument, tagging the stored row with the logged-in user's key.
     */
    public String getHas_uid() {
        return has_uid;
    }

    public void setHas_uid(String has_uid) {
        this.has_uid = has_uid;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }

    public int getJoinCart() {
        return joinCart;
    }

    public void setJoinCart(int joinCart) {
        this.joinCart = joinCart;
    }

    public int getFree_read() {
        return free_read;
    }

    public void setFree_read(int free_read) {
        this.free_read = free_read;
    }

    public int getIs_series_course() {
        return is_series_course;
    }

    public void setIs_series_course(int is_series_course) {
        this.is_series_course = is_series_course;
    }

    /**
     * isSelect below returns the same field for the IVoice side.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Same value as isSelected.
     */
    @Override
    public boolean isSelect() {
        return selected;
    }

    /**
     * The player identifies a voice by the same id that keys the stored row.
     */
    @Override
    public int getVoiceId() {
        return getId();
    }

    @Override
    public String getVoiceTitle() {
        return getTitle();
    }

    /**
     * The introduction given to the player is the speaker synopsis, not content.
     */
    @Override
    public String getVoiceIntroduce() {
        return getPerson_synopsis();
    }

    @Override
    public String getVoiceCreateTime() {
        return getCreate_time();
    }

    @Override
    public String getVoiceOperator() {
        return getOperator();
    }

    /**
     * speech_time is text seconds; empty means 0. For example "125" gives "02:05".
     */
    @Override
    public String getVoiceTime() {
        // Null and "" both count as 0; text that is not a whole number, such as "12.5", makes
        // Integer.valueOf throw NumberFormatException.
        int speechTimeInt = TextUtils.isEmpty(getSpeech_time()) ? 0 :
                Integer.valueOf(getSpeech_time());
        return Common.secToTime(speechTimeInt);
    }

    /**
     * Same value as getVoiceOperator.
     */
    @Override
    public String getVoiceName() {
        return getOperator();
    }

    @Override
    public String getVoicePic() {
        return getSpeech_img();
    }

    @Override
    public String getVoiceUrl() {
        // The remote audio address; the downloaded file's path comes from getLocalPath instead.
        return getSpeech_url();
    }

    /**
     * Local file path of a downloaded audio, used for offline playback.
     */
    @Override
    public String getLocalPath() {
        return getPath();
    }

    /**
     * 将下载的微课保存至离线数据库中
     *
     * @param storagePath 当前登录的用户的数据保存标识
     */
    @Override
    public boolean save(String storagePath) {
        // The tag is set before the transaction so that it is written with the row.
        this.setHas_uid(storagePath);
        Realm realm = Realm.getDefaultInstance();
        // executeTransaction runs synchronously on this thread, commits at the end and rolls back
        // if execute throws.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Inserts a new row by primary key or overwrites the row with this id, writing
                // every field that is not @Ignore.
                realm.insertOrUpdate(VoiceModel.this);
            }
        });
        // Each getDefaultInstance must be matched by a close, which happens right after the
        // transaction.
        realm.close();
        // true is returned whenever the transaction did not throw.
        return true;
    }

    /**
     * 删除离线下该微课
     */
    @Override
    public boolean delete() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // This instance may not be a stored object, so the stored copy is looked up by id;
                // the field name "id" must match the column.
                VoiceModel model = realm.where(VoiceModel.class)
                        .equalTo("id", VoiceModel.this.getId())
                        .findFirst();
                // A lesson that was never saved is not found, nothing is deleted, and delete still
                // returns true.
                if (model != null) {
                    model.deleteFromRealm();
                }
            }
        });
        realm.close();
        return true;
    }
}
