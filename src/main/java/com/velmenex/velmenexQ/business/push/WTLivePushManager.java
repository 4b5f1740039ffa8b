/*
 * Picks one push provider for the device, keeps the signed-in user's alias registered with it, and
 * turns pushes and taps into notifications and screens. initPushService checks Build.BRAND: Xiaomi
 * registers MiPush and Huawei registers GeTui, both only in the main process, while any other
 * brand registers Umeng. The choice is recorded in initModel. signIn and signOut add or remove
 * curAlias through that provider, and failed Umeng or GeTui calls queue delayed messages on
 * retryHandler to try again. showNotification relies on EasyNotification being initialised, and
 * clickHandler opens MainActivity with extras chosen by message type.
 */
package com.velmenex.velmenexQ.business.push;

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
import com.quavimex.android.app.UserDataManager;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.vise.xsnow.event.BusManager;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.activitys.MainActivity;
import com.velmenex.velmenexQ.busevent.PushMessageEvent;
import com.velmenex.velmenexQ.business.push.getui.GeTuiIntentService;
import com.velmenex.velmenexQ.business.push.getui.GeTuiPushService;
import com.velmenex.velmenexQ.business.push.receiver.NotificationBroadcastReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class WTLivePushManager {
    /**
     * Application context set by initPushService; every provider call uses it, so initPushService
     * has to run before them.
     */
    public Context context;
    public static final String TAG = "WTLivePushManager";
    /**
     * Milliseconds between a failed alias call and its retry through retryHandler.
     */
    private static final long RETRYTIME = 5000;
    // 直播的别名类型
    public static final String ALIAS_TYPE = "kUMessageAliasTypePlaneLive";

    // 根据消息 跳转的类型
    public final static int WTOpenParamTypeQuestion = 0;//问题
    public final static int WTOpenParamTypeAnswer = 1;//回答
    public final static int WTOpenParamTypePractice = 2;//实务问题
    public final static int WTOpenParamTypeUserInfo = 3;//个人信息
    public final static int WTOpenParamTypeRankUser = 4;//用户排行
    public final static int WTOpenParamTypeRankOrganization = 5;//机构排行
    public final static int WTOpenParamTypeRankAccounting = 6;//会计排行
    public final static int WTOpenParamTypeRankBroker = 7;//经纪人排行
    public final static int WTOpenParamTypeRankLawyer = 8;//律师排行
    public final static int WTOpenParamTypeNews = 9;//新闻
    public final static int WTOpenParamTypeJubao = 10;//举报
    public final static int WTOpenParamTypeUpdate = 11;//更新
    public final static int WTOpenParamTypeSubscribeDetail = 12;//订阅详情
    public final static int WTOpenParamTypeSubscribeDetailBuy = 13;//订阅详情购买
    public final static int WTOpenParamTypeManagerInfoView = 14; // 个人中心
    public final static int WTOpenParamTypeTryReadList = 15;//试读列表
    public final static int WTOpenParamTypeSysReply = 16;//社区系统回复
    public static WTLivePushManager mInstance;

    /**
     * Creates the instance on the first call. Constructing it builds retryHandler with the
     * no-argument Handler constructor, so that first call must come from a thread that has a
     * Looper, normally the main thread.
     */
    public static WTLivePushManager getInstance() {
        if (mInstance == null) {
            mInstance = new WTLivePushManager();
        }
        return mInstance;

    }


    public WTLivePushManager() {
    }

    /**
     * Values stored in initModel. initModel starts at 0, the Xiaomi value, so it stays on Xiaomi
     * whenever no init method runs, for example on a Huawei device outside the main process.
     */
    private final int xiaomipush = 0;
    private final int umengpush = 1;
    private final int getuipush = 2;
    /**
     * Result of the latest Umeng or GeTui add or remove call; retryHandler repeats a call only
     * while its flag is still false.
     */
    private boolean umAddAliaState;
    private boolean umRemoveAliaState;
    private boolean gtAddAliaState;
    private boolean gtRemoveAliaState;
    /**
     * Message codes for retryHandler: 0 retries adding the alias, 1 retries removing it.
     */
    private final int SignIn = 0;
    private final int SignOut = 1;

    private int initModel = 0;
    // 当前登陆人账号
    private String curAlias;

    public void initPushService(Context context) {
        // Keeping the application context rather than the one passed in avoids holding an Activity
        // in this long-lived singleton.
        this.context = context.getApplicationContext();

        autoInitPushModel();
    }

    /**
     * 是否在主进程中运行
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am
                .getRunningAppProcesses();
        String mainProcessName = this.context.getPackageName();
        int myPid = android.os.Process.myPid();
        // Finds this pid among the running processes. The main process is the one named after the
        // package, so any other process of the app returns false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                Log.d("isMainProcess", info.processName);
                return true;
            }
        }
        return false;
    }

    /**
     * 添加UM推送别名
     */
    public void addUMAlias(final String curAlias) {
        checkInit();
        // An empty alias is skipped and no retry is queued.
        if (!TextUtils.isEmpty(curAlias)) {
            PushAgent mPushAgent = PushAgent.getInstance(context);
            mPushAgent.addAlias(curAlias, ALIAS_TYPE, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    Log.d(TAG, String.format("addUMAlias%s : %s", isSuccess, message));
                    // On failure a SignIn retry fires 5 s later. The handler calls this again
                    // while the flag is still false, so retries repeat every 5 s until one
                    // succeeds or signOut removes the pending message.
                    umAddAliaState = isSuccess;
                    if (!isSuccess) {
                        retryHandler.sendEmptyMessageDelayed(SignIn, RETRYTIME);
                    }
                }
            });
        }
    }

    /**
     * 删除UM推送别名
     */
    public void removeUMAlias(String curAlias) {
        checkInit();
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // There is no empty check on this path; signOut and retryHandler call it only with a
        // non-empty alias.
        mPushAgent.deleteAlias(curAlias, ALIAS_TYPE, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                umRemoveAliaState = isSuccess;
                if (!isSuccess) {//异常处理
                    retryHandler.sendEmptyMessageDelayed(SignOut, RETRYTIME);
                }
                Log.d(TAG, String.format("removeUMAlias%s : %s", isSuccess, message));


            }
        });
    }

    /**
     * 添加别名
     */
    public void setXMAlias(String curAlias) {
        checkInit();
        if (!TextUtils.isEmpty(curAlias)) {
            // No result is checked and no retry is queued here; retryHandler's Xiaomi branch asks
            // hasXMAlias instead of reading a flag.
            MiPushClient.setAlias(context, curAlias, ALIAS_TYPE);
        }

    }

    /**
     * 删除别名
     */
    public void removeXMAlias(String curAlias) {
        checkInit();
        if (!TextUtils.isEmpty(curAlias)) {
            MiPushClient.unsetAlias(context, curAlias, ALIAS_TYPE);
        }
    }


    /**
     * 给个推绑定别名
     */
    public void bindGTAlias(String cid) {
        checkInit();
        if (!TextUtils.isEmpty(cid)) {
            // bindAlias returns a boolean right away; false queues a SignIn retry.
            gtAddAliaState = PushManager.getInstance().bindAlias(context, cid);
            Log.d(TAG, String.format("bindGTAlias : %s", gtAddAliaState));
            if (!gtAddAliaState) {
                retryHandler.sendEmptyMessageDelayed(SignIn, RETRYTIME);
            }
        }
    }

    /**
     * 给个推解除绑定别名
     */
    public void unBindGTAlias(String cid) {
        checkInit();
        if (!TextUtils.isEmpty(cid)) {
            gtRemoveAliaState = PushManager.getInstance().unBindAlias(context, cid, true);
            Log.d(TAG, String.format("unBindGTAlias : %s", gtRemoveAliaState));
            // False queues a SignOut retry, which calls this again until it returns true or signIn
            // cancels it.
            if (!gtRemoveAliaState) {
                retryHandler.sendEmptyMessageDelayed(SignOut, RETRYTIME);
            }
        }
    }

    public void checkInit() {
    }


    /**
     * 当前登陆别名
     */
    public void signIn(String curAlias) {
        this.curAlias = curAlias;
        Log.d(TAG, String.format("account : %s", curAlias));
        // The add flags are cleared so that a success left from an earlier account cannot stop
        // retries for this one. Removing pending SignOut messages keeps a queued removal from
        // undoing the alias being added now.
        gtAddAliaState = false;
        umAddAliaState = false;
        gtRemoveAliaState = false;
        umAddAliaState = false;
        retryHandler.removeMessages(SignOut);
        // Only the provider recorded at init gets the alias; when no init ran, initModel is 0 and
        // the Xiaomi path runs.
        switch (initModel) {
            case xiaomipush:
                setXMAlias(curAlias);

                break;
            case umengpush: {
                addUMAlias(curAlias);
            }
            break;
            case getuipush: {
                bindGTAlias(curAlias);
            }
            break;

        }
    }


    /**
     * 当前登出别名
     */
    public void signOut() {
        // Cancelling pending SignIn messages first stops a queued retry from re-adding the alias
        // after removal. curAlias is not cleared, so a SignOut retry still targets the same alias.
        retryHandler.removeMessages(SignIn);
        if (!TextUtils.isEmpty(curAlias)) {
            switch (initModel) {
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
    }

    private void initGT() {

        // Starts the GeTui service, registers the intent service class with it, and records GeTui
        // as the active provider.
        PushManager.getInstance().initialize(context, GeTuiPushService.class);
        PushManager.getInstance().registerPushIntentService(context, GeTuiIntentService.class);
        initModel = getuipush;
    }

    private void initXM() {

        // Registers with the Xiaomi push service; the alias is attached later by signIn.
        MiPushClient.registerPush(context, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        initModel = xiaomipush;

    }

    private void initUM() {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setNotificationPlaySound(1);
        mPushAgent.setNotificationPlayVibrate(1);
        UmengMessageHandler umengMessageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage uMessage) {
                super.dealWithCustomMessage(context, uMessage);
                // Umeng does not display custom messages, so the payload string goes to
                // showNotification, which builds and posts the notification.
                showNotification(context, uMessage.custom);
            }

        };
        mPushAgent.setMessageHandler(umengMessageHandler);
        mPushAgent.setPushCheck(false);
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                // Custom click actions are only logged; taps on notifications from
                // showNotification go to NotificationBroadcastReceiver instead.
                Log.d(TAG, "dealWithCustomAction:" + uMessage.toString());
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        // The registration result is only logged; a failure here is not retried.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                Log.d(TAG, String.format("register -> onSuccess%s", deviceToken));
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d(TAG, String.format("register -> onFailure%s,%s", s, s1));
            }
        });


        initModel = umengpush;
    }

    /**
     * Static, so code can call it without the singleton. It returns immediately when the user has
     * turned push off or the payload is null.
     */
    public static void showNotification(Context context, String custom) {

        Log.d("showNotification", custom);
        if (UserDataManager.getInstance().getUserData().isDisablePush()){
            return;
        }

        if (custom != null) {
            try {
                JSONObject object = JSON.parseObject(custom);
                // The message type doubles as the notification id, and getIntValue gives 0 when
                // type is missing. Two messages of type 9 therefore share id 9, and the second
                // replaces the first on screen.
                int id = object.getIntValue("type");
                String title = object.getString("pushTitle");
                String desc = object.getString("pushDesc");
                Intent notificationIntent = new Intent();
                notificationIntent.setClass(context, NotificationBroadcastReceiver.class);
                // The receiver gets the raw JSON under MSG and the id under NOTIFICATION_ID.
                notificationIntent.putExtra("MSG", custom);
                notificationIntent.putExtra("NOTIFICATION_ID", id);
                // The current time cast to int serves as the request code, so each message gets
                // its own PendingIntent instead of reusing one that carries an earlier message's
                // extras.
                PendingIntent contentIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);


                Notification notification = EasyNotification.generate(
                        contentIntent,
                        title,
                        R.mipmap.ic_launcher, // notification icon
                        desc, // content text
                        true
                );
                EasyNotification.show(id, notification); // show notification
                // After the notification is shown, a PushMessageEvent carrying the same type is
                // posted on the event bus.
                BusManager.getBus().post(new PushMessageEvent(id));


            } catch (Exception e) {
                // Malformed JSON, or a call made before EasyNotification was initialised, ends
                // here with only a printed trace.
                e.printStackTrace();
            }
        }

    }


    private boolean hasXMAlias() {
        // True only when MiPush lists the current alias for this device; false when the list is
        // empty or no alias is set.
        List<String> list = MiPushClient.getAllAlias(context);
        if (!list.isEmpty()) {
            if (!TextUtils.isEmpty(curAlias)) {
                return list.contains(curAlias);
            }
        }
        return false;
    }

    // 别名设置或删除失败后延时重试
    private Handler retryHandler = new Handler() {
        // Runs on the Looper of the thread that created the singleton. Each retry checks state
        // before acting: the Xiaomi branch asks MiPush, while Umeng and GeTui read their flags.
        // Nothing happens once curAlias is empty.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (!TextUtils.isEmpty(curAlias)) {
                if (what == SignIn) {
                    switch (initModel) {
                        case xiaomipush:
                            if (!hasXMAlias()) {

                                setXMAlias(curAlias);
                            }
                            break;
                        case umengpush:
                            if (!umAddAliaState) {

                                addUMAlias(curAlias);
                            }
                            break;
                        case getuipush:
                            if (!gtAddAliaState) {
                                bindGTAlias(curAlias);
                            }
                            break;
                    }
                } else if (SignOut == what) {
                    switch (initModel) {
                        case xiaomipush:
                            if (hasXMAlias()) {
                                removeXMAlias(curAlias);
                            }
                            break;
                        case umengpush:
                            if (!umRemoveAliaState) {
                                removeUMAlias(curAlias);
                            }
                            break;
                        case getuipush:
                            if (!gtRemoveAliaState) {
                                unBindGTAlias(curAlias);
                            }
                            break;
                    }
                }
            }
        }
    };


    private void autoInitPushModel() {

        String deviceMake = Build.BRAND;
        // Brand checks ignore case. A Xiaomi or Huawei device outside the main process registers
        // no provider, whereas Umeng is registered in whatever process calls this.
        if (deviceMake.equalsIgnoreCase("Xiaomi")) {
            if (isMainProcess())
                initXM();
        } else if (deviceMake.equalsIgnoreCase("HuaWei")) {
            if (isMainProcess())
                initGT();
        } else {
            initUM();
        }
    }

    //普通消息点击事件
    public void clickHandler(Context context, String message){
        // A missing id or type becomes 0, and a missing url or title becomes null. For example,
        // {"type":9,"url":"u"} takes the news branch with url u and a null title.
        JSONObject object = JSON.parseObject(message);
        clickHandler(context,object.getIntValue("id"),object.getIntValue("type"),object.containsKey("url")?object.getString("url"):null,object.containsKey("title")?object.getString("title"):null);
    }
    //普通消息点击事件
    public void clickHandler(Context context, int id, int type, String url, String title) {



        Intent intent;
        // Every branch targets MainActivity; the type decides only which extras are attached.
        switch (type){
            case WTOpenParamTypeNews:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                break;
            case WTOpenParamTypeSubscribeDetail:
            case WTOpenParamTypeSubscribeDetailBuy:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("id", id);
                break;
            case WTOpenParamTypeTryReadList:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("id", id);
                break;
            case WTOpenParamTypeSysReply:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("id", id);
                break;
            case WTOpenParamTypePractice:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("id", id);
                break;
            case WTOpenParamTypeJubao:
            case WTOpenParamTypeUpdate:
            case WTOpenParamTypeManagerInfoView:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                break;
            // Types with no case here, including 0 for a question, open MainActivity with no
            // extras.
            default:
                intent = new Intent(context, MainActivity.class);
                break;
        }
        // Starting an activity from a non-Activity context needs NEW_TASK. SINGLE_TOP hands the
        // intent to a MainActivity already on top instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
