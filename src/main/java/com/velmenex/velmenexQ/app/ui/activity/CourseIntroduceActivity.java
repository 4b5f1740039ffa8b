/*
 * Shows a paid course's introduction and starts its purchase. initActivity sizes the zoom header,
 * registers for scroll callbacks and EventBus, creates the PayManager and looks up the views. It
 * then fills mCourseIntroduceModel either from a serializable intent extra or from a server query
 * by course id, and updateUI renders the model or, if the user already subscribes, forwards to
 * CourseDetailActivity. The subscribe button opens a payment-method dialog whose callback passes
 * the order to PayManager. WeChat results arrive as WXPayEvent and are handed to PayManager, while
 * onPayState broadcasts the outcome and offers to open the course.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis;
import com.velmenex.velmenexQ.api.model.CourseIntroduceModel;
import com.velmenex.velmenexQ.api.service.CourseService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.Constants;
import com.velmenex.velmenexQ.app.ui.dialog.DialogManager;
import com.velmenex.velmenexQ.app.ui.dialog.DialogPlus;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.PayManager;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.SpannableUtils;
import com.velmenex.velmenexQ.base.view.AutoScrollView;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.velmenex.velmenexQ.base.view.WTPullToZoomScrollViewEx;
import com.velmenex.velmenexQ.event.ActivitySwitchTabEvent;
import com.velmenex.velmenexQ.busevent.PayStateEvent;
import com.velmenex.velmenexQ.event.WXPayEvent;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseIntroduceActivity extends TitleActivity implements AutoScrollView.ScrollViewListener, PayManager.onPayStateListener {
    /**
     * Intent key for the int course id, read only when no serializable model is passed; if it is
     * missing, 0 is used.
     */
    public static final String COURSEID_KEY = "courseid_key";
    @BindView(R.id.pullzoom_scrollview)
    WTPullToZoomScrollViewEx pullToZoomScrollViewEx;
    @BindView(R.id.layout_bottom_navigation)
    ViewGroup mBottomNavigationLayout;
    @BindView(R.id.btn_subscription)
    TextView mSubscription;
    private TextView mThemeIntro, mTeamIntro, mFitPeople, mMustKnow, mNeedHelp, mLatestPush, mTitleView;
    private View mContentView;
    /**
     * Header zoom height in pixels after AutoUtils scaling; onScrollChanged also uses it to decide
     * how far the page must scroll before the title bar turns opaque.
     */
    private int mZoomViewheight;
    private CourseIntroduceModel mCourseIntroduceModel;
    private PayManager payManager;
    /**
     * Last title visibility applied, so the fade animation starts only when the state flips and
     * not on every scroll step.
     */
    private boolean isShowTitle;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_course_introduce;
    }

    @Override
    protected boolean enableFullContent() {
        return true;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        ZhuGeAnalysis.getInstance().onPageStart("收费课程详情页");
        // Registration is needed for onUpdateEvent to receive WXPayEvent, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        mZoomViewheight = AutoUtils.getPercentHeightSize(getResources().getDimensionPixelOffset(R.dimen.course_header_zoomview));
        pullToZoomScrollViewEx.setHeaderViewSize(-1, mZoomViewheight);
        pullToZoomScrollViewEx.getPullRootView().addScrollViewListener(this);
        // The activity is its own pay listener, so PayManager's results come back through
        // onPayState.
        payManager = new PayManager(this, this);
        // initView has to run before updateUI, which can be called right below and writes into the
        // text views that initView looks up.
        initView();
        Intent intent = getIntent();
        // A caller that already holds the model passes it here, so no network request is made.
        if (intent.hasExtra("intent_extra_serializable_key")) {
            mCourseIntroduceModel = (CourseIntroduceModel) intent.getSerializableExtra("intent_extra_serializable_key");
            updateUI();
        } else {
            // Without the id extra, the query is still sent, with id 0.
            queryCourseInfo(intent.getIntExtra(COURSEID_KEY, 0));
        }

    }


    private void initView() {
        mContentView = pullToZoomScrollViewEx.getContentView();
        // The content, the title, the divider and the bottom bar all start fully transparent.
        // updateUI fades in the content and the bottom bar once data arrives, while the title and
        // the divider are driven by scrolling.
        ViewCompat.setAlpha(mContentView, 0);
        ViewCompat.setAlpha(mTitleViewBar.getTitle(), 0);
        ViewCompat.setAlpha(mTitleViewBar.getDivider(), 0);
        ViewCompat.setAlpha(mBottomNavigationLayout, 0);
        mThemeIntro = (TextView) mContentView.findViewById(R.id.tv_theme_intro);
        mTeamIntro = (TextView) mContentView.findViewById(R.id.tv_team_intro);
        mFitPeople = (TextView) mContentView.findViewById(R.id.tv_fit_people);
        mMustKnow = (TextView) mContentView.findViewById(R.id.tv_must_know);
        mNeedHelp = (TextView) mContentView.findViewById(R.id.tv_need_help);
        mLatestPush = (TextView) mContentView.findViewById(R.id.tv_latest_push);
        // The large title text sits in the zoom header, not in the content view, so it is looked
        // up there.
        mTitleView = (TextView) pullToZoomScrollViewEx.getHeaderView().findViewById(R.id.tv_title);

        mTitleViewBar.setRightImage(R.mipmap.more_icon).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until the model has loaded.
                if (mCourseIntroduceModel != null) {
                    Platform.ShareParams share = new Platform.ShareParams();
                    share.setTitle(mCourseIntroduceModel.title);
                    share.setText(mCourseIntroduceModel.theme_intro);
                    share.setShareType(4);
                    // One share URL built from the course id serves as the title link, the site
                    // URL and the URL.
                    String url = Constants.getShareUrl(Constants.shareCourseUrl, mCourseIntroduceModel.id + "");
                    share.setTitleUrl(url);// 标题的超链接
                    share.setSiteUrl(url);
                    share.setImageUrl(mCourseIntroduceModel.course_picture);
                    share.setUrl(url);
                    DialogManager.showShareDialog(CourseIntroduceActivity.this, null, null, null, share, new DialogManager.onDialogDoneCallBack() {
                        @Override
                        public void onCallback(DialogPlus dialog, int codeOk, Object o) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Sends a request whose only parameter is the course id. On a successful response code it
     * parses the "result" string into the model and renders it. On a failed code or an error
     * nothing happens, so the page stays transparent and clicks are ignored because the model is
     * null.
     */
    private void queryCourseInfo(int courseid) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", courseid);
        CourseService.queryCourseInfo(params, new OnNetListener() {
            @Override
            public void onResponse(String url, Map<String, Object> params, String response_code, JSONObject jsonObject) {
                if (WTService.isRequestSuccessful(response_code)) {
                    mCourseIntroduceModel = JSON.parseObject(jsonObject.getString("result"), CourseIntroduceModel.class);
                    updateUI();
                }
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception exception) {

            }
        });
    }

    /**
     * Requires a non-null mCourseIntroduceModel and a completed initView, since every step reads
     * the model or the looked-up views.
     */
    public void updateUI() {
        ((WTImageView) (pullToZoomScrollViewEx.getZoomView())).setImageURI(mCourseIntroduceModel.course_picture, -1);
        // A subscribed user goes straight to the detail screen and this activity finishes. The
        // rest of the method still runs on the finishing activity.
        if (mCourseIntroduceModel.isSubscribe) {
            mBottomNavigationLayout.setVisibility(View.GONE);
            Intent intent = new Intent(this, CourseDetailActivity.class);
            intent.putExtra("intent_extra_int_key", mCourseIntroduceModel.id);
            intent.putExtra("intent_extra_string_key_2", mCourseIntroduceModel.course_picture);
            intent.putExtra("intent_extra_string_key", mCourseIntroduceModel.title);
            startActivity(intent);
            finish();

        } else {
            mBottomNavigationLayout.setVisibility(View.VISIBLE);
        }
        // The training detail event is only recorded for non-series courses.
        if (mCourseIntroduceModel.is_series_course != 1) {
            AnalysisHelper.onEvent(this,"Training_Detail");
        }
        // The try-read button and its divider are always shown or hidden together.
        if (mCourseIntroduceModel.isExistFreeRead) {
            findViewById(R.id.btn_try_read).setVisibility(View.VISIBLE);
            findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_try_read).setVisibility(View.GONE);
            findViewById(R.id.view_divider).setVisibility(View.GONE);

        }
        // 300 ms fade-in that reveals the content hidden in initView.
        ViewCompat.animate(mContentView).alpha(1).setDuration(300).start();
        ViewCompat.animate(mBottomNavigationLayout).alpha(1).setDuration(300).start();
        mThemeIntro.setText(mCourseIntroduceModel.theme_intro);
        mTeamIntro.setText(mCourseIntroduceModel.team_intro);
        mFitPeople.setText(mCourseIntroduceModel.fit_people);
        mMustKnow.setText(mCourseIntroduceModel.must_know);
        mNeedHelp.setText(mCourseIntroduceModel.need_help);
        mLatestPush.setText(mCourseIntroduceModel.latest_push);
        mTitleView.setText(mCourseIntroduceModel.title);
        mTitleViewBar.setTitle(mCourseIntroduceModel.title);
        // Without units, the format is filled with an empty string and every "/" is then removed
        // from the result, which also drops any other slash in the formatted text.
        if (TextUtils.isEmpty(mCourseIntroduceModel.units)) {
            mSubscription.setText(ResourcesUtil.getStringRes(R.string.subscribe_format, Common.getRmbFormat(mCourseIntroduceModel.price), "")
                    .replaceAll("/", ""));
        } else {
            mSubscription.setText(ResourcesUtil.getStringRes(R.string.subscribe_format, Common.getRmbFormat(mCourseIntroduceModel.price), mCourseIntroduceModel.units));
        }
    }

    @Override
    protected void onDestroy() {
        ZhuGeAnalysis.getInstance().onPageEnd("收费课程详情页");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.btn_subscription, R.id.btn_try_read})
    void onClickEvent(View view) {
        // Clicks made before the model has loaded are ignored.
        if (mCourseIntroduceModel != null) {
            switch (view.getId()) {
                case R.id.btn_subscription:   //订阅
                    // The bracketed name is passed both into the tip text and to
                    // matcherAddColorText, so exactly that substring is colored with colorPrimary.
                    String courseName = "[" + mCourseIntroduceModel.title + "]";
                    if (1 == mCourseIntroduceModel.is_series_course) {
                        AnalysisHelper.onEvent(this,"eriesCourse_Detail_Pay",""+mCourseIntroduceModel.id,mCourseIntroduceModel.title);
                    }else {
                        AnalysisHelper.onEvent(this,"Training_Detail_Pay",""+mCourseIntroduceModel.id,mCourseIntroduceModel.title);
                    }
                    String string = ResourcesUtil.getStringRes(R.string.subscribe_tip_format, courseName);
                    DialogManager.showMethodofPaymentDialog(this, Double.valueOf(mCourseIntroduceModel.price), SpannableUtils
                            .matcherAddColorText(courseName, string, ResourcesUtil
                                    .getColor(R.color.colorPrimary)), true, new DialogManager.onDialogDoneCallBack() {
                        @Override
                        public void onCallback(DialogPlus dialog, int codeOk, Object o) {
                            // codeOk from the payment dialog is handed to PayManager as the pay
                            // method, and the same value selects the analytics event below.
                            payManager.toGenerateOrdersAndPay( Double.valueOf(mCourseIntroduceModel.price), 1,
                                    mCourseIntroduceModel.title, mCourseIntroduceModel.id + "", codeOk);
                            // is_series_course equal to 1 picks the series label; any other value
                            // counts as a training course.
                            payManager.setClassValue(mCourseIntroduceModel.title,mCourseIntroduceModel.is_series_course == 1?"系列课":"培训课");
                            payManager.startPlayAnalysis(mCourseIntroduceModel.title,
                                    mCourseIntroduceModel.team_name,
                                    mCourseIntroduceModel.fit_people,
                                    mCourseIntroduceModel.is_series_course == 1?"系列课":"培训课");
                            if (1 == mCourseIntroduceModel.is_series_course) {
                                String eventid = "";
                                // Only codes 1, 2 and 3 set an event id; any other code still
                                // sends an event, with an empty id.
                                switch (codeOk) {
                                    case 1:
                                        eventid = "eriesCourse_Detail_Pay_WeChatpay";
                                        break;
                                    case 2:
                                        eventid = "eriesCourse_Detail_Pay_Alipay";
                                        break;
                                    case 3:
                                        eventid = "eriesCourse_Detail_Pay_Balancepay";
                                        break;
                                }
                                AnalysisHelper.onEvent(CourseIntroduceActivity.this,eventid);
                            } else {
                                String eventid = "";
                                // Same mapping as the series branch, with the training event ids.
                                switch (codeOk) {
                                    case 1:
                                        eventid = "Training_Detail_Pay_WeChatpay";
                                        break;
                                    case 2:
                                        eventid = "Training_Detail_Pay_Alipay";
                                        break;
                                    case 3:
                                        eventid = "Training_Detail_Pay_Balancepay";
                                        break;
                                }
                                AnalysisHelper.onEvent(CourseIntroduceActivity.this,eventid);
                            }
                        }
                    });
                    break;
                case R.id.btn_try_read: //试读
                    // The course id goes to the try-read list under the int extra key.
                    IntentUtil.openActivity(this, VoiceTryReadListActivity.class)
                            .putIntExtra("intent_extra_int_key", mCourseIntroduceModel.id).start();
                    if (1 == mCourseIntroduceModel.is_series_course) {
                        AnalysisHelper.onEvent(this,"eriesCourse_Detail_AcademicProbation",""+mCourseIntroduceModel.id,mCourseIntroduceModel.title);
                    }else {
                        AnalysisHelper.onEvent(this,"Training_Detail_AcademicProbation",""+mCourseIntroduceModel.id,mCourseIntroduceModel.title);
                    }
                    break;
            }
        }
    }

    @Override
    public void onScrollChanged(AutoScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Distance the header must scroll before the bar is fully opaque. For example, a 600 px
        // header and a 150 px bar give 450. At y = 225 the ratio is 0.5, so the background alpha
        // is 127. From y = 450 on, the ratio is capped at 1 and the title is shown.
        int tempheight = mZoomViewheight - mTitleViewBar.getHeight();
        float persent = Math.min(1f, (float) y / tempheight);
        // The title appears only at full opacity, so scrolling back even slightly hides it again.
        boolean showtitle = 1f == persent ? true : false;
        if (isShowTitle != showtitle) {
            isShowTitle = showtitle;
            if (isShowTitle) {
                ViewCompat.animate(mTitleViewBar.getTitle()).alpha(1f).setDuration(100).start();
            } else {
                ViewCompat.animate(mTitleViewBar.getTitle()).alpha(0).start();
            }
        }
        // The white background's alpha follows the scroll ratio, from 0 at the top to 255 once the
        // header has scrolled away.
        mTitleViewBar.setBackgroundColor(Color.argb((int) (255 * persent), 255, 255, 255));
        ViewCompat.setAlpha(mTitleViewBar.getDivider(), persent);

    }

    /**
     * Runs on the main thread and forwards the WeChat payment flag to PayManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(WXPayEvent event) {
        payManager.handleWxPayResult(event.payForSuccess);
    }

    @Override
    public void onPayState(boolean paysuccess) {
        // Posted on both success and failure, with a code chosen by the series flag. This reads
        // mCourseIntroduceModel, which is set because payment can only start from a click after
        // loading.
        EventBus.getDefault().post(new PayStateEvent(1== mCourseIntroduceModel.is_series_course?389: 388,paysuccess));
        if (paysuccess) {
            DialogManager.showSubscribeSuccessDialog(this,ResourcesUtil.getStringRes(R.string.confirm), new DialogManager.onDialogDoneCallBack() {
                @Override
                public void onCallback(DialogPlus dialog, int codeOk, Object o) {
                    // Only the confirm button continues; any other dialog result just leaves the
                    // user on this page.
                    if (codeOk == R.id.tv_confirm) {
                        // The tab switch event is posted before the detail activity is opened,
                        // with the course id, title and picture as extras.
                        EventBus.getDefault().post(new ActivitySwitchTabEvent(1, 0));
                        IntentUtil.openActivity(CourseIntroduceActivity.this, CourseDetailActivity.class)
                                .putIntExtra("intent_extra_int_key", mCourseIntroduceModel.id)
                                .putStringExtra("intent_extra_string_key", mCourseIntroduceModel.title)
                                .putStringExtra("intent_extra_string_key_2", mCourseIntroduceModel.course_picture)
                                .filish().start();
                    }
                }
            });
        }
    }


}
