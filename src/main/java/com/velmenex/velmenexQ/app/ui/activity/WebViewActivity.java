/*
 * Shows a web page in a WebView, chosen by an integer type extra, and ties that page to native
 * audio playback, audio download, comments, subscription payment and tipping. initActivity picks
 * the URL and title for each type. The two course types first fetch their page URL from the
 * server. Every type except the agreement and banner ones then registers the play bridge, creates
 * the payment manager and binds the music service. Pages call native code through the JsPlayObject
 * bridge with short command strings, and native code answers by running wutonglive_set(...) in the
 * page through runJSonUIThread. Playback callbacks from the bound service drive the bottom player
 * bar, while download listener callbacks and payment results go back into the page or out over
 * EventBus.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.orhanobut.logger.Logger;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis;
import com.velmenex.velmenexQ.api.model.BannerModel;
import com.velmenex.velmenexQ.api.model.CourseIntroduceModel;
import com.velmenex.velmenexQ.api.model.CourseItemModel;
import com.velmenex.velmenexQ.api.model.RewardModel;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.api.service.CourseService;
import com.velmenex.velmenexQ.api.service.MessageApi;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.RewardApi;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ActivitysManager;
import com.velmenex.velmenexQ.app.Constants;
import com.velmenex.velmenexQ.app.DownloadTasksManager;
import com.velmenex.velmenexQ.app.ui.dialog.DialogManager;
import com.velmenex.velmenexQ.app.ui.dialog.DialogPlus;
import com.velmenex.velmenexQ.app.ui.dialog.ImageTextModel;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.PayManager;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.SpannableUtils;
import com.velmenex.velmenexQ.app.util.TimeHelper;
import com.velmenex.velmenexQ.app.util.ToastUtil;
import com.velmenex.velmenexQ.event.ActivitySwitchTabEvent;
import com.velmenex.velmenexQ.event.PayEndEvent;
import com.velmenex.velmenexQ.busevent.PayStateEvent;
import com.velmenex.velmenexQ.event.WXPayEvent;
import com.velmenex.velmenexQ.music.IPlayback;
import com.velmenex.velmenexQ.music.IVoice;
import com.velmenex.velmenexQ.music.MusicProvider;
import com.velmenex.velmenexQ.music.MusicService;
import com.velmenex.velmenexQ.music.Playback;
import com.zhy.autolayout.utils.AutoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements three listeners: pull-to-refresh reloads mUrl, PayManager reports payment results to
 * onPayState, and the bound MusicService reports playback changes so the player bar can follow
 * them.
 */
public class WebViewActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener, PayManager
        .onPayStateListener, IPlayback.Callback{
    @BindView(R.id.webview)
    WebView mWebView;//网页控件
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.layout_bottom_navigation)
    View bottomNavigation;
    @BindView(R.id.btn_subscription)
    TextView mSubscription;
    /**
     * Course details from queryCourseInfo. It stays null until that request succeeds, so the
     * subscribe button and the subscription branch of onPayState both rely on its arrival.
     */
    private CourseIntroduceModel mCourseIntroduceModel;
    private boolean isLoadFinish;
    /**
     * Address of the page last loaded. Refresh reloads it, same-host link clicks replace it, and
     * shouldOverrideUrlLoading uses its host as the reference. For the two course types it stays
     * null until getCourseUrl answers.
     */
    private String mUrl;
    private int mType;
    private CourseItemModel mCourseModel;
    private VoiceModel voiceModel;
    private BannerModel bannerModel;
    private PayManager payManager;
    /**
     * Read only for the courseware type. When true, the page is told to jump to its comment area
     * once loading finishes.
     */
    private boolean gotocomment;
    /**
     * Tip amounts cached after the first successful listRewardAmount call, so later tip requests
     * open the dialog without another request.
     */
    private List<RewardModel> rewardModels;
    @BindColor(R.color.colorPrimary)
    int refreshColor;
    /**
     * Holds one of the WEB_TYPE values below and defaults to WEB_TYPE_TRY_READ when the intent
     * carries none. Click, back, page-finish, destroy and analytics code all read it again.
     */
    public int curwebtype;

    public static final String WEB_TYPE_KEY = "web_type_key";

    /**
     * The values are not declared in numeric order; each one selects a single branch in
     * initActivity.
     */
    public static final int WEB_TYPE_TRY_READ = 1;//课件免费试读
    public static final int WEB_TYPE_TRY_SHARE = 3; //轮播图试读
    public static final int WEB_TYPE_AGREEMENT = 2;//服务协议
    public static final int WEB_TYPE_CUSTOM_URL = 6; //自定义链接
    public static final int WEB_TYPE_TRY_TEXT = 4; //演讲文稿
    public static final int WEB_TYPE_TRY_COURSE = 5; //课件
    @BindView(R.id.layout_play_container)
    LinearLayout mPlayContainer;
    @BindView(R.id.btn_play_control)
    ImageView mPlayControl;
    @BindView(R.id.seekbar)
    SeekBar mSeekbar;
    @BindView(R.id.tv_play_progress_time)
    TextView mPlayProgressTime;
    @BindView(R.id.tv_play_total_time)
    TextView mPlayTotalTime;
    /**
     * Set only while the service connection is live. Every use checks for null because binding
     * completes asynchronously after initActivity returns.
     */
    private MusicService musicService;
    private boolean isPlaying;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initUI();
        // initUI has already run, so WebView settings and the client are in place before any
        // branch below calls loadUrl.
        curwebtype = getIntent().getIntExtra(WEB_TYPE_KEY, WEB_TYPE_TRY_READ);
        mTitleViewBar.showRightContainer(false);
        switch (curwebtype) {
            // The agreement and banner cases return instead of breaking. They therefore skip the
            // play bridge, the PayManager and the service binding below, and payManager and conn
            // stay null for them.
            case WEB_TYPE_AGREEMENT://合作协议
                mUrl = "https://www.company.example/agreement.html";
                setHeaderTitle(R.string.app_agreement);
                mWebView.loadUrl(mUrl);
                return;
            case WEB_TYPE_CUSTOM_URL://自定义链接
                // The title comes from the second string key and the address from the first.
                setHeaderTitle(getIntent().getStringExtra("intent_extra_string_key_2"));
                mUrl = getIntent().getStringExtra("intent_extra_string_key");
                mWebView.loadUrl(mUrl);
                break;
            case WEB_TYPE_TRY_SHARE://轮播图分享
                // The banner model supplies the title and URL here, and later its share fields for
                // the share button.
                bannerModel = (BannerModel) getIntent().getSerializableExtra("intent_extra_serializable_key");
                setHeaderTitle(bannerModel.share_title);
                mUrl = bannerModel.url;
                mWebView.loadUrl(mUrl);
                mTitleViewBar.setRightImage(R.mipmap.more_icon);
                return;
            case WEB_TYPE_TRY_TEXT://演讲文稿
                ZhuGeAnalysis.getInstance().onPageStart("课件");
                mPlayContainer.setVisibility(View.VISIBLE);
                // Adds bottom padding, scaled by AutoUtils, at the same time as the player bar is
                // made visible.
                mSwipeRefreshLayout.setPadding(mSwipeRefreshLayout.getPaddingLeft(), mSwipeRefreshLayout
                        .getPaddingTop(), mSwipeRefreshLayout.getPaddingRight(), AutoUtils.getPercentHeightSize
                        (100));
                setHeaderTitle(R.string.courseware);
                mTitleViewBar.setRightImage(R.mipmap.more_icon);
                // Registered under the name that the image-click script injected in onPageFinished
                // calls, window.imagelistner.
                mWebView.addJavascriptInterface(new JsObject(this), "imagelistner");
                voiceModel = (VoiceModel) getIntent().getSerializableExtra("intent_extra_serializable_key");
                // The page address is built by putting the speech id into the SPEECHCONTENT_URL
                // format. The share branch of onClickEvent builds the same address again.
                mUrl = String.format(Constants.SPEECHCONTENT_URL, voiceModel.getId());
                mWebView.loadUrl(mUrl);
                break;
            case WEB_TYPE_TRY_COURSE://课件
                ZhuGeAnalysis.getInstance().onPageStart("课件");
                mPlayContainer.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setPadding(mSwipeRefreshLayout.getPaddingLeft(), mSwipeRefreshLayout
                        .getPaddingTop(), mSwipeRefreshLayout.getPaddingRight(), AutoUtils.getPercentHeightSize
                        (100));
                setHeaderTitle("课件");
                // Only this type reads the boolean extra; onPageFinished acts on it.
                gotocomment = getIntent().getBooleanExtra("intent_extra_boolean_key", false);
                mCourseModel = (CourseItemModel) getIntent().getSerializableExtra("intent_extra_serializable_key");
                Map<String, Object> params = new HashMap<>();
                params.put("cid", mCourseModel.getCid());
                params.put("id", mCourseModel.getId());
                // The courseware type always asks for type 2, while the trial-read case below
                // sends 0 or 1 depending on isFreeread.
                params.put("type", 2);
                // Gives the download manager a weak reference to this activity and attaches
                // mlistener to this course's download, so a task that is already running also
                // reports its progress to the page.
                DownloadTasksManager.getImpl().onCreate(new WeakReference<>(this));
                DownloadTasksManager.getImpl().replaceDownloadListener(mCourseModel, mlistener);
                // Two independent requests: one returns the page URL to load, the other the course
                // details for the subscribe bar. They can complete in either order.
                getCourseUrl(params);
                queryCourseInfo((Integer) params.get("id"));
                break;
            case WEB_TYPE_TRY_READ://课程免费试读
                setHeaderTitle(getIntent().getStringExtra("intent_extra_string_key"));
                mCourseModel = (CourseItemModel) getIntent().getSerializableExtra("intent_extra_serializable_key");
                // Without a course model there is nothing to load, so the activity closes before
                // any request is made.
                if(mCourseModel == null){
                    finish();
                    return;
                }
                if(mCourseModel.isFreeread()){
                    mTitleViewBar.setRightImage(R.mipmap.more_icon);
                }
                Map<String, Object> params1 = new HashMap<>();
                params1.put("cid", mCourseModel.getCid());
                params1.put("id", mCourseModel.getId());
                // A free-read course sends type 0 and any other course type 1. The rest mirrors
                // the courseware branch.
                params1.put("type", mCourseModel.isFreeread() ? 0 : 1);
                DownloadTasksManager.getImpl().onCreate(new WeakReference<>(this));
                DownloadTasksManager.getImpl().replaceDownloadListener(mCourseModel, mlistener);
                getCourseUrl(params1);
                queryCourseInfo((Integer) params1.get("id"));
                break;
        }

        // Exposes JsPlayObject to page scripts as window.wutonglive for every type that reaches
        // this point.
        mWebView.addJavascriptInterface(new JsPlayObject(), PLAY_INTERFACE_NAME);//直接音频播放js注册
        payManager = new PayManager(this, this);

        // The connection keeps musicService in step with the binding: it is set on connect and
        // cleared on disconnect.
        conn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                musicService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
                musicService = binder.getService();
                // Registering here is needed because onResume can run before the connection
                // arrives, and it then skips registration since musicService is still null.
                musicService.registerCallback(WebViewActivity.this);
            }
        };
        bindService();
    }

    /**
     * Starts the service before binding to it. A started service keeps running after onDestroy
     * unbinds, so playback can outlive this screen.
     */
    private void bindService() {
        Intent service = new Intent(this, MusicService.class);
        startService(service);
        bindService(service, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Bridge object for the speech-text type. Its only method is reached from the click handlers
     * injected on every img element.
     */
    @SuppressWarnings("unused")
    public class JsObject {
        private Context context;

        public JsObject(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            // Opens the slide viewer only when the clicked image source occurs inside the
            // speech_images string; this is a substring test. Request code 99 is shared with the
            // comment screen, but onActivityResult acts only when mCourseModel is set, and this
            // type never sets it.
            if (!TextUtils.isEmpty(voiceModel.getSpeech_images()) && voiceModel.getSpeech_images().contains(img)) {
                IntentUtil.openActivity(WebViewActivity.this, PPTActivity.class)
                        .putStringExtra("intent_extra_string_key", voiceModel.getSpeech_images())
                        .putStringExtra("img", img)
                        .anim(R.anim.common_alpha_in, 0)
                        .requestCode(99)
                        .start();
            }
        }
    }

    /**
     * Handles the subscribe button, the player bar's play button and the title bar's right
     * container, which is used for sharing.
     */
    @OnClick({R.id.btn_subscription, R.id.btn_play_control, R.id.layout_right_container})
    void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_subscription://订阅
                // The click is ignored until queryCourseInfo has stored course details, because
                // the price and the title come from them.
                if(mCourseIntroduceModel != null) {
                    String courseName = "[" + mCourseIntroduceModel.title + "]";
                    String message = ResourcesUtil.getStringRes(R.string.subscribe_tip_format, courseName);
                    DialogManager.showMethodofPaymentDialog(WebViewActivity.this, Double.valueOf 
                            (mCourseIntroduceModel.price), SpannableUtils.matcherAddColorText(courseName,
                            message, ResourcesUtil.getColor(R.color.colorPrimary)),
                            true, new DialogManager
                                    .onDialogDoneCallBack() {
                        @Override
                        public void onCallback(DialogPlus dialog, int viewID, Object obj) {
                            // Subscriptions pass order type 1, while tips pass 3 or 4 in
                            // showRewardDialog. The view id clicked in the payment dialog is
                            // forwarded unchanged.
                            payManager.toGenerateOrdersAndPay(Double.valueOf(mCourseIntroduceModel
                                    .price), 1, mCourseIntroduceModel.title, mCourseIntroduceModel
                                    .id +
                                    "", viewID);
                            payManager.setClassValue(mCourseIntroduceModel
                                    .title, mCourseIntroduceModel.is_series_course == 1 ? "系列课" : "培训课");
                            payManager.startPlayAnalysis(mCourseIntroduceModel
                                    .title, mCourseIntroduceModel.team_name, mCourseIntroduceModel
                                    .fit_people, mCourseIntroduceModel.is_series_course == 1 ? "系列课" : "培训课");

                            // Clearing isReward routes the later onPayState result to the
                            // subscription branch.
                            isReward = false;
                        }
                    });
                }
                break;
            case R.id.btn_play_control:
                // Toggles playback on the service. Before the connection arrives the click does
                // nothing; the icon is updated by the playback callbacks, not here.
                if(musicService != null) {
                    if(musicService.isPlaying()){
                        musicService.pause();
                    }else{
                        musicService.play();
                    }
                }
                break;
            case R.id.layout_right_container://分享
                String url;
                String text;
                String title;
                String imgurl;
                // Share content depends on the type. Banners use their own fields, trial reading
                // uses a share URL built from the course id and cid, and all other types use the
                // speech model. With no matching model the click does nothing.
                if (curwebtype == WEB_TYPE_TRY_SHARE) {
                    url = mUrl;
                    title = bannerModel.share_title;
                    text = bannerModel.share_desc;
                    imgurl = bannerModel.rmd_img;
                } else if (curwebtype == WEB_TYPE_TRY_READ) {

                    if (mCourseModel == null) {
                        return;
                    }
                    url = Constants.getShareUrl(Constants.shareCourseTryReadUrl, mCourseModel
                            .getId(), mCourseModel.getCid());
                    title = mCourseModel.getTitle();
                    text = mCourseModel.getTheme_intro();
                    imgurl = mCourseModel.getAudio_picture();
                    AnalysisHelper.onEvent(this, "Training_Detail_Share");
                } else {
                    if (voiceModel == null) {
                        return;
                    }
                    title = voiceModel.getTitle();
                    url = String.format(Constants.SPEECHCONTENT_URL, voiceModel.getId());
                    text = voiceModel.getContent();
                    imgurl = voiceModel.getSpeech_img();
                }
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setTitle(title);
                shareParams.setText(text);
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                shareParams.setTitleUrl(url);
                shareParams.setSiteUrl(url);
                shareParams.setImageUrl(imgurl);
                shareParams.setUrl(url);
                DialogManager.showShareDialog(this, null, null, null, shareParams, new DialogManager
                        .onDialogDoneCallBack() {
                    @Override
                    public void onCallback(DialogPlus dialog, int viewID, Object obj) {
                        // Only clicks on the platform grid are handled. In the trial-read type,
                        // the two Wechat targets log analytics events; the other targets log
                        // nothing here.
                        if (viewID == R.id.gridview_share) {
                            ImageTextModel imageTextModel = (ImageTextModel) obj;
                            switch (imageTextModel.text) {
                                case R.string.share_weixin:
                                    if (mCourseModel != null) {

                                    }
                                    if (curwebtype == WEB_TYPE_TRY_READ) {
                                        AnalysisHelper.onEvent(WebViewActivity.this,
                                                "Training_Detail_Share_Wechat");
                                    }
                                    break;
                                case R.string.share_pengyouquan:
                                    if (mCourseModel != null) {
                                    }
                                    if (curwebtype == WEB_TYPE_TRY_READ) {
                                        AnalysisHelper.onEvent(WebViewActivity.this,
                                                "Training_Detail_Share_WechatCircle");
                                    }
                                    break;
                                case R.string.share_qq:
                                    if (mCourseModel != null) {
                                    }
                                    break;
                                case R.string.share_qqqzone:
                                    if (mCourseModel != null) {
                                    }
                                    break;
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Loads course details and shows the subscribe bar only to users who are not subscribed yet.
     * Errors and failed codes leave the bar as laid out.
     */
    private void queryCourseInfo(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        CourseService.queryCourseInfo(params, new OnNetListener() {
            @Override
            public void onError(String url, Map params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map params, String requestCode, JSONObject response) {
                if (WTService.isRequestSuccessful(requestCode)) {
                    mCourseIntroduceModel = JSON.parseObject(response.getString("result"),
                            CourseIntroduceModel.class);
                    if(!mCourseIntroduceModel.isSubscribe){
                        bottomNavigation.setVisibility(View.VISIBLE);
                        // With no unit text, the format receives an empty unit and every slash is
                        // removed from the result.
                        if (TextUtils.isEmpty(mCourseIntroduceModel.units)) {
                            mSubscription.setText(ResourcesUtil.getStringRes(R.string
                                            .subscribe_format, Common.getRmbFormat(mCourseIntroduceModel
                                            .price),
                                    "").replaceAll("/", ""));
                        } else {
                            mSubscription.setText(ResourcesUtil.getStringRes(R.string
                                    .subscribe_format, Common.getRmbFormat(mCourseIntroduceModel.price),
                                    mCourseIntroduceModel.units));
                        }
                    }else{
                        bottomNavigation.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        mSwipeRefreshLayout.setColorSchemeColors(refreshColor);
        // The spinner starts on. onPageFinished turns it off, as does getCourseUrl's error path,
        // where no page will load.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        //WebView setting
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load, refreshes included, fetch from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        //5.0+ https 页面不加载 http 内容
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.requestFocus();
        webSettings.setAllowFileAccess(false);
        //WebViewClient
        mWebView.setWebViewClient(new webViewClient());
        // Removes three bridge names that older platform WebViews can add by themselves. The
        // remaining page interfaces are the ones registered in initActivity.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mSeekbar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
    }

    /**
     * On success, the result field of the response is the page URL; it becomes mUrl and is loaded.
     * An unsuccessful code neither loads a page nor stops the spinner.
     */
    private void getCourseUrl(Map<String, Object> params) {
        CourseService.getCourseUrl(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String url, Map params, String requestCode, JSONObject response) {
                if (WTService.isRequestSuccessful(requestCode)) {
                    mUrl = response.getString("result");
                    mWebView.loadUrl(mUrl);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Goes back through the WebView history first. Only at the first page does the activity
        // close, with a fade-out for the speech-text type.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
            if (curwebtype == WEB_TYPE_TRY_TEXT) {
                overridePendingTransition(0, R.anim.common_alpha_out);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads whatever mUrl holds at that moment, including an address reached through a
        // same-host link.
        mWebView.loadUrl(mUrl);
    }

    /**
     * 【功能说明】支付页面返回
     */
    @Override
    public void onPayState(boolean paysuccess) {
        // isReward decides the path. A tip posts event code 390. A subscription posts 389 for a
        // series course or 388 otherwise, then shows a success dialog. A failed payment does
        // nothing here.
        if (paysuccess) {
            if(isReward){
                ToastUtil.showToast(this, "打赏成功");
                EventBus.getDefault().post(new PayStateEvent(390, paysuccess));
            }else {
                EventBus.getDefault().post(new PayStateEvent(1 == mCourseIntroduceModel.is_series_course ?
                        389 : 388,
                        paysuccess));
                DialogManager.showSubscribeSuccessDialog(this, ResourcesUtil.getStringRes(R.string.confirm), new DialogManager
                        .onDialogDoneCallBack() {
                    @Override
                    public void onCallback(DialogPlus dialog, int viewID, Object obj) {
                        if (viewID == R.id.tv_confirm) {
                            // Confirming asks the main screen to switch tabs, with the second
                            // value 1 for a series course and 2 otherwise. It then removes every
                            // activity above MainActivity and announces that payment has ended.
                            EventBus.getDefault().post(new ActivitySwitchTabEvent(1, 1 == mCourseIntroduceModel.is_series_course
                                    ? 1 :
                                    2));
                            ActivitysManager.getInstance().clearToTopActivity(MainActivity.class.getSimpleName());
                            EventBus.getDefault().post(new PayEndEvent(true));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onResumePlay(@Nullable IVoice model) {
        // Resets the bar to zero times, an empty seek bar and the play icon; later onProgress
        // calls fill it in again.
        mPlayProgressTime.setText(TimeHelper.secondsToString(0));
        mPlayTotalTime.setText(TimeHelper.secondsToString(0));
        mSeekbar.setMax(0);
        mSeekbar.setProgress(0);
        mPlayControl.setImageResource(R.mipmap.ic_web_play);
    }

    @Override
    public void onSwitchLast(@Nullable IVoice last) {
        mPlayProgressTime.setText(TimeHelper.secondsToString(0));
        mPlayTotalTime.setText(TimeHelper.secondsToString(0));
        mSeekbar.setMax(0);
        mSeekbar.setProgress(0);
        mPlayControl.setImageResource(R.mipmap.ic_web_play);
    }

    @Override
    public void onSwitchNext(@Nullable IVoice next) {
        mPlayProgressTime.setText(TimeHelper.secondsToString(0));
        mPlayTotalTime.setText(TimeHelper.secondsToString(0));
        mSeekbar.setMax(0);
        mSeekbar.setProgress(0);
        mPlayControl.setImageResource(R.mipmap.ic_web_play);
    }

    @Override
    public void onComplete(@Nullable IVoice complete) {
        // Also tells the page that playback stopped, so the page's own play control matches the
        // native bar.
        runJSonUIThread(SET_PAUSEPLAY);
        mPlayProgressTime.setText(TimeHelper.secondsToString(0));
        mPlayTotalTime.setText(TimeHelper.secondsToString(0));
        mSeekbar.setMax(0);
        mSeekbar.setProgress(0);
        mPlayControl.setImageResource(R.mipmap.ic_web_play);
    }

    @Override
    public void onProgress(boolean isplay, int progress, int duration, int secondaryProgress) {
        // The seek bar uses the same unit as progress, and onStopTrackingTouch multiplies it by
        // 1000 for seekTo: a progress of 75 seeks to 75000. Updates where progress exceeds
        // duration are skipped, but the icon still follows isplay.
        if (mWebView != null && progress <= duration && progress <= duration) {
            mPlayProgressTime.setText("" + Common.secToTime(progress));
            mPlayTotalTime.setText("" + Common.secToTime(duration));
            mSeekbar.setMax(duration);
            mSeekbar.setProgress(progress);
            mSeekbar.setSecondaryProgress(secondaryProgress);
        }
        if (isplay) {
            mPlayControl.setImageResource(R.mipmap.ic_web_pause);
        } else {
            mPlayControl.setImageResource(R.mipmap.ic_web_play);
        }
    }

    @Override
    public void onPlayStatusChanged(int status) {
        // Status 6 disables the controls, 7 leaves their enabled state as it was, and any other
        // value enables them. Only status 3 shows the pause icon. Nothing changes while no voice
        // is queued.
        if (mPlayControl != null) {
            IVoice playModel = MusicProvider.getInstance().getPlayModel();
            if (playModel != null) {
                if (status == 6) {
                    mPlayControl.setEnabled(false);
                    mSeekbar.setEnabled(false);
                } else if (status == 7) {

                } else {
                    mPlayControl.setEnabled(true);
                    mSeekbar.setEnabled(true);
                }
                boolean isplay = status == 3;
                if (isplay) {
                    mPlayControl.setImageResource(R.mipmap.ic_web_pause);
                } else {
                    mPlayControl.setImageResource(R.mipmap.ic_web_play);
                }
            }
        }
    }

    /**
     * Ties dragging the seek bar to the service: the time label follows the thumb, and the seek is
     * applied when the finger lifts.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Also runs for the programmatic updates from onProgress, so the label tracks the bar
            // both while dragging and while playing.
            mPlayProgressTime.setText(Common.secToTime(seekBar.getProgress()));

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (musicService != null) {
                // The playback flag is raised for the duration of the touch and cleared right
                // after the seek. Both steps are skipped while the service is not bound.
                musicService.getPlayback().isSeekTocuh = true;
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (musicService != null) {
                musicService.seekTo(seekBar.getProgress() * 1000);
                musicService.getPlayback().isSeekTocuh = false;
            }
        }
    }

    private class webViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the request, so that page does not load.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //其他站点的链接交给浏览器打开，不带本页的 js 接口
            if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            // Same-host links replace mUrl, so refresh and later host checks use the new page. The
            // link is loaded here and true tells the WebView not to load it itself.
            mUrl = url;
            view.loadUrl(mUrl);
            isLoadFinish = false;
            return true;
        }

        /**
         * After each load, stops the spinner and pushes native state into the page. The calls
         * target functions that the loaded page defines.
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isLoadFinish = true;
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (curwebtype == WEB_TYPE_TRY_TEXT) {
                    // Attaches a click handler to every img element that passes the image src to
                    // JsObject.openImage through the imagelistner bridge.
                    mWebView.loadUrl("javascript:(function(){" +
                            "var objs = document.getElementsByTagName(\"img\"); " +
                            "for(var i=0;i<objs.length;i++)  " +
                            "{" +
                            "    objs[i].onclick=function()  " +
                            "    {  " +
                            "        window.imagelistner.openImage(this.src);  " +
                            "    }  " +
                            "}" +
                            "})()");
                    // Uses the static playing flag only, without checking which voice is playing.
                    runJSonUIThread(Playback.isPalying ? SET_STARTPLAY : SET_PAUSEPLAY);
                } else if (curwebtype == WEB_TYPE_TRY_READ) {
                    if (mCourseModel != null) {
                        // The task id is derived from the voice URL and its default save path, the
                        // same way GET_PAUSEDOWNLOAD derives it, so both refer to one
                        // FileDownloader task.
                        String path = FileDownloadUtils.getDefaultSaveFilePath(mCourseModel.getVoiceUrl());
                        int taskId = FileDownloadUtils.generateId(mCourseModel.getVoiceUrl(), path);
                        // A finished download shows the done label, and a running one reports the
                        // percent stored by the download manager. A float such as 45.0 appears as
                        // 45.0%. Any other state sends nothing.
                        if (DownloadTasksManager.getImpl().isDownloaded(mCourseModel)) {
                            runJSonUIThread(SET_DOWNLOADPROGRESS, "已下载");
                        } else if (FileDownloadStatus.isIng(FileDownloader.getImpl()
                                .getStatus(taskId, path))) {
                            float downloadPercent = DownloadTasksManager.getImpl()
                                    .getDownloadPercent(taskId);
                            runJSonUIThread(SET_DOWNLOADPROGRESS, downloadPercent + "%");
                        }
                    }
                    // The start state is sent only when the global playing flag is set and the
                    // queued voice has this course's voice id; otherwise the page is told playback
                    // is paused.
                    if (Playback.isPalying && mCourseModel.getVoiceId() == MusicProvider.getInstance()
                            .getPlayModel().getVoiceId()) {
                        runJSonUIThread(SET_STARTPLAY);
                    } else {
                        runJSonUIThread(SET_PAUSEPLAY);
                    }
                } else if (curwebtype == WEB_TYPE_TRY_COURSE && gotocomment) {
                    // Sent only when the courseware screen was opened with the comment flag set.
                    runJSonUIThread(SET_GOTOCOMMENT);
                }
            }
        }

        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Clears the finished flag for any resource error reported on this page.
            isLoadFinish = false;
        }
    }

    /**
     * Name under which JsPlayObject is visible to page scripts. The page's callback function is
     * wutonglive_set, which generateWebViewPlayCallJs calls.
     */
    private final String PLAY_INTERFACE_NAME = "wutonglive";//H5注册播放接口名称
    private ServiceConnection conn;
    /**
     * Attached to this course's download through DownloadTasksManager in initActivity and
     * onResume, and detached in onPause. Results reach the page through runJSonUIThread, which
     * posts to the WebView when a callback arrives off the main thread.
     */
    private FileDownloadListener mlistener = new FileDownloadSampleListener() {
        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            // A null message reaches the page as the text null, because generateWebViewPlayCallJs
            // uses String.valueOf.
            runJSonUIThread(SET_ERRORDOWNLOAD, e.getMessage());
            Logger.e(e, "");
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            // Updates are skipped until both sizes are positive. For example, 450 of 1000 bytes
            // gives 0.45, sent as 45%. The int cast truncates, so 999 of 1000 shows 99%.
            if (soFarBytes > 0 && totalBytes > 0) {
                float percent = (float) soFarBytes / totalBytes;
                runJSonUIThread(SET_DOWNLOADPROGRESS, ((int) (percent * 100)) + "%");
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            runJSonUIThread(SET_DOWNLOADPROGRESS, "已下载");
            Logger.d(task.getId());
        }
    };//下载进度监听
    /**
     * GET_ names are commands the page sends to JsPlayObject, and SET_ names are sent back through
     * wutonglive_set. The like, unlike and delete pairs share the same strings, so once the server
     * accepts a command the page gets back the very command it issued.
     */
    private final String GET_STARTDOWNLOAD = "startdownload";//开始下载
    private final String GET_PAUSEDOWNLOAD = "pausedownload";//暂停下载
    private final String GET_ERRORDOWNLOAD = "errordownload";//下载异常
    private final String GET_PLAY = "startplay";//播放
    private final String GET_PAUSE = "pauseplay";//暂停
    private final String GET_UNLIKECOMMENT = "unlikecomment";//取消赞
    private final String GET_LIKECOMMENT = "likecomment";//赞
    private final String GET_TITLECLICK = "titleclick";//跳转播放页面
    private final String GET_DELETECOMMENT = "deletecomment";//删除留言
    private final String GET_ISSUECOMMENT = "issuecomment";//跳转留言页面
    private final String GET_ISSUEREWARD = "issuereward";//跳转打赏页面
    private final String SET_UNLIKECOMMENT = "unlikecomment";//取消赞
    private final String SET_LIKECOMMENT = "likecomment";//赞
    private final String SET_DELETECOMMENT = "deletecomment";//删除留言
    private final String SET_ADDCOMMENT = "addcomment";//添加留言
    private final String SET_GOTOCOMMENT = "gotocomment";//跳转评论
    private final String SET_DOWNLOADPROGRESS = "downloadprogress";//下载进度
    private final String SET_ERRORDOWNLOAD = "errordownload";
    private final String SET_STARTPLAY = "startplay";//通知H5开始播放
    private final String SET_PAUSEPLAY = "pauseplay";//通知H5停止播放
    private final String SET_PLAYTIME = "setplaytime";//同步播放进度

    /**
     * 播放页面主要用的，评论之类
     */
    public class JsPlayObject {
        /**
         * Called by page scripts on a WebView bridge thread rather than the main thread. Network
         * and download calls run directly, while the tip dialog work is posted with runOnUiThread.
         * Unknown commands are ignored.
         */
        @android
                .webkit.JavascriptInterface
        public void get(String method) {
            Logger.d(method);
            switch (method) {
                case GET_STARTDOWNLOAD://开始下载
                    // Downloads are started only for the course types; with only a speech model
                    // the command does nothing.
                    if(mCourseModel != null){
                        DownloadTasksManager.getImpl().downLoadAudio(WebViewActivity.this, mCourseModel, mlistener);
                    }

                    break;
                case GET_PAUSEDOWNLOAD://暂停下载
                    if(mCourseModel != null) {
                        String path = FileDownloadUtils.getDefaultSaveFilePath(mCourseModel.getVoiceUrl());
                        int taskId = FileDownloadUtils.generateId(mCourseModel.getVoiceUrl(), path);
                        DownloadTasksManager.getImpl().pause(taskId);
                    }
                    break;
                case GET_TITLECLICK:
                    // If the player screen is already in the stack, closing this screen returns to
                    // it. Otherwise this course becomes the whole play queue and the player opens
                    // on it.
                    if(ActivitysManager.getInstance().hasActivity(PlayVoiceActivity.class.getSimpleName()) != null){
                        finish();
                    }else{
                        List<CourseItemModel> audios = new ArrayList<>();
                        audios.add(mCourseModel);
                        MusicProvider.getInstance().setPlayingQueue(audios, 0);

                        IntentUtil.openActivity(WebViewActivity.this, PlayVoiceActivity.class).putSerializableExtra(
                                "intent_extra_serializable_key", mCourseModel).start();
                    }
                    break;
                case GET_PLAY:
                    if(musicService != null){
                        // The queue is replaced only when no player screen exists, so an open
                        // player keeps its queue. When both models are present, the course model
                        // is used.
                        if(ActivitysManager.getInstance().hasActivity(PlayVoiceActivity.class.getSimpleName()) == null) {
                            List<IVoice> audios = new ArrayList<>();
                            if (mCourseModel != null) {
                                audios.add(mCourseModel);
                            } else if (voiceModel != null) {
                                audios.add(voiceModel);
                            }
                            MusicProvider.getInstance().setPlayingQueue(audios, 0);
                        }
                        Playback playback = musicService.getPlayback();
                        if (playback != null) {
                            playback.setFirstIsPause(false);
                        }
                        musicService.play(mCourseModel == null ? voiceModel : mCourseModel);
                    }
                    break;
                case GET_PAUSE:
                    if (musicService != null && musicService.isPlaying())
                        musicService.pause();
                    break;
                case GET_ISSUECOMMENT:
                    IntentUtil.openActivity(WebViewActivity.this, LeavingMessageActivity.class).putSerializableExtra
                            ("intent_extra_serializable_key", mCourseModel).requestCode(99).start();
                    break;
                case GET_ISSUEREWARD:
                    // Posted to the UI thread because it shows the loading dialog and the tip
                    // dialog. Amounts are fetched only while rewardModels is null and reused after
                    // that.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(rewardModels == null){
                                getRewardList();
                            }else{
                                showRewardDialog();
                            }
                        }
                    });

                    break;
            }
        }

        @android
                .webkit.JavascriptInterface
        public void get(String method, String content) {
            switch (method) {
                case GET_LIKECOMMENT:
                    addApplaud(content);
                    break;
                case GET_UNLIKECOMMENT:
                    unlikecomment(content);
                    break;
                case GET_DELETECOMMENT:
                    delMessage(content);
                    break;
            }
        }
    }

    /**
     * Sends the id as mId. After a successful response the same id is echoed to the page with
     * deletecomment; errors are silent.
     */
    private void delMessage(final String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("mId", content);
        MessageApi.delMessage(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    runJSonUIThread(SET_DELETECOMMENT, content);
                }
            }
        });
    }

    /**
     * Cancels a like through cancelMessage and, on success, tells the page with unlikecomment and
     * the same id.
     */
    private void unlikecomment(final String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", content);
        MessageApi.cancelMessage(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    runJSonUIThread(SET_UNLIKECOMMENT, content);
                }
            }
        });
    }

    /**
     * Adds a like and, on success, tells the page with likecomment and the same id.
     */
    private void addApplaud(final String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", content);
        MessageApi.addApplaud(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject
                    response) {
                if (WTService.isRequestSuccessful(code)) {
                    runJSonUIThread(SET_LIKECOMMENT, content);
                }
            }
        });
    }

    /**
     * Network callbacks and bridge calls can arrive off the main thread, so in that case the
     * script load is posted to the WebView. Main-thread callers run it at once. Nothing happens
     * when mWebView is null.
     */
    private void runJSonUIThread(final String jsname, final String... params) {
        if (mWebView != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(generateWebViewPlayCallJs(jsname, params));
                    }
                });
            } else {
                mWebView.loadUrl(generateWebViewPlayCallJs(jsname, params));
            }
        }
    }

    /**
     * 生成调用H5 wutonglive_set 方法的JS语句
     */
    private String generateWebViewPlayCallJs(String playMethod, String... param) {
        // Builds a single call with all arguments quoted. For example, downloadprogress with 45%
        // becomes javascript:wutonglive_set('downloadprogress','45%'), and pauseplay with no
        // arguments becomes javascript:wutonglive_set('pauseplay').
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:wutonglive_set('");
        builder.append(playMethod);
        if(param != null && param.length > 0){
            for(int i=0; i<param.length; i++){
                builder.append("','");
                // 转义单引号，避免参数截断JS字符串
                builder.append(String.valueOf(param[i]).replace("'", "\\'"));
            }
        }
        builder.append("')");
        return builder.toString();
    }

    /**
     * Registers the playback callback again after onPause dropped it, and sends the page its start
     * or pause state. The start branch needs the global playing flag and a queued voice id that
     * matches an id of the current model.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (musicService != null)
            musicService.registerCallback(this);
        if (Playback.isPalying && (mCourseModel != null && mCourseModel.getCid() ==
                MusicProvider.getInstance().getPlayModel() .getVoiceId() ||
                voiceModel != null && voiceModel.getId() == MusicProvider.getInstance()
                .getPlayModel().getVoiceId())) {
            runJSonUIThread(SET_STARTPLAY);
        } else {
            runJSonUIThread(SET_PAUSEPLAY);
        }
        if (mCourseModel != null) {
            // Reattaches mlistener so download progress reaches the page again while it is
            // visible.
            DownloadTasksManager.getImpl().replaceDownloadListener(mCourseModel, mlistener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (musicService != null)
            musicService.unregisterCallback(this);
        if (mCourseModel != null) {
            // Detaches the page listener while the screen is hidden, so download callbacks stop
            // calling into the WebView.
            DownloadTasksManager.getImpl().replaceDownloadListener(mCourseModel, null);
        }
    }

    /**
     * Unbinds only when initActivity created the connection; the started service keeps running.
     * The page-end analytics call pairs with onPageStart for the two courseware types.
     */
    protected void onDestroy() {
        if(conn != null)
            unbindService(conn);
        // Lets FileDownloader release its own service when no task is running.
        FileDownloader.getImpl().unBindServiceIfIdle();
        if (mWebView != null) {
            mWebView.destroy();
        }
        if(curwebtype== WEB_TYPE_TRY_TEXT||curwebtype== WEB_TYPE_TRY_COURSE){
            ZhuGeAnalysis.getInstance().onPageEnd("课件");
        }
        super.onDestroy();
    }

    /**
     * Set to true when a tip payment starts and to false when a subscription payment starts;
     * onPayState reads it to tell which one finished.
     */
    private boolean isReward = false;
    /**
     * Shows a loading dialog that onCommen dismisses. On success the list is cached and the tip
     * dialog opens. On error the list stays null, so the next tip request fetches again.
     */
    private void getRewardList() {
        showLoadingDialog();
        RewardApi.listRewardAmount(new OnNetListener(){
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                dismssLoadingDialog();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if(WTService.isRequestSuccessful(code)){
                    rewardModels = JSON.parseArray(response.getString("result"), RewardModel.class);
                    showRewardDialog();
                }
            }
        });
    }

    /**
     * Without a speech model the course supplies the tip details with order type 4; otherwise the
     * speech model supplies them with type 3.
     */
    private void showRewardDialog() {
        String title;
        String author;
        String id;
        String subTitle;
        int rewardType;
        if (voiceModel == null) {
            title = mCourseModel.getVoiceOperator();
            author = "" + mCourseModel.getVoiceId();
            id = mCourseModel.getVoiceTitle();
            rewardType = 4;
            subTitle = mCourseModel.getTeam_name();
        }else{
            title = voiceModel.getVoiceOperator();
            author = "" + voiceModel.getVoiceId();
            id = voiceModel.getVoiceTitle();
            rewardType = 3;
            subTitle = voiceModel.getPerson_title();
        }
        // The local names do not match their contents: finalAuthor holds the operator, finalId the
        // voice id as text and finalTitle the voice title. toGenerateOrdersAndPay receives the
        // voice title and then the voice id.
        String finalAuthor = title;
        int finalRewardType = rewardType;
        String finalId = author;
        String finalTitle = id;
        DialogManager.showRewardDiadlog(WebViewActivity.this, title, subTitle, rewardModels, new DialogManager
                .onDialogDoneCallBack() {
            @Override
            public void onCallback(DialogPlus dialog, int viewID, Object obj) {
                RewardModel rewardModel = (RewardModel) obj;
                // The chosen amount is held as text in the model and parsed into a double for the
                // payment dialog and the order.
                double price = Double.parseDouble(rewardModel.price);
                DialogManager.showMethodofPaymentDialog(WebViewActivity.this, price, "需支付" + ResourcesUtil.getStringRes
                        (R.string.rmb_unit_format,
                                rewardModel.price), "对" + "\"" + finalAuthor + "\"" + "的打赏", true, new DialogManager
                        .onDialogDoneCallBack() {
                    @Override
                    public void onCallback(DialogPlus dialog, int viewID, Object obj) {
                        payManager.toGenerateOrdersAndPay(price, finalRewardType, finalTitle, finalId,
                                viewID);
                        // Marks the coming onPayState result as a tip rather than a subscription.
                        isReward = true;
                    }
                });

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(WXPayEvent event) {
        // Receives the payment-result event on the main thread and passes its success flag to
        // PayManager, which reports the outcome through onPayState.
        payManager.handleWxPayResult(event.payForSuccess);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both screens opened with request code 99 return here, but only an accepted result on a
        // course type is used: it carries the new comment's id and text.
        if (mCourseModel != null && resultCode == RESULT_OK && requestCode == 99) {
            int commentid = data.getIntExtra("intent_extra_int_key", 0);
            String content = data.getStringExtra("intent_extra_string_key");

            Map<String, Object> params = new HashMap<>();
            params.put("id", commentid);
            // The regex turns each newline character into a backslash followed by n, so a line
            // break in the text reaches the page as two characters.
            content = content.replaceAll("\\n", "\\\\n");
            params.put("content", content);
            Logger.d(content);
            params.put("user_id", userDataUtil.getId());
            params.put("nickname", userDataUtil.getNickname());
            params.put("head_img", userDataUtil.getHead_img());
            params.put("sign", userDataUtil.getSign());
            // The parameters become one JSON string that is passed as the single argument of
            // addcomment; generateWebViewPlayCallJs escapes its single quotes.
            String json = JSON.toJSONString(params);
            runJSonUIThread(SET_ADDCOMMENT, json);
        }

    }

    @Override
    public String getAnalysisFragmentName() {
        // Appends the type number to the base name, so the courseware type reports the base name
        // followed by 5.
        return super.getAnalysisFragmentName()+curwebtype;
    }
}
