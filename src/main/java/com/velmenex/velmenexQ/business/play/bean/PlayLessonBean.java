/*
 * Lesson audio item that keeps its fields private behind getters and setters and adapts them to
 * the IAudio interface. The IAudio methods read a fixed subset: cid serves as the audio id, ctitle
 * as title, audio_picture as album, audio_url as url and audio_time as duration. save(hasuid)
 * writes the same subset to the default Realm as an AudioRealmModel matched by cid, this bean's
 * id, the hasuid string and a nonzero type, updating a found record or inserting a new one. cid,
 * id, audio_time and is_series_course should be set before save or duration is called.
 */
package com.velmenex.velmenexQ.business.play.bean;

import com.quavimex.android.bean.BaseBean;
import com.velmenex.velmenexQ.base.player.model.IAudio;
import com.velmenex.velmenexQ.realm.model.AudioRealmModel;

import io.realm.Realm;

import org.jetbrains.annotations.Nullable;

public class PlayLessonBean extends BaseBean implements IAudio {

    private String content;
    private String title;
    private String illustration;
    private String create_time;
    private String course_imges;
    private String course_picture;
    private String speech_content;
    private String summary;
    private String ctitle;
    private String audio_url;
    private String audio_picture;
    /**
     * Kept as text; duration() parses it, so it must hold a decimal integer string such as "125"
     * before that call.
     */
    private String audio_time;
    private String theme_intro;
    private String person_synopsis;
    /**
     * Returned by id() and written to the stored record's id column, while the bean's own id field
     * goes to the record's cid column.
     */
    private int cid;
    private int id;
    private int size;
    /**
     * Copied into the stored record on both the update and the insert path of save().
     */
    private String operator;
    private int free_read;
    private String team_name;
    private String team_intro;
    private int collectCount;
    private int resultCollect;
    private String attachment_url;
    private int messageCount;

    private int resultApplaud;
    private int applaudCount;

    private String attachment_desc;
    /**
     * Decides the audio type, but with two mappings: audioType() maps 1 to 1 and any other value
     * to 2, while save() stores 2 for 0 and 1 for any other value.
     */
    private int is_series_course;

    public String getAudio_picture() {
        return audio_picture;
    }

    public void setAudio_picture(String audio_picture) {
        this.audio_picture = audio_picture;
    }

    /**
     * Raw string form of the value that duration() parses.
     */
    public String getAudio_time() {
        return audio_time;
    }

    public void setAudio_time(String audio_time) {
        this.audio_time = audio_time;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCourse_imges() {
        return course_imges;
    }

    public void setCourse_imges(String course_imges) {
        this.course_imges = course_imges;
    }

    public String getCourse_picture() {
        return course_picture;
    }

    public void setCourse_picture(String course_picture) {
        this.course_picture = course_picture;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCtitle() {
        return ctitle;
    }

    public void setCtitle(String ctitle) {
        this.ctitle = ctitle;
    }

    public int getFree_read() {
        return free_read;
    }

    public void setFree_read(int free_read) {
        this.free_read = free_read;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIllustration() {
        return illustration;
    }

    public void setIllustration(String illustration) {
        this.illustration = illustration;
    }

    public int getIs_series_course() {
        return is_series_course;
    }

    public void setIs_series_course(int is_series_course) {
        this.is_series_course = is_series_course;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getPerson_synopsis() {
        return person_synopsis;
    }

    public void setPerson_synopsis(String person_synopsis) {
        this.person_synopsis = person_synopsis;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getSpeech_content() {
        return speech_content;
    }

    public void setSpeech_content(String speech_content) {
        this.speech_content = speech_content;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTeam_intro() {
        return team_intro;
    }

    public void setTeam_intro(String team_intro) {
        this.team_intro = team_intro;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTheme_intro() {
        return theme_intro;
    }

    public void setTheme_intro(String theme_intro) {
        this.theme_intro = theme_intro;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getResultCollect() {
        return resultCollect;
    }

    public void setResultCollect(int resultCollect) {
        this.resultCollect = resultCollect;
    }

    public String getAttachment_url() {
        return attachment_url;
    }

    public void setAttachment_url(String attachment_url) {
        this.attachment_url = attachment_url;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getResultApplaud() {
        return resultApplaud;
    }

    public void setResultApplaud(int resultApplaud) {
        this.resultApplaud = resultApplaud;
    }

    public int getApplaudCount() {
        return applaudCount;
    }

    public void setApplaudCount(int applaudCount) {
        this.applaudCount = applaudCount;
    }

    public String getAttachment_desc() {
        return attachment_desc;
    }

    public void setAttachment_desc(String attachment_desc) {
        this.attachment_desc = attachment_desc;
    }


    /**
     * Uses cid, not the id field, so two beans with the same cid report the same audio id.
     */
    @Override
    public int id() {
        return cid;
    }

    /**
     * Example: is_series_course 1 gives 1; 0 or 3 gives 2. It never returns 0, the type
     * PlayMicroLessonBean reports.
     */
    @Override
    public int audioType() {
        return is_series_course == 1 ? 1 : 2;
    }

    @Override
    public String title() {
        return ctitle;
    }

    @Override
    public String album() {
        return audio_picture;
    }

    @Override
    public String url() {
        return audio_url;
    }

    /**
     * Integer.valueOf throws NumberFormatException when audio_time is null or not a whole number,
     * such as "3:20"; "200" gives 200.
     */
    @Override
    public int duration() {
        return Integer.valueOf(audio_time);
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

    /**
     * Opens the default Realm and runs one synchronous transaction: lookup, then either an
     * in-place update or an insert. It then closes the instance obtained here.
     */
    @Override
    public void save(String hasuid) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Matches on all four key columns, with type only required to be nonzero, so a
                // record of type 1 or 2 with the same keys is reused. PlayLessonBean.this.id names
                // the bean's id field from inside the anonymous Transaction.
                AudioRealmModel realmModel = realm.where(AudioRealmModel.class).equalTo("id", cid).equalTo("has_uid", hasuid).
                        notEqualTo("type", 0).equalTo("cid", PlayLessonBean.this.id).findFirst();
                // The found object is managed, so these setters take effect when the transaction
                // commits; the key columns and type are left as they were.
                if (realmModel != null) {//更新
                    realmModel.setTime(audio_time);
                    realmModel.setOperator(operator);
                    realmModel.setPicture(audio_picture);
                    realmModel.setUrl(audio_url);
                    realmModel.setTitle(ctitle);
                }else { //添加
                    // The new record swaps the ids, taking its id from cid and its cid from
                    // this.id, so the query above will find it on the next save.
                    AudioRealmModel m = new AudioRealmModel();
                    // 0 stores type 2 and any other value stores 1, so a value of 3 stores 1 here
                    // even though audioType() reports 2.
                    m.setType(is_series_course==0 ? 2 : 1);
                    m.setId(cid);
                    m.setCid(PlayLessonBean.this.id);
                    m.setTitle(ctitle);
                    m.setUrl(audio_url);
                    m.setPicture(audio_picture);
                    m.setTime(audio_time);
                    m.setHas_uid(hasuid);
                    m.setOperator(operator);
                    // Copies the unmanaged object into the Realm inside the open transaction; m
                    // itself stays unmanaged.
                    realm.insertOrUpdate(m);
                }
            }
        });
        // Releases the instance opened by getDefaultInstance at the top of this method.
        realm.close();
    }

    /**
     * Returns attachment_desc unchanged, which is null until a setter or the parser fills it.
     */
    @Nullable
    @Override
    public String attachmentDesc() {
        return attachment_desc;
    }

    /**
     * Always reports false and changes nothing.
     */
    @Override
    public boolean delete() {
        return false;
    }
}
