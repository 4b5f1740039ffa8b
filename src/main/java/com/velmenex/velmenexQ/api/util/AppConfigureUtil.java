/*
 * Keeps a few app-wide settings as fields of a lazily created singleton and persists them through
 * SharedPreferencesUtils, which reads and writes this object's fields by reflection. Setters
 * change memory only: updatePrefer sets one field by name and saves it, updatePreferAll saves
 * every field, and loadFromPref fills the fields from storage. The constructor does not load, so
 * the fields hold Java defaults until loadFromPref is called.
 */
package com.velmenex.velmenexQ.api.util;

import android.content.Context;

import com.velmenex.velmenexQ.app.WTApplication;
import com.velmenex.velmenexQ.app.util.FieldUtils;
import com.velmenex.velmenexQ.app.util.SharedPreferencesUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class AppConfigureUtil {
    /**
     * Each constant equals the name of a field below, which updatePrefer relies on because it
     * finds fields with getDeclaredField.
     */
    public static final String HIDEGUIDEDIALOG = "hideGuideDialog";
    public static final String ISNOTTIPUPDATE = "isNotTipUpdate";
    public static final String LAST_VERSION_CODE = "last_version_code";
    public static final String SHAKE_ENABE = "shake_enabe";
    public static final String ISNOTSHOWGUIDE = "isNotShowGuide";
    private static AppConfigureUtil mInstance;
    private SharedPreferencesUtils preferencesUtils;
    private boolean hideGuideDialog = false;
    private boolean isNotTipUpdate = false;
    private boolean isNotShowGuide = false;
    private int last_version_code;

    private int shake_enabe;

    /**
     * Creates the instance on first call; the constructor needs WTApplication.getInstance() to be
     * ready by then.
     */
    public static AppConfigureUtil getInstance() {
        if (mInstance == null)
            mInstance = new AppConfigureUtil();
        return mInstance;
    }

    public AppConfigureUtil() {
        init(WTApplication.getInstance());
    }

    public void init(Context context) {
        if (preferencesUtils == null) {
            preferencesUtils = new SharedPreferencesUtils(context);
        }
    }

    /**
     * The value is turned into a string, and FieldUtils converts it back to the field's type.
     * Example: updatePrefer(SHAKE_ENABE, 1) sets shake_enabe to 1 and saves just that field. If no
     * field has that name, or conversion or saving fails, the error is printed and nothing else
     * happens.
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
     * Clears the stored values, then passes each non-final declared field to
     * FieldUtils.setDefValueToFiled. Only the static final constants are skipped, so mInstance and
     * preferencesUtils are passed to it as well.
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

    public boolean isHideGuideDialog() {
        return hideGuideDialog;
    }

    public void setHideGuideDialog(boolean hideGuideDialog) {
        this.hideGuideDialog = hideGuideDialog;
    }

    public boolean isNotTipUpdate() {
        return isNotTipUpdate;
    }

    public void setNotTipUpdate(boolean notTipUpdate) {
        isNotTipUpdate = notTipUpdate;
    }

    public SharedPreferencesUtils getPreferencesUtils() {
        return preferencesUtils;
    }

    public int getShake_enabe() {
        return shake_enabe;
    }

    public void setShake_enabe(int shake_enabe) {
        this.shake_enabe = shake_enabe;
    }

    public void setPreferencesUtils(SharedPreferencesUtils preferencesUtils) {
        this.preferencesUtils = preferencesUtils;
    }

    public int getLast_version_code() {
        return last_version_code;
    }

    public void setLast_version_code(int last_version_code) {
        this.last_version_code = last_version_code;
    }

    public void setNotShowGuide(boolean notShowGuide) {
        isNotShowGuide = notShowGuide;
    }

    public boolean isNotShowGuide() {
        return isNotShowGuide;
    }
}
