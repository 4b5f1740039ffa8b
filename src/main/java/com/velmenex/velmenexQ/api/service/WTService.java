/*
 * Sends form POST requests through OkHttpUtils and reports each outcome to an OnNetListener, with
 * an optional Realm cache of response bodies looked up by URL. postRequest first replays any
 * cached JSON through onCacheLoad. When offline it then reports a connection error; otherwise it
 * builds headers and form parts and runs the call. In the response callback, result code 2000
 * opens a re-login dialog that signs the user out and clears playback and profile state. Any other
 * code has its body cached on success and is then forwarded to the listener. The static
 * showLoginDialog flag is shared by all requests so that only one such dialog is opened at a time.
 */
package com.velmenex.velmenexQ.api.service;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.api.model.NetResponseCacheModel;
import com.velmenex.velmenexQ.api.util.AppVoicePlayList;
import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.app.ActivitysManager;
import com.velmenex.velmenexQ.app.WTApplication;
import com.velmenex.velmenexQ.app.ui.activity.MainActivity;
import com.velmenex.velmenexQ.app.ui.dialog.DialogManager;
import com.velmenex.velmenexQ.app.ui.dialog.DialogPlus;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.ToastUtil;
import com.velmenex.velmenexQ.base.WTActivity;
import com.velmenex.velmenexQ.base.util.SystemUtils;
import com.velmenex.velmenexQ.event.LoginEvent;
import com.velmenex.velmenexQ.event.VoiceStateEvent;
import com.velmenex.velmenexQ.music.MusicProvider;
import com.velmenex.velmenexQ.music.MusicService;
import com.velmenex.velmenexQ.music.Playback;
import com.velmenex.velmenexQ.net.OkHttpUtils;
import com.velmenex.velmenexQ.net.builder.PostFormBuilder;
import com.velmenex.velmenexQ.net.onNetResponseListener;
import com.velmenex.velmenexQ.push.WTLivePushManager;

import io.realm.Realm;

import java.io.File;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class WTService {


    public static final String POST_FLAG_KEY = "flag";
    public static final String POST_USERID_KEY = "userId";

    public static final String POST_ID_KEY = "id";
    public static final String POST_AID_KEY = "aid";
    public static final String POST_COMPANYID_KEY = "companyId";
    public static final String POST_VALICODE_KEY = "valiCode";
    public static final String POST_ANSWERID_KEY = "answerId";
    public static final String POST_CONTENT_KEY = "content";
    public static final String POST_QUESTIONID_KEY = "questionId";
    public static final String POST_PAGENUM_KEY = "pageNum";
    public static final String POST_PAGESIZE_KEY = "pageSize";
    public static final String POST_RESULTCODE_KEY = "resultCode";
    public static final String POST_RESULTMSG_KEY = "resultMsg";
    public static final String POST_RESULT_KEY = "result";
    public static final String POST_RESULTCSF_KEY = "resultCsf";
    public static final String POST_RESULTALD_KEY = "resultAld";
    public static final String POST_RESULTQUESTION_KEY = "resultQuestion";
    public static final String POST_QUESTION_KEY = "question";
    public static final String POST_USER_KEY = "user";
    public static final String POST_RESULTANSWER_KEY = "resultAnswer";
    public static final String POST_OBJID_KEY = "objId";
    public static final String POST_TYPE_KEY = "type";

    public static final String POST_RESULTART_KEY = "resultArt";
    public static final String POST_RESULTARTICLES_KEY = "resultArticles";
    public static final String POST_ARTNAME_KEY = "artName";


    public static final String POST_IMGCOUNT_KEY = "imgCount";
    public static final String POST_RESULTRPT_KEY = "resultRpt";
    public static final String POST_COMMENTINFO_KEY = "commentInfo";
    public static final String POST_RESULTCOMCOUNT_KEY = "resultComCount";
    public static final String POST_PARAM_KEY = "param";
    public static final String POST_ACCOUNT_KEY = "account";
    public static final String POST_PASSWORD_KEY = "password";
    public static final String POST_NEWPASS_KEY = "newPass";
    public static final String POST_ARTICLES_KEY = "articles";
    public static final String POST_TRENDS_KEY = "trends";
    public static final String POST_ARTICLE_KEY = "article";
    public static final String POST_QUES_KEY = "ques";
    public static final String POST_HISID_KEY = "hisId";
    public static final String POST_RESULTARTICLE_KEY = "resultArticle";
    public static final String POST_QUIZDETAIL_KEY = "quizDetail";
    public static final String POST_APPVERSION_KEY = "AppVersion";
    public static final String POST_PLATFORM_KEY = "Platform";

    public static final String JSON_RESULT_KEY = "result";
    public static final String JSON_RESULTMSG_KEY = "resultMsg";
    public static final String JSON_RESULTCODE_KEY = "resultCode";
    public static final String JSON_RESULTCURRICULUM_KEY = "resultCurriculum";
    public static final String JSON_RESULTSERIESCOURSE_KEY = "resultSeriesCourse";
    public static final String JSON_RESULTQUESTION_KEY = "resultQuestion";
    public static final String JSON_RESULTBANAER_KEY = "resultBanaer";


    /**
     * Device brand and model are read once when the class loads and sent as the DeviceName and
     * DeviceModel headers on every online request.
     */
    public static final String brand = Build.BRAND;
    public static final String model = Build.MODEL;
    public static final String version = Build.VERSION.RELEASE;

    /**
     * Server result codes: 1000 is treated as success and is the only code whose body gets cached,
     * and 2000 starts the re-login flow in onNetResponse.
     */
    public static final String RESULTCODE_1000 = "1000";
    public static final String RESULTCODE_2000 = "2000";

    /**
     * equals is called on the given code, so callers must pass a non-null code.
     */
    public static boolean isRequestSuccessful(String resCode) {
        return resCode.equals(RESULTCODE_1000);
    }

    public static boolean needReLogin(String resCode) {
        return resCode.equals(RESULTCODE_2000);
    }

    /**
     * Shortcut with caching off, no extra headers and multipart off.
     */
    public static void postRequest(final String url, final Map<String, Object> paramss, final OnNetListener listener) {
        postRequest(url, false, paramss, null, false, listener);
    }

    /**
     * Same shortcut with caller headers; the map passed in has the standard headers written into
     * it and keeps them afterwards.
     */
    public static void postRequest(final String url, final Map<String, Object> paramss, final Map<String, String> headers, final OnNetListener listener) {
        postRequest(url, false, paramss, headers, false, listener);
    }

    /**
     * Set true once the re-login dialog has been shown and back to false when it is answered;
     * while it is true, further 2000 responses skip the dialog and reach the listener as ordinary
     * responses.
     */
    public static boolean showLoginDialog = false;
    private static boolean showrelogindialog = false;


    /**
     * Listener calls come in this order: optional onCacheLoad, then onCommen, then onError or
     * onResponse, then onCommenEnd. The exception is a 2000 response that opens the re-login
     * dialog, which gets neither onResponse nor onCommenEnd. With cache true, a stored body can
     * reach the listener before the fresh one does.
     */
    public static void postRequest(final String url, final boolean cache, final Map<String, Object> paramss, Map<String, String> headers, boolean ismutiport, final OnNetListener listener) {
        Realm realm = null;
        // The cache is read only when there is a listener to receive it, and any Realm or JSON
        // parse failure is printed while the request carries on. The Realm instance is closed in
        // finally because each getDefaultInstance call opens a reference that must be released.
        if (cache && listener != null) {
            try {
                realm = Realm.getDefaultInstance();
                // This matches only the cached row whose url equals the given url.
                NetResponseCacheModel netresponsecache = realm.where(NetResponseCacheModel.class).equalTo("url", url).findFirst();
                if (netresponsecache != null) {
                    listener.onCacheLoad(url, paramss, JSON.parseObject(netresponsecache.realmGet$jsonstring()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }
        }
        // When offline, no request is sent. The listener gets onCommen, then a ConnectException
        // naming the URL, then onCommenEnd. The toast is shown only when a listener was given.
        if (!NetworkUtils.isConnected(WTApplication.getInstance())) {
            if (listener != null) {
                listener.onCommen(url, paramss);
                listener.onError(url, paramss, new ConnectException("can't connect to" + url));
                listener.onCommenEnd(url, paramss);
                ToastUtil.showToast(R.string.net_fail_tip);
            }
        } else {
            UserDataUtil userDataUtil = UserDataUtil.getInstance();
            // A null headers map is replaced with a new one, while a map from the caller is filled
            // in place.
            if (headers == null)
                headers = new HashMap<>();
            // The token header is added only when the stored token is non-empty and the user
            // counts as logged in; otherwise the request goes out without it.
            String loginToken = userDataUtil.getLoginToken();
            if (!TextUtils.isEmpty(loginToken))
                if (userDataUtil.isLogin())
                    headers.put("loginToken", loginToken);
            headers.put(POST_PLATFORM_KEY, "Android");
            headers.put("DeviceName", brand);
            headers.put("DeviceModel", model);
            headers.put("AppVersion", SystemUtils.getVersionName(WTApplication.getInstance()));
            headers.put("userId", userDataUtil.getId());
            PostFormBuilder builder = OkHttpUtils.post().url(url).tag(url).isMutiport(ismutiport);
            // params is a copy used only for logging. For a File value, the file itself is sent as
            // a multipart part named by the key and carrying the file's own name, while the log
            // copy records its absolute path.
            Map<String, Object> params = new HashMap<String, Object>();
            if (paramss != null) {
                Set<String> keys = paramss.keySet();
                for (String key : keys) {
                    Object value = paramss.get(key);
                    if (value instanceof File) {
                        File f = (File) value;
                        builder.addFile(key, f.getName(), f);
                        params.put(key, f.getAbsolutePath());
                    } else {
                        builder.addParams(key, value);
                        params.put(key, value);
                    }
                }
            }
            Logger.d("<===" + url);
            Logger.d(url);
            Logger.json(JSON.toJSONString(params));
            // Each callback wraps its listener calls in try/catch, so an exception thrown by
            // listener code is logged instead of escaping into the network layer.
            builder.headers(headers).build().execute(new onNetResponseListener() {
                @Override
                public void onCommon(int id) {
                    super.onCommon(id);
                    try {
                        if (listener != null)
                            listener.onCommen(url, paramss);
                    } catch (Exception e) {
                        Logger.e(e, "onCommon");
                    }
                }

                @Override
                public void onNetError(Call call, Exception e, int id) {
                    try {
                        if (listener != null) {
                            listener.onError(url, paramss, e);
                            listener.onCommenEnd(url, paramss);
                        }
                    } catch (Exception e1) {
                        Logger.e(e1, "onNetError");
                    }
                }

                @Override
                public void onNetResponse(String resultcode, final JSONObject resJson, int id) {
                    if (needReLogin(resultcode) && !showLoginDialog) {
                        // The dialog and every sign-out step after it use whichever activity is on
                        // top when the response arrives.
                        final WTActivity topActivity = ActivitysManager.getInstance().getTopActivity();
                        DialogManager.showTipDialog(topActivity, "\u60a8\u7684\u8d26\u53f7\u5728\u522b\u5904\u767b\u5f55\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55", new DialogManager.onDialogDoneCallBack() {
                            @Override
                            public void onCallback(DialogPlus dialogPlus, int which_button_flag, Object obj) {
                                // Sign-out runs in this order: reset the flag, sign out of live
                                // push, wipe the stored user id and prefs, reopen MainActivity
                                // with key_intent_mian_type 1, stop the music service and clear
                                // playback state, then post events for other components. An
                                // exception is printed and skips the steps after it.
                                try {
                                    showLoginDialog = false;
                                    UserDataUtil userDataUtil = UserDataUtil.getInstance();
                                    WTLivePushManager.getInstance().signOut();
                                    userDataUtil.setId("");
                                    userDataUtil.clearPref();
                                    IntentUtil.openActivity(topActivity, MainActivity.class).putIntExtra("key_intent_mian_type", 1).start();

                                    AnalysisHelper.onProfileSignOff();
                                    topActivity.stopService(new Intent(topActivity, MusicService.class));
                                    Playback.isPalying = false;
                                    AppVoicePlayList.getInstance().clearPref();
                                    MusicProvider.getInstance().clearAllData();
                                    EventBus.getDefault().post(new VoiceStateEvent(false));
                                    EventBus.getDefault().post(new LoginEvent(null));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        showLoginDialog = true;
                    } else {
                        // The body is stored before the listener is called, so the cache already
                        // holds the fresh response when onResponse runs; cachetime records when it
                        // arrived.
                        if (isRequestSuccessful(resultcode) && cache) {
                            Realm realm = null;
                            try {
                                realm = Realm.getDefaultInstance();
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        NetResponseCacheModel netresponsecache = new NetResponseCacheModel();
                                        netresponsecache.realmSet$url(url);
                                        netresponsecache.realmSet$cachetime(System.currentTimeMillis());
                                        netresponsecache.realmSet$jsonstring(resJson.toJSONString());
                                        // copyToRealmOrUpdate inserts the row or, when a row with
                                        // the same primary key exists, overwrites it.
                                        realm.copyToRealmOrUpdate(netresponsecache);
                                    }
                                });

                            } finally {
                                if (realm != null) {
                                    realm.close();
                                }
                            }
                        }
                        // Reached for every code except a 2000 that opened the dialog, failure
                        // codes included; the listener decides what a code other than 1000 means.
                        try {
                            if (listener != null) {
                                listener.onResponse(url, paramss, resultcode, resJson);
                                listener.onCommenEnd(url, paramss);
                            }
                        } catch (Exception e1) {
                            Logger.e(e1, "onNetResponse");
                        }
                    }
                }
            });
        }
    }


}
