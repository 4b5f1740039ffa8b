/*
 * Chooses one push provider for the device at startup. It binds the signed-in account as that
 * provider's alias, or unbinds it, and turns incoming push payloads into notifications and
 * on-click navigation. initPushService must run first: it stores the application context and
 * records the provider in initModel, which signIn, signOut and the retry handler all switch on.
 * Failed alias calls are retried five seconds later through retryHandler, guided by curAlias and
 * the per-provider success flags. Clicking a notification goes through a broadcast receiver, and
 * clickHandler maps the payload's type to a screen, fetching course or audio data first for some
 * types.
 */
package com.velmenex.velmenexQ.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.CourseIntroduceModel;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.api.service.CourseService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.SpeechService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.business.push.EasyNotification;
import com.velmenex.velmenexQ.app.ui.activity.AnswerDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.CourseDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.CourseIntroduceActivity;
import com.velmenex.velmenexQ.app.ui.activity.MainActivity;
import com.velmenex.velmenexQ.app.ui.activity.MessageDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.PlayVoiceActivity;
import com.velmenex.velmenexQ.app.ui.activity.QuestionDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.ShiWuAudioDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.UserDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.VoiceTryReadListActivity;
import com.velmenex.velmenexQ.app.ui.activity.WebViewActivity;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.busevent.PushMessageEvent;
import com.velmenex.velmenexQ.music.MusicProvider;
import com.velmenex.velmenexQ.push.getui.GeTuiIntentService;
import com.velmenex.velmenexQ.push.getui.GeTuiPushService;
import com.velmenex.velmenexQ.push.receiver.NotificationBroadcastReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class  WTLivePushManager {
    /**
     * Passed as the alias type argument to every Umeng and MiPush alias call here, so binding and
     * unbinding use the same value.
     */
    public final static String ALIAS_TYPE = "kUMessageAliasTypePlaneLive";
    public final static String TAG = "WTLivePushManager";

    /**
     * 推送消息类型，决定点击通知后打开的页面
     */
    public static final int WTOpenParamTypeQuestion = 0;
    /**
     * These values match the integer "type" field of a push payload; a payload with no type reads
     * as 0, the question type.
     */
    public static final int WTOpenParamTypeAnswer = 1;
    public static final int WTOpenParamTypePractice = 2;
    public static final int WTOpenParamTypeUserInfo = 3;
    /**
     * Rank types 4 through 8 have no case of their own in clickHandler and fall to its default,
     * the main screen.
     */
    public static final int WTOpenParamTypeRankUser = 4;
    public static final int WTOpenParamTypeRankOrganization = 5;
    public static final int WTOpenParamTypeRankAccounting = 6;
    public static final int WTOpenParamTypeRankBroker = 7;
    public static final int WTOpenParamTypeRankLawyer = 8;
    public static final int WTOpenParamTypeNews = 9;
    public static final int WTOpenParamTypeJubao = 10;
    public static final int WTOpenParamTypeUpdate = 11;
    public static final int WTOpenParamTypeSubscribeDetail = 12;
    public static final int WTOpenParamTypeSubscribeDetailBuy = 13;
    public static final int WTOpenParamTypeManagerInfoView = 14;
    public static final int WTOpenParamTypeTryReadList = 15;

    //推送渠道
    private final int xiaomipush = 0;
    /**
     * Provider codes stored in initModel; they share numbers with SignIn and SignOut, but those
     * two are only used as Message.what values, so the sets are never compared with each other.
     */
    private final int umengpush = 1;
    private final int getuipush = 2;
    //绑定和注销
    private final int SignIn = 0;
    private final int SignOut = 1;

    /**
     * Account from the last signIn; signOut and every retry read it instead of taking an argument,
     * and nothing here clears it on sign-out.
     */
    private String curAlias;
    //绑定是否成功
    private boolean umAddAliaState;
    /**
     * Each flag holds the result of the latest call for its provider and action; the retry handler
     * skips a provider whose flag is already true, which ends that retry chain.
     */
    private boolean gtAddAliaState;
    private boolean  umRemoveAliaState;
    private boolean  gtRemoveAliaState;

    //失败重试间隔
    private static final long RETRYTIME = 5000;
    /**
     * Starts at 0, the MiPush code, and is overwritten by whichever init method autoInitPushModel
     * runs.
     */
    private int initModel = 0;

    public Context context;
    public static WTLivePushManager mInstance = null;

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that first
     * calls getInstance, and that thread must have a Looper or construction throws. Failed alias
     * calls enqueue SignIn or SignOut here with a five-second delay.
     */
    private Handler retryHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // A retry with no account has nothing to bind or unbind, so it is dropped.
            if(TextUtils.isEmpty(curAlias))
                return;
            if(what == SignIn) { //登录
                switch (initModel){
                    case xiaomipush: //小米
                        // setXMAlias keeps no flag, so for MiPush the handler checks the SDK's
                        // current alias list instead.
                        if(!hasXMAlias()){
                            setXMAlias(curAlias);
                        }
                        break;
                    case umengpush:
                        // A true flag means the last Umeng add succeeded, so a leftover retry does
                        // nothing.
                        if(!umAddAliaState)
                            addUMAlias(curAlias);
                        break;
                    case getuipush:
                        if(!gtAddAliaState)
                            bindGTAlias(curAlias);
                        break;
                }
            }else if(SignOut == what){ //退出
                switch (initModel){
                    case xiaomipush:
                        // Unbinding runs only while the account is still among the device's MiPush
                        // aliases.
                        if(hasXMAlias())
                            removeXMAlias(curAlias);
                        break;
                    case umengpush:
                        if(!umRemoveAliaState)
                            removeUMAlias(curAlias);
                        break;
                    case getuipush:
                        if(!gtRemoveAliaState)
                            unBindGTAlias(curAlias);
                        break;
                }
            }
        }
    };

    /**
     * Lazily creates the shared instance on first call; the retry handler binds to the calling
     * thread's Looper at that moment.
     */
    public static WTLivePushManager getInstance() {
        if (mInstance == null)
            mInstance = new WTLivePushManager();
        return mInstance;
    }

    public void initPushService(Context app) {
        // Keeps the application context rather than the caller's, because the shared instance
        // outlives any Activity passed in.
        context = app.getApplicationContext();
        autoInitPushModel();
    }

    private boolean isMainProcess() {
        // Accepts the current pid only when its running-process entry carries the package name,
        // the default name of the app's main process; returns false when no entry matches.
        ActivityManager am = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                Log.d("isMainProcess", info.processName);
                return true;
            }
        }
        return false;
    }

    public void checkInit() {
    }

    /**
     * Does nothing for an empty account. The result arrives asynchronously in the callback, which
     * records it and, on failure, queues a SignIn retry after five seconds; each failed retry
     * queues another, so attempts repeat until one succeeds.
     */
    public void addUMAlias(final String account) {
        checkInit();
        if (!TextUtils.isEmpty(account)) {
            PushAgent mPushAgent = PushAgent.getInstance(context);
            mPushAgent.addAlias(account, ALIAS_TYPE, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    Log.d(TAG, String.format("addUMAlias%s : %s",isSuccess,message));
                    umAddAliaState = isSuccess;
                    if(!isSuccess){
                        retryHandler.sendEmptyMessageDelayed(SignIn,RETRYTIME);
                    }
                }
            });
        }
    }

    /**
     * Passes the account without an emptiness check; its callers here, signOut and the retry
     * handler, both return first when curAlias is empty. A failed result queues a SignOut retry
     * after five seconds.
     */
    public void removeUMAlias(final String account) {
        checkInit();
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.removeAlias(account, ALIAS_TYPE, new UTrack.ICallBack() {

            @Override
            public void onMessage(boolean isSuccess, String message) {
                umRemoveAliaState = isSuccess;
                if(!isSuccess){
                    retryHandler.sendEmptyMessageDelayed(SignOut,RETRYTIME);
                }
                Log.d(TAG, String.format("removeUMAlias%s : %s",isSuccess,message));
            }
        });
    }

    /**
     * Returns nothing and sets no flag or retry; the retry handler checks getAllAlias for this
     * provider instead.
     */
    public void setXMAlias(final String account){
        checkInit();
        if (!TextUtils.isEmpty(account)) {
            MiPushClient.setAlias(context, account, ALIAS_TYPE);
        }
    }

    public void removeXMAlias(final String account) {
        checkInit();
        if (!TextUtils.isEmpty(account)) {
            MiPushClient.unsetAlias(context, account, ALIAS_TYPE);
        }
    }

    /**
     * Getui's bindAlias returns a boolean at once, so the flag and any five-second SignIn retry
     * are set synchronously, unlike the Umeng callback path.
     */
    public void bindGTAlias(final String account){
        checkInit();
        if (!TextUtils.isEmpty(account)) {
            gtAddAliaState = PushManager.getInstance().bindAlias(context, account);
            Log.d(TAG, String.format("bindGTAlias : %s",gtAddAliaState));
            if(!gtAddAliaState){
                retryHandler.sendEmptyMessageDelayed(SignIn,RETRYTIME);
            }
        }
    }

    /**
     * Same synchronous pattern as bindGTAlias, with a SignOut retry queued when unBindAlias
     * returns false.
     */
    public void unBindGTAlias(final String account) {
        checkInit();
        if (!TextUtils.isEmpty(account)) {
            gtRemoveAliaState = PushManager.getInstance().unBindAlias(context, account, true);
            Log.d(TAG, String.format("unBindGTAlias : %s",gtRemoveAliaState));
            if(!gtRemoveAliaState){
                retryHandler.sendEmptyMessageDelayed(SignOut,RETRYTIME);
            }
        }
    }

    /**
     * Stores the account before dispatching, because the retry handler and signOut read curAlias.
     * Clearing the flags lets retries run for the new account, and dropping queued SignOut
     * messages stops an earlier sign-out retry from unbinding it. Example: with initModel 2,
     * bindGTAlias runs; a false result queues SignIn, which five seconds later calls
     * bindGTAlias(curAlias) again.
     */
    public void signIn(String account) {
        this.curAlias = account;
        Log.d(TAG, String.format("account : %s",account));
        gtAddAliaState = false;
        umAddAliaState = false;
        gtRemoveAliaState = false;
        umAddAliaState = false;
        retryHandler.removeMessages(SignOut);   //如果之前的退出没有成功，将不再尝试
        switch (initModel){
            case xiaomipush:
                setXMAlias(account);
                break;
            case umengpush:
                addUMAlias(account);
                break;
            case getuipush:
                bindGTAlias(account);
                break;
        }
    }

    /**
     * Cancels queued SignIn retries first so a pending bind cannot run after sign-out, then
     * returns early when no account was ever signed in.
     */
    public void signOut() {
        retryHandler.removeMessages(SignIn);  //如果有尝试登录的 将不在再尝试了。
        if(TextUtils.isEmpty(curAlias))
            return;
        switch (initModel){
            case xiaomipush:
                removeXMAlias(curAlias);
                break;
            case umengpush:
                removeUMAlias(curAlias);
                break;
            case getuipush:
                unBindGTAlias(curAlias);
                break;
        }
    }

    /**
     * Starts the Getui SDK with the app's push service and intent service, then marks Getui as the
     * provider for later alias calls.
     */
    private void initGT(){
        PushManager.getInstance().initialize(context, GeTuiPushService.class);
        PushManager.getInstance().registerPushIntentService(context, GeTuiIntentService.class);
        initModel = getuipush;
    }

    private void  initXM(){
        // Registers with MiPush using the app id and key given here, then records MiPush as the
        // active provider.
        MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        initModel = xiaomipush;
    }

    /**
     * Configures Umeng before registering: sound and vibration on, custom messages routed to
     * showNotification, and custom click actions only logged. Registration completes
     * asynchronously and only logs the device token or error code.
     */
    private void initUM(){
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setNotificationPlaySound(1); // sdk开启通知声音
        mPushAgent.setNotificationPlayVibrate(1); // sdk开启通知震动
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                // After the SDK's default handling, the msg.custom JSON string becomes a local
                // notification through showNotification.
                super.dealWithCustomMessage(context, msg);
                showNotification(context, msg.custom);
            }
        };
        mPushAgent.setMessageHandler(messageHandler);
        mPushAgent.setPushCheck(false);  //不开启检查
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Log.d(TAG, "dealWithCustomAction:" + msg.toString());
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.d(TAG, String.format("register -> onSuccess%s",deviceToken));
            }
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Log.d(TAG, String.format("register -> onFailure%s,%s",errorCode,errorMessage));
            }
        });
        initModel = umengpush;
    }

    private boolean hasXMAlias(){
        // An empty alias list or no signed-in account both count as not bound; otherwise the
        // account must appear among MiPush's aliases.
        List<String> stringList = MiPushClient.getAllAlias(context);
        if(stringList.isEmpty() || TextUtils.isEmpty(curAlias))
            return false;
        return stringList.contains(curAlias);
    }

    private void autoInitPushModel(){
        // Picks exactly one provider from Build.BRAND, compared case-insensitively; for example
        // "xiaomi" matches the first branch and sets initModel to 0. The first two brands
        // initialize only in the main process, while any other brand initializes Umeng in every
        // process.
        String model = Build.BRAND;
        if (model.equalsIgnoreCase("Xiaomi")) {
            if(isMainProcess()) //只在主进程初始化
                initXM();
        } else if(model.equalsIgnoreCase("HuaWei")){
            if(isMainProcess()) //只在主进程初始化
                initGT();
        }else {
            initUM();
        }
    }



    /*********************************************************
     * 显示点击通知
     ****************************************************/
    public static void showNotification(Context mAty, String json) {
        // Returns at once when the user has disabled push, and does nothing for a null payload.
        // Reads type, pushTitle and pushDesc from the JSON; a missing type reads as 0.
        Log.d("showNotification", json);
        if(UserDataUtil.getInstance().isDisablePush())
            return;
        if (json != null) {
            try {
                JSONObject jsonObject = JSON.parseObject(json);
                int type = jsonObject.getIntValue("type");
                String title = jsonObject.getString("pushTitle");
                String describe = jsonObject.getString("pushDesc");

                // Clicking the notification goes to NotificationBroadcastReceiver with the raw
                // JSON and the type, not straight to a screen.
                Intent intent = new Intent();
                intent.setClass(mAty, NotificationBroadcastReceiver.class);
                intent.putExtra("MSG", json);
                intent.putExtra("NOTIFICATION_ID", type);
                // The request code is the current time truncated to int, so successive
                // notifications get separate PendingIntents and one push's extras are not
                // overwritten by the next; FLAG_IMMUTABLE keeps the extras fixed once created.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(mAty, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Notification notification = EasyNotification.generate(pendingIntent, title, R.mipmap.ic_launcher, describe, true);

                // The type is passed to EasyNotification as the notification id, and the same type
                // is posted on EventBus as a PushMessageEvent.
                EasyNotification.show(type, notification);
                EventBus.getDefault().post(new PushMessageEvent(type));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void clickHandler(Context mAty, String customeJson) {
        // Unpacks a payload for the typed overload: missing id or type read as 0 through
        // getIntValue, and url and title stay null unless present. Example:
        // {"type":9,"url":"u","title":"t"} reaches the news case with id 0.
        JSONObject jsonObject = JSON.parseObject(customeJson);
        int id = jsonObject.getIntValue("id");
        int type = jsonObject.getIntValue("type");

        String url = null;
        if (jsonObject.containsKey("url")) {
            url = jsonObject.getString("url");
        }
        String title = null;
        if (jsonObject.containsKey("title")) {
            title = jsonObject.getString("title");
        }
        clickHandler(mAty, id, type, url, title);
    }

    public void clickHandler(Context mAty, int id, int type, String url, String title) {
        // Most types build an Intent and reach the shared start at the bottom; the practice and
        // subscription types return early because they fetch data first and start their screen
        // from the network callback.
        Intent openUI = null;
        switch (type) {
            case WTOpenParamTypeQuestion:
                openUI = new Intent(mAty, QuestionDetailActivity.class);
                openUI.putExtra("intent_extra_int_key", id);
                break;
            case WTOpenParamTypeAnswer:
                openUI = new Intent(mAty, AnswerDetailActivity.class);
                openUI.putExtra("intent_extra_int_key", id);
                break;
            case WTOpenParamTypePractice: {
                getPlayModel(mAty, id);
                return;
            }
            case WTOpenParamTypeUserInfo:
                openUI = new Intent(mAty, UserDetailActivity.class);
                openUI.putExtra("userid_key", id);
                break;

            // Update, report and manager-info messages all open the message detail screen with the
            // id and title.
            case WTOpenParamTypeUpdate:
            case WTOpenParamTypeJubao:
            case WTOpenParamTypeManagerInfoView:
                openUI = new Intent(mAty, MessageDetailActivity.class);
                openUI.putExtra("intent_extra_int_key", id);
                openUI.putExtra("intent_extra_string_key",title);
                break;

            case WTOpenParamTypeSubscribeDetail:
            case WTOpenParamTypeSubscribeDetailBuy:
                getCourseInfo(mAty, id);
                return;
            case WTOpenParamTypeTryReadList:
                openUI = new Intent(mAty, VoiceTryReadListActivity.class);
                openUI.putExtra("intent_extra_int_key", id);
                break;
            case WTOpenParamTypeNews:
                openUI = new Intent(mAty, WebViewActivity.class);
                // Passes a fixed web_type_key of 6, with url and title as string extras; a payload
                // without url passes null.
                openUI.putExtra("web_type_key", 6);
                openUI.putExtra("intent_extra_string_key", url);
                openUI.putExtra("intent_extra_string_key_2", title);
                break;
            default:
                openUI = new Intent(mAty, MainActivity.class);
                break;
        }
        // NEW_TASK is required because mAty may be a non-Activity context, such as the one a
        // broadcast receiver gets; without it startActivity from such a context throws.
        openUI.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mAty.startActivity(openUI);
    }

    /**
     * Requests the first page, ten entries, of speech info for the id and current user. On success
     * with a result, it builds a VoiceModel and copies resultCollect and resultApplaud from the
     * top level of the response into it. onError is empty, so a failed request opens nothing.
     */
    private static void getPlayModel(Context context,int id){
        Map<String,Object> params = new HashMap<>();
        params.put("id",id);
        params.put("userId", UserDataUtil.getInstance().getId());
        params.put("pageNum",1);
        params.put("pageSize", 10);
        SpeechService.querySpeechInfo(params, new OnNetListener() {
            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code) && response.containsKey("result")) {
                    VoiceModel voiceModel = JSON.parseObject(response.getString("result"), VoiceModel.class);
                    voiceModel.setResultCollect(response.getIntValue("resultCollect"));
                    voiceModel.setResultApplaud(response.getIntValue("resultApplaud"));

                    // buyStatus 0 together with unlock 1 opens ShiWuAudioDetailActivity; any other
                    // combination, such as buyStatus 1, goes to the player.
                    if (voiceModel.getBuyStatus() == 0 &&1 == voiceModel.getUnlock()) {
                        IntentUtil.openActivity(context, ShiWuAudioDetailActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putSerializableExtra("intent_extra_serializable_key",voiceModel)
                                .start();
                    } else {
                        // The player works from MusicProvider's queue, so the single model becomes
                        // a one-item queue starting at index 0, and the player opens only if
                        // setPlayingQueue reports data.
                        List<VoiceModel> voiceModels = new ArrayList<>();
                        voiceModels.add(voiceModel);
                        boolean hasdata = MusicProvider.getInstance().setPlayingQueue(voiceModels, 0);

                        if(hasdata){
                            IntentUtil.openActivity(context, PlayVoiceActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putSerializableExtra("intent_extra_serializable_key",voiceModel)
                                    .start();
                        }
                    }
                }
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception ex) {

            }
        });
    }

    /**
     * Loads the course by id and opens the introduction screen when isSubscribe is false, or the
     * course detail screen when true; both get the parsed model. An unsuccessful code or a request
     * error opens nothing.
     */
    private void getCourseInfo(Context context, int id) {
        Map<String,Object> params = new HashMap<>();
        params.put("id",id);
        CourseService.queryCourseInfo(params, new OnNetListener() {
            @Override
            public void onResponse(String url, Map<String, Object> params, String responseCode, JSONObject response) {
                if (WTService.isRequestSuccessful(responseCode)) {
                    CourseIntroduceModel courseIntroduceModel = JSON.parseObject(response.getString("result"),CourseIntroduceModel.class);
                    if (!courseIntroduceModel.isSubscribe) {
                        IntentUtil.openActivity(context, CourseIntroduceActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putSerializableExtra("intent_extra_serializable_key",courseIntroduceModel)
                                .start();
                    }else {
                        IntentUtil.openActivity(context, CourseDetailActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putSerializableExtra("intent_extra_serializable_key",courseIntroduceModel)
                                .start();
                    }
                }
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception ex) {

            }
        });
    }
}
