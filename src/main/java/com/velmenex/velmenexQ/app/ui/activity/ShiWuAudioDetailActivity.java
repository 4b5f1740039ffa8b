/*
 * Shows the detail page of a paid practice audio course. The page starts from a VoiceModel passed
 * in the intent extras and is re-rendered once the server returns fresh details. initUI fills
 * every view from the current voiceModel. refreshCurPlayModel replaces that model asynchronously
 * and calls initUI again, and it runs on creation, on every resume and on login events. All taps
 * arrive in onClickEvent, which handles back, cart, share, opening the player, adding to cart and
 * purchase. Payment goes through PayManager, which reports back via onPayState, and WeChat results
 * arrive as an EventBus event that is handed to it.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.widget.MsgView;
import com.flyco.tablayout.widget.UnreadMsgUtils;
import com.orhanobut.logger.Logger;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.api.service.CartApi;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.SpeechService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.Constants;
import com.velmenex.velmenexQ.app.ui.dialog.DialogManager;
import com.velmenex.velmenexQ.app.ui.dialog.DialogPlus;
import com.velmenex.velmenexQ.app.ui.dialog.ImageTextModel;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.DeviceUtil;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.PayManager;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.SpannableUtils;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.SwipeBackActivity;
import com.velmenex.velmenexQ.base.util.SystemUtils;
import com.velmenex.velmenexQ.base.view.AnimImgageView;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.velmenex.velmenexQ.event.LoginEvent;
import com.velmenex.velmenexQ.event.PayEndEvent;
import com.velmenex.velmenexQ.busevent.PayStateEvent;
import com.velmenex.velmenexQ.event.VoiceStateEvent;
import com.velmenex.velmenexQ.event.WXPayEvent;
import com.velmenex.velmenexQ.music.MusicProvider;
import com.velmenex.velmenexQ.music.Playback;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收费实务课程详情页
 */
public class ShiWuAudioDetailActivity extends SwipeBackActivity implements PayManager.onPayStateListener {

    @BindView(R.id.layout_titleview_bar)
    LinearLayout mTitleView;//标题栏
    @BindView(R.id.img_shiwu_pic)
    WTImageView mAudioPic;//音频图片
    @BindView(R.id.img_playing)
    AnimImgageView mAnimImgageView;//播放图标
    @BindView(R.id.tv_title)
    TextView mTitle;//音频标题
    @BindView(R.id.tv_username)
    TextView mUserName;//主讲人
    @BindView(R.id.tv_update_time)
    TextView mTime;//音频时长
    @BindView(R.id.tv_speaker_info)
    TextView mSpeakerInfo;//讲师简介
    @BindView(R.id.tv_shiwu_info)
    TextView mShiWuInfo;//实务详情
    @BindView(R.id.tv_purchase)
    TextView mPurchase;//购买
    @BindView(R.id.tv_add_shopping_cart)
    TextView mAddShoppingCart;//加入购物车
    @BindView(R.id.msg_shopping_cart_num)
    MsgView mShoppingCartNum;//购物车数量

    /**
     * Starts as the intent's model and is swapped for the server copy after each successful
     * refresh.
     */
    private VoiceModel voiceModel; //声音模型
    /**
     * Created in onCreate with this activity as both its context and its pay-state listener.
     */
    private PayManager payManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page timing starts here and ends in onDestroy with the same page name.
        ZhuGeAnalysis.getInstance().onPageStart("收费课程详情页");
        setContentView(R.layout.activity_shi_wu_audio_detail);
        // The EventBus registration is paired with unregister in onDestroy. It happens before
        // views are bound, so the handlers null-check bound views.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        if (SystemUtils.HAS_SDKVERSION_19) {
            // Only when the SDK 19 flag is set, the title bar gets top padding equal to the status
            // bar height, which moves its contents below the status bar.
            mTitleView.setPadding(0, DeviceUtil.getStatusBarHeight(this), 0, 0);
        }
        // The extras must hold a serializable VoiceModel under this key, and the model must exist
        // before initUI reads it.
        voiceModel = (VoiceModel) getIntent().getExtras().getSerializable("intent_extra_serializable_key");
        setupAudioModel();
        // The first render uses the intent model. payManager is created next, and only then is the
        // refresh started, which may render again.
        initUI();
        payManager = new PayManager(this, this);
        refreshCurPlayModel();
        AnalysisHelper.onEvent(this, "kPractice_PayDetails");
    }

    /**
     * 同步播放状态
     */
    private void setupAudioModel() {
        // The play icon shows whenever a play model exists, animating only while
        // Playback.isPalying is true. With no model it is hidden and stopped.
        if (MusicProvider.getInstance().getPlayModel() != null) {
            mAnimImgageView.setVisibility(View.VISIBLE);
            if (Playback.isPalying) {
                mAnimImgageView.start();
            } else {
                mAnimImgageView.stop();
            }
        } else {
            mAnimImgageView.setVisibility(View.GONE);
            mAnimImgageView.stop();
        }
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        // The cart badge shows the locally cached cart count, not a server value.
        UnreadMsgUtils.show(mShoppingCartNum, userDataUtil.getShoppingCartCount());
        mAudioPic.setImageURI(voiceModel.getVoicePic(), R.mipmap.ic_voice_def);
        mTitle.setText(voiceModel.getVoiceTitle());
        SpannableString msp = new SpannableString(ResourcesUtil.getStringRes(R.string.speaker_format, StringUtil.getString(voiceModel.getOperator())));
        int opertoLength = msp.length();
        // The colour span covers index 4 to the end, which assumes the formatted prefix is exactly
        // four characters. For example, a 10-character result colours indexes 4 to 9, the operator
        // name.
        msp.setSpan(new ForegroundColorSpan(ResourcesUtil.getColor(R.color.colorPrimary)), 4, opertoLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mUserName.setText(msp);

        // speech_time is a string of seconds: it is parsed to an int and formatted by
        // Common.secToTime before going into the duration template.
        mTime.setText(ResourcesUtil.getStringRes(R.string.audio_totaltime_format, Common.secToTime(Integer.valueOf(voiceModel.getSpeech_time()))));
        mSpeakerInfo.setText(voiceModel.getPerson_synopsis());
        mShiWuInfo.setText(voiceModel.getContent());
        mPurchase.setText(getString(R.string.purchase_format, Common.getRmbFormat(voiceModel.getPrice())));
        Logger.d(voiceModel.getJoinCart());
        // joinCart 0 shows the add label. Any other value shows the added label.
        if (voiceModel.getJoinCart() == 0) {
            mAddShoppingCart.setText(R.string.add_shopping_cart);
        } else {
            mAddShoppingCart.setText(R.string.add_shopping_carted);
        }
    }

    /**
     * 刷新课程详情数据
     */
    private void refreshCurPlayModel() {
        // The request sends the course's voice id and the user id, with fixed paging of page 1 and
        // 10 per page.
        Map<String, Object> data = new HashMap<>();
        data.put("id", voiceModel.getVoiceId());
        data.put("userId", userDataUtil.getId());
        data.put("pageNum", 1);
        data.put("pageSize", 10);

        SpeechService.querySpeechInfo(data, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String state, JSONObject response) {
                // On a non-success state nothing changes and the current model stays on screen.
                if (!WTService.isRequestSuccessful(state))
                    return;

                if (response.containsKey("result")) {
                    // The whole model is replaced, and the collect and applaud counts come from
                    // top-level response fields, not from result. fastjson's getIntValue yields 0
                    // when a field is absent.
                    voiceModel = JSON.parseObject(response.getString("result"), VoiceModel.class);
                    voiceModel.setResultCollect(response.getIntValue("resultCollect"));
                    voiceModel.setResultApplaud(response.getIntValue("resultApplaud"));
                    initUI();
                }
            }
        });
    }

    /**
     * These six ids are the same views the binder wires to this method.
     */
    @OnClick({R.id.img_shopping_cart, R.id.img_more, R.id.img_playing, R.id.layout_left_container, R.id.tv_add_shopping_cart, R.id.tv_purchase})
    void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.layout_left_container:
                onBackPressed();
                break;
            case R.id.img_shopping_cart:
                // Both opening the cart and logging the event happen only when
                // Common.canLoginAction allows it.
                if (Common.canLoginAction(ShiWuAudioDetailActivity.this)) {
                    IntentUtil.openActivity(this, ShoppingCartActivity.class).start();
                    AnalysisHelper.onEvent(this, "kPractice_PayDetails_Join_ShoppingCart", String.valueOf(voiceModel.getVoiceId()), voiceModel.getVoiceTitle());
                }
                break;
            case R.id.img_more:
                // The share payload uses the course title and content. One URL, built from the
                // voice id, serves as title URL, site URL and page URL.
                Platform.ShareParams sp = new Platform.ShareParams();
                int titleRes = R.string.share_voice;
                sp.setTitle(voiceModel.getVoiceTitle());
                sp.setText(voiceModel.getContent());
                sp.setShareType(Platform.SHARE_WEBPAGE);
                String url = Constants.getShareUrl(Constants.shareVoiceUrl, voiceModel.getVoiceId() + "");
                sp.setTitleUrl(url);  //网友点进链接后，可以看到分享的详情
                sp.setSiteUrl(url);
                sp.setImageUrl(voiceModel.getVoicePic());
                sp.setUrl(url);

                DialogManager.showShareDialog(this, ResourcesUtil.getStringRes(titleRes),
                        null, null, sp, new DialogManager.onDialogDoneCallBack() {
                            @Override
                            public void onCallback(DialogPlus dialogPlus, int tag, Object obj) {
                                if (tag == R.id.gridview_share) {
                                    ImageTextModel textModel = (ImageTextModel) obj;
                                    switch (textModel.text) {
                                        default:
                                            break;
                                    }
                                }
                            }
                        });
                break;
            case R.id.img_playing:
                // Opens the player screen without passing any extras.
                IntentUtil.openActivity(ShiWuAudioDetailActivity.this, PlayVoiceActivity.class).start();
                break;
            case R.id.tv_add_shopping_cart:
                addShoppingCart();
                break;
            case R.id.tv_purchase:
                AnalysisHelper.onEvent(this, "kPractice_PayDetails_Pay", String.valueOf(voiceModel.getVoiceId()), voiceModel.getVoiceTitle());
                // The bracketed title is embedded in the tip text and then coloured wherever it
                // matches inside that text.
                String title = "[" + voiceModel.getTitle() + "]";
                String content = ResourcesUtil.getStringRes(R.string.shiwu_tip_format, title);
                DialogManager.showMethodofPaymentDialog(this, Double.valueOf(voiceModel.getPrice()), SpannableUtils.matcherAddColorText(title, content, ResourcesUtil.getColor(R.color.colorPrimary)), true,
                        new DialogManager.onDialogDoneCallBack() {
                            @Override
                            public void onCallback(DialogPlus dialogPlus, int tag, Object obj) {
                                // The dialog's tag chooses which payment analytics event is
                                // logged, and the same tag is passed on unchanged as the last
                                // argument of toGenerateOrdersAndPay.
                                if (3 == tag) {
                                    AnalysisHelper.onEvent(ShiWuAudioDetailActivity.this, "kPractice_PayDetails_Pay_Balancepay");
                                } else if (2 == tag) {
                                    AnalysisHelper.onEvent(ShiWuAudioDetailActivity.this, "kPractice_PayDetails_Pay_Alipay");
                                } else {
                                    AnalysisHelper.onEvent(ShiWuAudioDetailActivity.this, "kPractice_PayDetails_Pay_WeChatpay");
                                }
                                // The order is placed first with the price parsed to double and
                                // the course id as a string. Class value and play analysis are
                                // recorded on payManager afterwards.
                                payManager.toGenerateOrdersAndPay(Double.valueOf(voiceModel.getPrice()), 2, voiceModel.getTitle(), voiceModel.getId() + "", tag);
                                payManager.setClassValue(voiceModel.getTitle(), "实务");
                                payManager.startPlayAnalysis(voiceModel.getTitle(), voiceModel.getOperator(), voiceModel.getPerson_title(), "实务");
                            }
                        });
                break;
        }
    }

    /**
     * 加入购物车
     */
    private void addShoppingCart() {
        // Not allowed to act means no request. A course already marked with joinCart 1 also
        // returns without a request or loading dialog.
        if (!Common.canLoginAction(ShiWuAudioDetailActivity.this)) {
            return;
        }
        if (voiceModel.getJoinCart() == 1)
            return;

        // The loading dialog is dismissed from onCommen, not from the success or error handlers.
        showLoadingDialog();
        final Map<String, Object> data = new HashMap<>();
        // Adding to the cart uses voiceModel.getId(), while the detail query uses getVoiceId().
        data.put("id", voiceModel.getId());
        CartApi.add(data, new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                dismssLoadingDialog();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String state, JSONObject response) {
                if (!WTService.isRequestSuccessful(state)) {
                    return;
                }
                // On success the label flips, the cached count goes up by one (3 becomes 4) and
                // the badge is redrawn from that count. The new count is also written to
                // preferences under shoppingCartCount.
                mAddShoppingCart.setText(R.string.add_shopping_carted);
                int count = userDataUtil.getShoppingCartCount() + 1;
                userDataUtil.setShoppingCartCount(count);
                UnreadMsgUtils.show(mShoppingCartNum, userDataUtil.getShoppingCartCount());

                try {
                    userDataUtil.updatePrefer("shoppingCartCount", count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AnalysisHelper.onEvent(ShiWuAudioDetailActivity.this, "kPractice_PayDetails_Join",
                        voiceModel.getVoiceId() + "", voiceModel.getVoiceTitle());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Page timing ends and the EventBus registration is removed before the superclass
        // teardown.
        ZhuGeAnalysis.getInstance().onPageEnd("收费课程详情页");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /******************************播放状态监听************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoicePlayingState(VoiceStateEvent event) {
        // Playback events drive the icon. Starting also makes it visible, while stopping leaves
        // its visibility unchanged.
        if (event.playing) {
            startAnim();
        } else {
            stopAnim();
        }
    }

    public void stopAnim() {
        // The null check guards calls made when the views are not bound.
        if (mAnimImgageView != null) {
            mAnimImgageView.stop();
        }
    }

    public void startAnim() {
        if (mAnimImgageView != null) {
            mAnimImgageView.setVisibility(View.VISIBLE);
            mAnimImgageView.start();
        }
    }

    /******************************微信支付结果************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(WXPayEvent event) {
        // Only the event's success flag is forwarded to payManager.
        payManager.handleWxPayResult(event.payForSuccess);
    }

    /**
     * 登录状态发生改变的时候
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // The details are re-fetched only once views are bound, because the refresh ends in initUI
        // writing to them.
        if (mAnimImgageView != null) {
            refreshCurPlayModel();
        }
    }

    @Override
    public void onPayState(boolean payForSuccess) {
        // Only on success is a dialog shown. Its confirm button closes this page and posts
        // PayEndEvent(false).
        if (payForSuccess) {//余额支付或第三方支付成功
            DialogManager.showSubscribeSuccessDialog(this, ResourcesUtil.getStringRes(R.string.confirm), new DialogManager.onDialogDoneCallBack() {
                @Override
                public void onCallback(DialogPlus dialogPlus, int tag, Object obj) {
                    if (tag == R.id.tv_confirm) {
                        finish();
                        EventBus.getDefault().post(new PayEndEvent(false));
                    }
                }
            });
        }
        // PayStateEvent is posted on both success and failure, carrying the result flag.
        EventBus.getDefault().post(new PayStateEvent(387, payForSuccess));
    }

    /**
     * 页面恢复时刷新数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The details are re-fetched on each resume, guarded by a bound view so that initUI has
        // views to write to.
        if (mShoppingCartNum != null) {
            refreshCurPlayModel();
        }
    }
}
