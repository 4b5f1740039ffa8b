/*
 * Stores report records (name, message, app and system version, phone model, time, extra info) in
 * the default Realm and uploads them in bulk. uploadCrashMessage reads all stored rows, turns each
 * into a flat key map through toConversionMap, serializes the maps as one JSON array and posts it
 * to AppLogService, and on a successful response clears the table. toJsonString applies the same
 * mapping to a single record.
 */
package com.velmenex.velmenexQ.api.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.api.service.AppLogService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ANRModel extends RealmObject {

    private String name;
    private String message;
    private String appversion;
    private String phonemodel;
    private String systemversion;
    private String time;
    private String otherinfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getPhonemodel() {
        return phonemodel;
    }

    public void setPhonemodel(String phonemodel) {
        this.phonemodel = phonemodel;
    }

    public String getSystemversion() {
        return systemversion;
    }

    public void setSystemversion(String systemversion) {
        this.systemversion = systemversion;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOtherinfo() {
        return otherinfo;
    }

    public void setOtherinfo(String otherinfo) {
        this.otherinfo = otherinfo;
    }

    public ANRModel() {
    }

    /**
     * The parameters take time before systemversion, which differs from the field order, so
     * callers must pass them in exactly this order.
     */
    public ANRModel(String name, String message, String appversion,
                    String phonemodel, String time, String systemversion, String otherinfo) {
        setName(name);
        setMessage(message);
        setAppversion(appversion);
        setPhonemodel(phonemodel);
        setTime(time);
        setSystemversion(systemversion);
        setOtherinfo(otherinfo);
    }

    /**
     * Renames fields to the upload keys: otherinfo goes out as reason, message as content and time
     * as createtime, and platform is always the string 1. Null fields are put in as null values.
     */
    public static Map<String, String> toConversionMap(ANRModel model) {
        Map<String, String> prams = new HashMap<>();
        prams.put("platform", "1");
        prams.put("systemversion", model.getSystemversion());
        prams.put("phonemodel", model.getPhonemodel());
        prams.put("appversion", model.getAppversion());
        prams.put("name", model.getName());
        prams.put("reason", model.getOtherinfo());
        prams.put("content", model.getMessage());
        prams.put("createtime", model.getTime());
        return prams;
    }

    /**
     * Returns null for a null list and the text of an empty JSON array for an empty one; otherwise
     * it emits one object per record, in list order. It accepts RealmResults, which is what
     * uploadCrashMessage passes in.
     */
    public static String toJsonArrayString(List<ANRModel> list) {
        String result = null;
        if (list != null) {
            List<Map<String, String>> stackList = new ArrayList<>();
            int num = list.size();
            for (int i = 0; i < num; i++) {
                stackList.add(toConversionMap(list.get(i)));
            }
            result = JSON.toJSONString(stackList);
        }
        return result;
    }

    public String toJsonString() {
        return JSON.toJSONString(ANRModel.toConversionMap(this));
    }

    public static void uploadCrashMessage() {
        // This instance must stay open until the JSON is built, because query results can't be
        // read after their Realm is closed; it is closed on both branches below.
        Realm realmLog = Realm.getDefaultInstance();
        realmLog.beginTransaction();
        RealmResults<ANRModel> rr = realmLog.where(ANRModel.class).findAll();
        realmLog.commitTransaction();
        if (rr != null && rr.size() > 0) {
            Map<String, Object> params = new HashMap<>();
            // SimpleDateFormat with no pattern uses the default locale's short date and time
            // style, so the format of log_time depends on the device locale.
            String logTime = new SimpleDateFormat().format(new Date());
            String json = ANRModel.toJsonArrayString(rr);
            params.put("log_time", logTime);
            params.put("log_content", json);
            params.put("platform", 1);
            realmLog.close();
            // The upload is asynchronous, so the response callback opens its own Realm instance
            // instead of reusing realmLog, which is already closed by then.
            AppLogService.saveAppLog(params, new OnNetListener() {
                @Override
                public void onResponse(String url, Map<String, Object> params,
                                       String code, JSONObject result) {
                    if (WTService.isRequestSuccessful(code)) {
                        Realm realm = null;
                        try {
                            realm = Realm.getDefaultInstance();
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Clears the entire ANRModel table rather than deleting the
                                    // uploaded results one by one.
                                    realm.delete(ANRModel.class);
                                }
                            });
                        } finally {
                            // Closed in finally so the instance is released even if the delete
                            // transaction throws.
                            if (realm != null) {
                                realm.close();
                            }
                        }
                    }
                }

                @Override
                public void onError(String url, Map<String, Object> params,
                                    Exception e) {

                }
            });
        } else {
            realmLog.close();
        }
    }
}
