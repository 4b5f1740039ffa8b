/*
 * Holds one in-memory user profile and persists it to a private SharedPreferences file as
 * DES-encrypted JSON. Construction loads any saved copy. Callers change the bean returned by
 * getUserData, then call update to write it back. logout wipes the file and drops the singleton,
 * so the next getInstance starts from empty storage.
 */
package com.quavimex.android.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.quavimex.android.bean.profile.UserBean;
import com.quavimex.android.utils.DesUtil;
import com.velmenex.velmenexQ.app.WTApplication;

public class UserDataManager {

    private static UserDataManager mInstance;
    private SharedPreferences preferences;

    private UserBean userBean;

    /**
     * Preferences come from WTApplication.getInstance() rather than a caller-supplied Context.
     */
    private UserDataManager() {
        init(WTApplication.getInstance());
    }

    public static UserDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserDataManager();
        }
        return mInstance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("USERPROFILE", Context.MODE_PRIVATE);
        loadFromPref();
    }

    /**
     * Does nothing while no bean exists. Serialization or encryption errors are printed and leave
     * the stored value as it was, and apply writes asynchronously.
     */
    public void update() {
        if (userBean != null) {
            try {
                String jsonStr = JSON.toJSONString(userBean);
                if (!jsonStr.isEmpty()) {
                    String result = DesUtil.encrypt(jsonStr, "YOUR_DES_KEY");
                    preferences.edit().putString("USER_DATA", result).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing key reads as an empty string, so nothing is loaded. A decrypt or parse failure
     * leaves userBean null, which makes isLogin false.
     */
    private void loadFromPref() {
        String data = preferences.getString("USER_DATA", "");
        if (!data.isEmpty()) {
            try {
                String result = DesUtil.decrypt(data, "YOUR_DES_KEY");
                this.userBean = JSON.parseObject(result, UserBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * commit writes synchronously before the singleton is cleared. The next getInstance then
     * builds a new manager that finds no saved data.
     */
    public void logout() {
        preferences.edit().clear().commit();
        userBean = null;
        mInstance = null;
    }

    public boolean isLogin() {
        return userBean != null && userBean.isLogin();
    }

    /**
     * Never returns null: an empty bean is created on demand, but it is only persisted once update
     * is called.
     */
    public UserBean getUserData() {
        if (userBean == null) {
            userBean = new UserBean();
        }
        return userBean;
    }
}
