/*
 * Holds the current audio playback state, such as the playlist, the item id and URL, and the index
 * in the list. It is a lazily created singleton persisted field by field through
 * SharedPreferencesUtils. init loads the stored values as soon as the instance is built, so
 * getters return saved state from the first getInstance call. Setters change memory only;
 * updatePrefer or updatePreferAll must be called to save. WTService's re-login callback wipes this
 * state through clearPref.
 */
package com.velmenex.velmenexQ.api.util;

import android.content.Context;

import com.velmenex.velmenexQ.app.WTApplication;
import com.velmenex.velmenexQ.app.util.FieldUtils;
import com.velmenex.velmenexQ.app.util.SharedPreferencesUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class AppVoicePlayList {
    /**
     * Each constant equals the name of a field below, as updatePrefer needs for its
     * getDeclaredField lookup.
     */
    public static final String PLAYLIST = "playList";
    public static final String PLAYURL = "playUrl";
    public static final String PLAYVOICECLASS = "playVoiceClass";
    public static final String PLAYID = "playId";
    public static final String LAST_PLAYTIEM = "last_playtiem";
    public static final String PLAYINDEX = "playIndex";
    private static AppVoicePlayList mInstance;
    private SharedPreferencesUtils preferencesUtils;
    private String playList;          //播放列表
    private int playId;
    private String playVoiceClass;
    private int playIndex;          //播放列表中的下标
    private long last_playtiem;
    private String playUrl;
    public static AppVoicePlayList getInstance() {
        if (mInstance == null)
            mInstance = new AppVoicePlayList();
        return mInstance;
    }

    public AppVoicePlayList() {
        init(WTApplication.getInstance());
    }

    /**
     * Runs only while preferencesUtils is null, so stored values are loaded once per instance; a
     * load failure is printed and the fields keep Java defaults.
     */
    public void init(Context context) {
        if (preferencesUtils == null) {
            preferencesUtils = new SharedPreferencesUtils(context);
            try {
                loadFromPref();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The value is stringified and converted back to the field's type by FieldUtils. For example,
     * updatePrefer(PLAYINDEX, 3) sets playIndex to 3 and saves only that field. An unknown name or
     * a failed conversion is printed and ignored.
     */
    public void updatePrefer(String field, Object value) {
        try {
            Field temp = getClass().getDeclaredField(field);
            FieldUtils.setValueToFiled(temp, this, value.toString());
            preferencesUtils.saveOne(this, temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updatePreferAll() throws Exception {
        preferencesUtils.save(this);
    }

    public void loadFromPref() throws Exception {
        preferencesUtils.getObjectFromSp(getClass(), this);
    }


    /**
     * After the stored values are cleared, each non-final declared field is passed to
     * FieldUtils.setDefValueToFiled; only the static final constants are skipped.
     */
    public void clearPref() throws Exception {
        preferencesUtils.clear(this);
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            if (Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            FieldUtils.setDefValueToFiled(field, this);
        }
    }

    public SharedPreferencesUtils getPreferencesUtils() {
        return preferencesUtils;
    }

    public void setPreferencesUtils(SharedPreferencesUtils preferencesUtils) {
        this.preferencesUtils = preferencesUtils;
    }

    public String getPlayList() {
        return playList;
    }

    public void setPlayList(String playList) {
        this.playList = playList;
    }

    public String getPlayVoiceClass() {
        return playVoiceClass;
    }

    public void setPlayVoiceClass(String playVoiceClass) {
        this.playVoiceClass = playVoiceClass;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public long getLast_playtiem() {
        return last_playtiem;
    }

    public void setLast_playtiem(long last_playtiem) {
        this.last_playtiem = last_playtiem;
    }

    public int getPlayId() {
        return playId;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }
    /**
     * True only when both the id and the URL match the stored ones. For example, with playId 5 and
     * playUrl "a.mp3", (5, "a.mp3") gives true and (5, "b.mp3") gives false. equals is called on
     * the stored playUrl, so it has to be set before this is called.
     */
    public boolean isSameVoice(int id,String url){
        return this.playId==id
                && this.playUrl.equals(url);
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
