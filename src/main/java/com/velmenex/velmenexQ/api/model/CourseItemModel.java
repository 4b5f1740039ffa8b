/*
 * Column course item that is both a Realm record for offline audio and an IVoice source for the
 * player. Fields without @Ignore are stored with cid as primary key, while the @Ignore counters
 * and flags live only in memory and come back as defaults when a row is read from Realm. The
 * IVoice getters map the player's needs onto course fields, using cid as the voice id, audio_url
 * and path for the remote and local audio, and operator or team_name as the speaker. save writes
 * this object into the default Realm tagged with has_uid, and delete removes the matching stored
 * row.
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
 * 精选中的专栏课模型
 */
@SuppressWarnings("all")
public class CourseItemModel extends RealmObject implements Serializable, IVoice {

    /**
     * 音频ID
     */
    private int id;

    /**
     * 专栏课程ID
     */
    @PrimaryKey
    private int cid;

    /**
     * 专栏主图链接
     */
    private String course_picture;

    /**
     * 简单介绍
     */
    private String summary;

    /**
     * 音频图片
     */
    private String audio_picture;

    /**
     * 音频内容（有声内容文字化）
     */
    private String speech_content;

    /**
     * 上传时间
     */
    private String create_time;

    /**
     * 音频标题
     */
    private String title;

    /**
     * 团队名称
     */
    private String team_name;

    /**
     * 音频时长(秒)
     */
    private String audio_time;

    /**
     * 主题介绍
     */
    private String theme_intro;

    /**
     * 团队介绍
     */
    private String team_intro;

    /**
     * 本门课
     */
    private String ctitle;

    /**
     * 课程齐全描述
     */
    private String illustration;

    /**
     * 音频地址
     */
    private String audio_url;

    /**
     * 课程图片
     */
    private String course_imges;

    /**
     * 运营人员
     */
    private String operator;

    /**
     * 未读数量
     */
    private int unReadCount;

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
     * 是否已经选中
     */
    @Ignore
    private boolean selected;

    /**
     * 是否免费听
     */
    @Ignore
    boolean freeread;

    /**
     * 免费专栏标志
     */
    @Ignore
    private int free_read;

    /**
     * 获赞数量
     */
    @Ignore
    private int applaudCount;

    /**
     * 评论数量
     */
    @Ignore
    private int messageCount;

    /**
     * 收藏数量
     */
    @Ignore
    private int collectCount;

    /**
     * 是否DInsight相关结果  0==否  1==是  类目是否被赞
     */
    @Ignore
    private int resultApplaud;

    /**
     * 是否DInsight相关结果  0==否  1==是 类目是否被收藏
     */
    @Ignore
    private int resultCollect;

    /**
     * 丛书模式  0==专栏 1==丛书
     */
    private int is_series_course;

    /**
     * 达人简介
     */
    @Ignore
    private String person_synopsis;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCourse_picture() {
        return course_picture;
    }

    public void setCourse_picture(String course_picture) {
        this.course_picture = course_picture;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAudio_picture() {
        return audio_picture;
    }

    public void setAudio_picture(String audio_picture) {
        this.audio_picture = audio_picture;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getAudio_time() {
        return audio_time;
    }

    public void setAudio_time(String audio_time) {
        this.audio_time = audio_time;
    }

    public String getTheme_intro() {
        return theme_intro;
    }

    public void setTheme_intro(String theme_intro) {
        this.theme_intro = theme_intro;
    }

    public String getTeam_intro() {
        return team_intro;
    }

    public void setTeam_intro(String team_intro) {
        this.team_intro = team_intro;
    }

    public String getCtitle() {
        return ctitle;
    }

    public void setCtitle(String ctitle) {
        this.ctitle = ctitle;
    }

    public String getIllustration() {
        return illustration;
    }

    public void setIllustration(String illustration) {
        this.illustration = illustration;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getCourse_imges() {
        return course_imges;
    }

    public void setCourse_imges(String course_imges) {
        this.course_imges = course_imges;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * path is a stored column, so a downloaded file's location survives restarts once save has
     * run.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getHas_uid() {
        return has_uid;
    }

    /**
     * save overwrites this with its storagePath argument.
     */
    public void setHas_uid(String has_uid) {
        this.has_uid = has_uid;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * IVoice view of the same selected field that isSelected reads.
     */
    @Override
    public boolean isSelect() {
        return selected;
    }

    @Override
    public String getVoiceOperator() {
        return operator;
    }

    public boolean isFreeread() {
        return freeread;
    }

    public void setFreeread(boolean freeread) {
        this.freeread = freeread;
    }

    @Override
    public String getLocalPath() {
        // Returns the stored download path, so it is set only for rows that went through save with
        // a path.
        return getPath();
    }

    /**
     * Player identity is the course id cid, not the audio id; delete below matches on id instead,
     * so the two key on different fields.
     */
    @Override
    public int getVoiceId() {
        return getCid();
    }

    @Override
    public String getVoiceUrl() {
        return getAudio_url();
    }

    @Override
    public String getVoicePic() {
        return getAudio_picture();
    }

    @Override
    public String getVoiceTime() {
        // audio_time holds seconds as text. Null or empty counts as 0, while non-numeric text
        // makes Integer.valueOf throw NumberFormatException. For example "125" is passed to
        // Common.secToTime as 125.
        int audioTimeInt = TextUtils.isEmpty(getAudio_time()) ? 0 :
                Integer.valueOf(getAudio_time());
        return Common.secToTime(audioTimeInt);
    }

    @Override
    public String getVoiceTitle() {
        return getCtitle();
    }

    @Override
    public String getVoiceName() {
        // Prefers operator and falls back to team_name when operator is null or empty.
        return TextUtils.isEmpty(getOperator()) ? getTeam_name() : getOperator();
    }

    @Override
    public String getVoiceIntroduce() {
        return getTeam_intro();
    }

    @Override
    public String getVoiceCreateTime() {
        return getCreate_time();
    }

    public int getFree_read() {
        return free_read;
    }

    public void setFree_read(int free_read) {
        this.free_read = free_read;
    }

    public int getApplaudCount() {
        return applaudCount;
    }

    public void setApplaudCount(int applaudCount) {
        this.applaudCount = applaudCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getResultApplaud() {
        return resultApplaud;
    }

    public void setResultApplaud(int resultApplaud) {
        this.resultApplaud = resultApplaud;
    }

    public int getResultCollect() {
        return resultCollect;
    }

    public void setResultCollect(int resultCollect) {
        this.resultCollect = resultCollect;
    }

    public int getIs_series_course() {
        return is_series_course;
    }

    public void setIs_series_course(int is_series_course) {
        this.is_series_course = is_series_course;
    }

    public String getPerson_synopsis() {
        return person_synopsis;
    }

    public void setPerson_synopsis(String person_synopsis) {
        this.person_synopsis = person_synopsis;
    }

    /**
     * 将我的专栏中自动下载的音频，同步保存至离线数据库中
     *
     * @param storagePath 当前登录的用户的数据保存标识
     * @return 返回修改结果
     */
    @Override
    public boolean save(String storagePath) {
        // Set before the transaction so the copied row carries the storage tag.
        this.setHas_uid(storagePath);
        Realm realm = Realm.getDefaultInstance();
        // executeTransaction runs synchronously on the calling thread, so the row is written
        // before save returns.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // insertOrUpdate matches on the primary key cid, so saving a course that is
                // already stored replaces its row; @Ignore fields are left out.
                realm.insertOrUpdate(CourseItemModel.this);
            }
        });
        realm.close();
        // Returns true whenever the transaction completes; a failure surfaces as an exception
        // rather than as false.
        return true;
    }

    /**
     * 删除离线下该音频
     */
    @Override
    public boolean delete() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Looks up by the audio id field, not the primary key cid, and removes only the
                // first matching row; no match leaves the database unchanged.
                CourseItemModel model = realm.where(CourseItemModel.class)
                        .equalTo("id", CourseItemModel.this.getId())
                        .findFirst();
                if (model != null) {
                    model.deleteFromRealm();
                }
            }
        });
        // Closed after the synchronous transaction finishes; the result is true whether or not a
        // row was found.
        realm.close();
        return true;
    }
}
