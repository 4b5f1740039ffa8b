/*
 * Shows a home page built from a single server payload: a looping banner pager plus sections for
 * voice items, law firms, hot trains, series courses and boutique questions. initView wires views
 * and adapters and starts the query; handleNetResponse refills the fragment's lists in place and
 * shows or hides each section. onItemClick later indexes those same lists by position. Scrolling
 * fades the voice button, fades in the divider and widens the search box, while pull-to-refresh,
 * login and pay-end events re-run the query. EventBus registration in initView is paired with
 * unregistering in onDestroyView.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis;
import com.velmenex.velmenexQ.api.model.BannerModel;
import com.velmenex.velmenexQ.api.model.CourseIntroduceModel;
import com.velmenex.velmenexQ.api.model.LawFirmModel;
import com.velmenex.velmenexQ.api.model.QuestionsModel;
import com.velmenex.velmenexQ.api.model.SimpleCourseModel;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.api.service.CourseService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.SpeechService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.activity.BoutiqueQuestionActivity;
import com.velmenex.velmenexQ.app.ui.activity.CourseDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.CourseIntroduceActivity;
import com.velmenex.velmenexQ.app.ui.activity.CourseListActivity;
import com.velmenex.velmenexQ.app.ui.activity.LawFirmDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.LawFirmListActivity;
import com.velmenex.velmenexQ.app.ui.activity.PlayVoiceActivity;
import com.velmenex.velmenexQ.app.ui.activity.QuestionDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.ShiWuAudioDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.VoiceClassListActivity;
import com.velmenex.velmenexQ.app.ui.activity.VoiceSearchActivity;
import com.velmenex.velmenexQ.app.ui.activity.WebViewActivity;
import com.velmenex.velmenexQ.app.ui.dialog.DialogManager;
import com.velmenex.velmenexQ.app.ui.widget.adapter.LoopViewPagerAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.WArrayAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onMultiAdapterCallback;
import com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder.HomeBoutiqueQAHolder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder.HomeLawfirmsHolder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder.HomeSubcriptionHolder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder.HomeVoiceHolder;
import com.velmenex.velmenexQ.app.util.DeviceUtil;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.ViewUtil;
import com.velmenex.velmenexQ.base.util.SystemUtils;
import com.velmenex.velmenexQ.base.view.AnimImgageView;
import com.velmenex.velmenexQ.base.view.AutoScrollView;
import com.velmenex.velmenexQ.event.LoginEvent;
import com.velmenex.velmenexQ.event.PayEndEvent;
import com.velmenex.velmenexQ.event.VoiceStateEvent;
import com.velmenex.velmenexQ.music.MusicProvider;
import com.velmenex.velmenexQ.music.Playback;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述 首页
 */
public class HomeFragment extends BaseFragment implements AutoScrollView.ScrollViewListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.scrollview)
    AutoScrollView mScrollview;

    @BindView(R.id.vp_pager)
    ViewPager mBannerViewPager;

    @BindView(R.id.indicators)
    LinearLayout mBannerIndicators;

    @BindView(R.id.gv_good_lawfirm)
    GridView mGoodLawFirms;

    @BindView(R.id.list_shiwu)
    ListView mVoiceListView;

    @BindView(R.id.list_hot_train)
    ListView mHotTrainListView;

    @BindView(R.id.list_wonderful_series)
    ListView mWonderfulSeriesListView;

    @BindView(R.id.layout_searchbar)
    ViewGroup mSeachBar;

    @BindView(R.id.layout_search)
    ViewGroup mSeachLayout;

    @BindView(R.id.tv_search)
    TextView mSearch;

    @BindView(R.id.img_voice)
    AnimImgageView mVoice;

    @BindView(R.id.list_boutique_q_a)
    ListView mBoutiqueListView;

    @BindView(R.id.view_tab_divider)
    View mDivider;

    @BindView(R.id.layout_lawfirm)
    ViewGroup mLawfirmLayout;

    @BindView(R.id.layout_seriers)
    ViewGroup mSerierLayout;

    @BindView(R.id.layout_hot_train)
    ViewGroup mHotTrainLayout;

    @BindView(R.id.layout_boutique_q_a)
    ViewGroup mBoutiqueLayout;

    @BindColor(R.color.colorPrimary)
    int mRefreshColor;

    /**
     * 界面上各区域的数据
     */
    private List<VoiceModel> mVoices = new ArrayList<>();
    /**
     * Each list is created once and never reassigned; handleNetResponse clears and refills the
     * same object before notifying the matching adapter.
     */
    private List<QuestionsModel> mQuestions = new ArrayList<>();
    private List<LawFirmModel> mLawfirms = new ArrayList<>();
    private List<SimpleCourseModel> mHotTrains = new ArrayList<>();
    private List<SimpleCourseModel> mWonderfulSeries = new ArrayList<>();

    /**
     * 界面上各区域的适配器
     */
    private WArrayAdapter mVoiceAdapter;
    private WArrayAdapter mQuestionsadapter;
    private WArrayAdapter mLawfirmadapter;
    private WArrayAdapter mHotTrainadapter;
    private WArrayAdapter mWonderfulSeriesadapter;

    /**
     * 轮播
     */
    private LoopViewPagerAdapter mPagerAdapter;

    /**
     * 搜索区域缩放范围
     */
    private int mSearchViewMinWidth;
    private int mSearchViewMaxWidth;
    /**
     * Bundle key under which onSaveInstanceState stores mSearchViewMinWidth and initView reads it
     * back.
     */
    private final String MINWIDTHKEY = "mSearchViewMaxWidth";

    //训练说明
    private String courseNote;
    //系列课程说明
    private String seriesCourseNote ;

    /**
     * Inflated without attaching to container; the fragment manager adds the view itself.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // fragment_home is the current generation's home page; this one has its own layout.
        return inflater.inflate(R.layout.fragment_old_home, container, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // EventBus registration happens here rather than in onCreate, so it must stay balanced
        // with the unregister in onDestroyView.
        super.initView(savedInstanceState);
        EventBus.getDefault().register(this);
        // Pads the search bar's top by the status bar height so its content starts below the
        // status bar.
        if (SystemUtils.HAS_SDKVERSION_19) {
            mSeachBar.setPadding(0, DeviceUtil.getStatusBarHeight(getContext()), 0, 0);
        }

        // The divider starts fully transparent; onScrollChanged raises its alpha as the page
        // scrolls under the search bar.
        ViewCompat.setAlpha(mDivider, 0);
        mRefreshLayout.setColorSchemeColors(mRefreshColor);
        mRefreshLayout.setOnRefreshListener(this);
        mScrollview.addScrollViewListener(this);
        // Pull-to-refresh is only allowed with the content scrolled to the top; onScrollChanged
        // keeps this up to date on every scroll.
        mRefreshLayout.setEnabled(mScrollview.getScrollY() == 0);
        // The maximum search box width is 750 layout units scaled to the current screen by
        // AutoUtils.
        mSearchViewMaxWidth = AutoUtils.getPercentWidthSize(750);
        // On a restore the measured minimum width is reused. Otherwise it stays 0 until the
        // global-layout callback reads mSearch's width, and until then onScrollChanged skips the
        // background and width changes.
        if (savedInstanceState != null && savedInstanceState.containsKey(MINWIDTHKEY)) {
            mSearchViewMinWidth = savedInstanceState.getInt(MINWIDTHKEY);
        } else {
            // Posted so the reset to the top runs after the first layout pass.
            mScrollview.post(new Runnable() {
                @Override
                public void run() {
                    mScrollview.setScrollY(0);
                }
            });
            ViewUtil.getGlobalLayout(mSearch, new ViewUtil.onViewDrawedListener() {
                @Override
                public void onView() {
                    mSearchViewMinWidth = mSearch.getWidth();
                }
            });
        }

        // Banner clicks branch on the model's type: 1 loads a voice and opens it, 2 opens a web
        // view with the banner model, 3 opens a question by code, and 4 loads a course. Any other
        // type opens nothing, but the analytics event below is still sent.
        onMultiAdapterCallback callback = new onMultiAdapterCallback() {
            @Override
            public void onCallback(View v, int position, int viewtype, Object object) {
                BannerModel model = (BannerModel) object;
                if (model.type == 1) {
                    getPlayModel(model.code);
                } else if (model.type == 2) {
                    IntentUtil.openActivity(getContext(), WebViewActivity.class).putIntExtra("web_type_key", 3)
                            .putSerializableExtra("intent_extra_serializable_key", model)
                            .start();
                } else if (model.type == 3) {
                    IntentUtil.openActivity(getContext(), QuestionDetailActivity.class)
                            .putIntExtra("intent_extra_int_key", model.code)
                            .start();
                } else if (model.type == 4) {
                    getCourseInfo(model.code);
                }
                AnalysisHelper.onEvent(getContext(), "kHomepage_Banner", String.valueOf(model.id), model.title);
            }
        };
        // The adapter is given the pager and the indicator container, and it is also registered as
        // the page change listener, so it can keep the indicators in step with the visible page.
        mPagerAdapter = new LoopViewPagerAdapter(mBannerViewPager, mBannerIndicators, callback);
        mBannerViewPager.setAdapter(mPagerAdapter);
        mBannerViewPager.addOnPageChangeListener(mPagerAdapter);

        // All five list views share this fragment as their item click listener, and onItemClick
        // tells them apart by the parent's id.
        mVoiceAdapter = new WArrayAdapter<>(getContext(), mVoices, new HomeVoiceHolder());
        mVoiceListView.setAdapter(mVoiceAdapter);
        mVoiceListView.setOnItemClickListener(this);


        mHotTrainadapter = new WArrayAdapter<>(getContext(), mHotTrains, new HomeSubcriptionHolder());
        mLawfirmadapter = new WArrayAdapter<>(getContext(), mLawfirms, new HomeLawfirmsHolder());
        mWonderfulSeriesadapter = new WArrayAdapter<>(getContext(), mWonderfulSeries, new HomeSubcriptionHolder());
        mQuestionsadapter = new WArrayAdapter<>(getContext(), mQuestions, new HomeBoutiqueQAHolder());
        mGoodLawFirms.setAdapter(mLawfirmadapter);
        mGoodLawFirms.setOnItemClickListener(this);
        mHotTrainListView.setAdapter(mHotTrainadapter);
        mWonderfulSeriesListView.setAdapter(mWonderfulSeriesadapter);
        mBoutiqueListView.setAdapter(mQuestionsadapter);

        mHotTrainListView.setOnItemClickListener(this);
        mWonderfulSeriesListView.setOnItemClickListener(this);
        mBoutiqueListView.setOnItemClickListener(this);

        // The query may first deliver a cached payload and later a fresh one; both go through
        // handleNetResponse.
        queryHomeData();
        // The floating voice button is shown only when a play model already exists, and its
        // animation follows the current playback flag.
        if (MusicProvider.getInstance().getPlayModel() != null) {
            mVoice.setVisibility(View.VISIBLE);
            ViewCompat.setAlpha(mVoice, 1);
            if (Playback.isPalying) {
                mVoice.start();
            } else {
                mVoice.stop();
            }
        } else {
            mVoice.setVisibility(View.GONE);
        }
    }


    /**
     * 请求接口
     */
    private void queryHomeData() {

        // No parameters are sent. A cached payload is applied without a status check, and a
        // network payload only when WTService reports success.
        SpeechService.queryHomeData(null, new OnNetListener() {
            @Override
            public void onCacheLoad(String url, Map<String, Object> params, JSONObject response) {
                handleNetResponse(response);
            }

            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                // Stops the pull-to-refresh spinner; it is the only callback here that touches the
                // spinner.
                mRefreshLayout.setRefreshing(false);
            }

            // Errors are ignored, so the sections keep whatever data they already show.
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {

                if (WTService.isRequestSuccessful(code)) {
                    handleNetResponse(response);
                }
            }
        });
    }

    /**
     * Each key is handled on its own. A missing "result", note or banner key leaves the old state,
     * but a missing or empty question, law firm, curriculum or series key hides that section. A
     * hidden section's old list is not cleared. For example, "resultLawFirm":"[]" parses to an
     * empty list, so mLawfirmLayout becomes GONE while mLawfirms keeps its previous items.
     */
    private void handleNetResponse(JSONObject response){
        List<VoiceModel> templist;
        // Voices are replaced even when the parsed list is empty or null, so the voice list can
        // end up empty while still visible.
        if (response.containsKey("result")) {
            templist = JSON.parseArray(response.getString("result"), VoiceModel.class);
            mVoices.clear();
            if (templist != null) {
                mVoices.addAll(templist);
            }
            mVoiceAdapter.notifyDataSetChanged();
        }

        //系列课程说明
        if(response.containsKey("seriesCourseNote")) {
            // These notes are only stored here and are passed on by the "what is" clicks in
            // onClickEvent; until a payload sets them they remain null.
            seriesCourseNote = response.getString("seriesCourseNote");
        }
        //训练说明
        if(response.containsKey("courseNote")) {
            courseNote = response.getString("courseNote");
        }

        List<BannerModel> templistt;
        if (response.containsKey("resultBanaer")) {
            templistt = JSON.parseArray(response.getString("resultBanaer"), BannerModel.class);
            // The parsed banner list goes to the pager adapter as is, which may be null if the
            // value cannot be parsed into a list.
            mPagerAdapter.setList(templistt);
        }


        List<QuestionsModel> templistq;
        if (response.containsKey("resultQuestion")) {
            templistq = JSON.parseArray(response.getString("resultQuestion"), QuestionsModel.class);

            // The section is made visible before its list is refilled, and the adapter is notified
            // afterwards.
            if(templistq != null && !templistq.isEmpty()) {
                mBoutiqueLayout.setVisibility(View.VISIBLE);
                mQuestions.clear();
                if (templistq != null) {
                    mQuestions.addAll(templistq);
                }
                mQuestionsadapter.notifyDataSetChanged();
            } else {
                mBoutiqueLayout.setVisibility(View.GONE);
            }
        } else {
            mBoutiqueLayout.setVisibility(View.GONE);
        }


        List<LawFirmModel> templistL;
        if (response.containsKey("resultLawFirm")) {
            templistL = JSON.parseArray(response.getString("resultLawFirm"), LawFirmModel.class);
            if(templistL != null && !templistL.isEmpty()) {
                mLawfirmLayout.setVisibility(View.VISIBLE);
                mLawfirms.clear();
                if (templistL != null) {
                    mLawfirms.addAll(templistL);
                }
                mLawfirmadapter.notifyDataSetChanged();
            } else {
                mLawfirmLayout.setVisibility(View.GONE);
            }
        } else {
            mLawfirmLayout.setVisibility(View.GONE);
        }


        List<SimpleCourseModel> templistc;
        if (response.containsKey("resultCurriculum")) {
            templistc = JSON.parseArray(response.getString("resultCurriculum"), SimpleCourseModel.class);
            if(templistc != null && !templistc.isEmpty()) {
                mHotTrainLayout.setVisibility(View.VISIBLE);
                mHotTrains.clear();
                if (templistc != null) {
                    mHotTrains.addAll(templistc);
                }
                mHotTrainadapter.notifyDataSetChanged();
            } else {
                mHotTrainLayout.setVisibility(View.GONE);
            }
        } else {
            mHotTrainLayout.setVisibility(View.GONE);
        }


        List<SimpleCourseModel> templistcc;
        if (response.containsKey("resultSeriesCourse")) {
            templistcc = JSON.parseArray(response.getString("resultSeriesCourse"), SimpleCourseModel.class);
            if(templistcc != null && !templistcc.isEmpty()) {
                mSerierLayout.setVisibility(View.VISIBLE);
                mWonderfulSeries.clear();
                if (templistcc != null) {
                    mWonderfulSeries.addAll(templistcc);
                }
                mWonderfulSeriesadapter.notifyDataSetChanged();
            } else {
                mSerierLayout.setVisibility(View.GONE);
            }
        } else {
            mSerierLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The fade distance is the scaled banner height minus the search bar height. For example, with
     * 400 px of banner, a 100 px bar and y = 150, progress is 150 / 300 = 0.5. The voice button
     * alpha then becomes 0.5, the divider 0.5, and the bar background alpha (int) (255 × 0.5) =
     * 127. With widths 200 and 700, the box becomes 200 + 500 × 0.5 = 450, clamped to that range.
     * Once y reaches 300, progress stays at 1.
     */
    @Override
    public void onScrollChanged(AutoScrollView scrollView, int x, int y, int oldx, int oldy) {
        int homeBannerHeight = AutoUtils.getPercentHeightSize(getResources().getDimensionPixelOffset(R.dimen.home_banner_height));
        homeBannerHeight -= mSeachBar.getHeight();
        mRefreshLayout.setEnabled(y == 0);
        float progress = Math.min(1f, (float) y / homeBannerHeight);
        ViewCompat.setAlpha(mVoice, 1 - progress);
        ViewCompat.setAlpha(mDivider, progress);
        if (mSearchViewMinWidth > 0) {
            mSeachBar.setBackgroundColor(Color.argb((int) (255 * progress), 255, 255, 255));
            int curWidth = Math.max(mSearchViewMinWidth, Math.min(mSearchViewMaxWidth, mSearchViewMinWidth + (int) ((mSearchViewMaxWidth - mSearchViewMinWidth) * progress)));
            ViewGroup.LayoutParams lp = mSeachLayout.getLayoutParams();
            lp.width = curWidth;
            mSeachLayout.setLayoutParams(lp);
        }
    }

    @OnClick({R.id.layout_search, R.id.img_voice, R.id.layout_boutique_q_a,
            R.id.layout_voice, R.id.layout_train,R.id.layout_wonderful_course, R.id.tv_what_train,
            R.id.tv_series_course_viewall, R.id.tv_train_viewall, R.id.tv_lawfirm_viewall, R.id.tv_voice_viewall,R.id.tv_what_series_course})
    void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.layout_search:
                IntentUtil.openActivity(getContext(), VoiceSearchActivity.class).start();
                AnalysisHelper.onEvent(getContext(), "kHomepage_Search");
                break;
            case R.id.img_voice:
                // Once scrolling has faded the voice button to zero alpha, taps on it are ignored.
                if (ViewCompat.getAlpha(mVoice) != 0) {
                    IntentUtil.openActivity(getContext(), PlayVoiceActivity.class).start();
                }
                break;
            case R.id.layout_boutique_q_a:
                IntentUtil.openActivity(getContext(), BoutiqueQuestionActivity.class).start();
                AnalysisHelper.onEvent(getContext(), "kHomepage_BoutiqueQusetionAll");
                break;
            case R.id.layout_voice:
                AnalysisHelper.onEvent(getContext(), "Homepage_Practice");
                IntentUtil.openActivity(getContext(), VoiceClassListActivity.class).start();
                break;
            case R.id.layout_train:
                // The course list takes 0 for the hot-train list and 1 for the series-course list;
                // both the section header and its view-all link pass the same value.
                IntentUtil.openActivity(getContext(), CourseListActivity.class).putIntExtra("intent_extra_int_key", 0).start();
                AnalysisHelper.onEvent(getContext(), "Homepage_PopularTraining");
                break;
            case R.id.layout_wonderful_course:
                IntentUtil.openActivity(getContext(), CourseListActivity.class).putIntExtra("intent_extra_int_key", 1).start();
                AnalysisHelper.onEvent(getContext(), "kHomepage_SeriesCourse");
                break;
            case R.id.tv_what_train:
                // courseNote comes from the last home payload and may be null if none has arrived
                // yet.
                IntentUtil.openActivity(getContext(), WebViewActivity.class).putStringExtra("intent_extra_string_key_2", getString(R.string.what_is_train))
                        .putStringExtra("intent_extra_string_key", courseNote)
                        .putIntExtra("web_type_key", 6).start();
                break;
            case R.id.tv_train_viewall:
                IntentUtil.openActivity(getContext(), CourseListActivity.class).putIntExtra("intent_extra_int_key", 0).start();
                AnalysisHelper.onEvent(getContext(), "Homepage_PopularTrainingAll");
                break;
            case R.id.tv_lawfirm_viewall:
                IntentUtil.openActivity(getContext(), LawFirmListActivity.class).start();
                AnalysisHelper.onEvent(getContext(), "Homepage_ProfessionalOrganizationsAll");
                break;
            case R.id.tv_voice_viewall:
                IntentUtil.openActivity(getContext(), VoiceClassListActivity.class).start();
                AnalysisHelper.onEvent(getContext(), "Homepage_PracticeAll");
                break;
            case R.id.tv_what_series_course:
                IntentUtil.openActivity(getContext(), WebViewActivity.class).putStringExtra("intent_extra_string_key_2", getString(R.string.what_is_series_course))
                        .putStringExtra("intent_extra_string_key", seriesCourseNote).putIntExtra("web_type_key", 6).start();
                break;
            case R.id.tv_series_course_viewall:
                IntentUtil.openActivity(getContext(), CourseListActivity.class).putIntExtra("intent_extra_int_key", 1).start();
                AnalysisHelper.onEvent(getContext(), "Homepage_eriesCourseAll");
            default:
                break;
        }
    }


    /**
     * Pull-to-refresh re-runs the home query; the spinner is stopped in that query's onCommen
     * callback.
     */
    @Override
    public void onRefresh() {
        queryHomeData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each position indexes the fragment's own list for that view, which is the list
        // handleNetResponse refilled before notifying its adapter.
        switch (parent.getId()) {
            case R.id.list_shiwu:
                VoiceModel voiceModel = mVoices.get(position);
                // A voice with buy status 0 and unlock 1 opens the detail page. Any other voice
                // makes the whole visible list the playing queue, starting at the tapped position,
                // and the player opens only if setPlayingQueue reports data.
                if (voiceModel.getBuyStatus() == 0 && 1 == voiceModel.getUnlock()) {
                    IntentUtil.openActivity(view.getContext(), ShiWuAudioDetailActivity.class).
                            putSerializableExtra("intent_extra_serializable_key", voiceModel).start();
                } else {
                    boolean hasdata = MusicProvider.getInstance().setPlayingQueue(mVoices, position);
                    if (hasdata) {
                        IntentUtil.openActivity(getContext(), PlayVoiceActivity.class)
                                .putSerializableExtra("intent_extra_serializable_key", voiceModel)
                                .start();
                    }
                }
                AnalysisHelper.onEvent(getContext(), "Homepage_Practice_ListItem", "" + voiceModel.getVoiceId(), voiceModel.getVoiceName());
                break;
            case R.id.list_hot_train:
                SimpleCourseModel model = mHotTrains.get(position);
                // Type 0 is an available course: unsubscribed (isSubscribe 0) opens the
                // introduction by id, otherwise the detail page opens with id, title and picture.
                // Any other type only shows a forecast dialog.
                if (model.type == 0) {
                    if (model.isSubscribe == 0) {
                        IntentUtil.openActivity(getContext(), CourseIntroduceActivity.class).putIntExtra("courseid_key", model.id).start();
                    } else {
                        IntentUtil.openActivity(view.getContext(), CourseDetailActivity.class)
                                .putIntExtra("intent_extra_int_key", model.id)
                                .putStringExtra("intent_extra_string_key", model.title)
                                .putStringExtra("intent_extra_string_key_2", model.course_picture)
                                .start();
                    }
                } else {
                    DialogManager.showCourseForecastDialog(getContext(), model.title, model.theme_intro, null);
                }
                AnalysisHelper.onEvent(getContext(), "Homepage_Practice_ListItem", "" + model.id, model.title);
                AnalysisHelper.onEvent(getContext(), "HomepageSeries_Training_ListItem", "" + model.id, model.title);
                break;
            case R.id.list_wonderful_series:
                model = mWonderfulSeries.get(position);
                if (model.type == 0) {
                    if (model.isSubscribe == 0) {
                        IntentUtil.openActivity(getContext(), CourseIntroduceActivity.class).putIntExtra("courseid_key", model.id).start();
                    } else{
                        IntentUtil.openActivity(view.getContext(), CourseDetailActivity.class)
                                .putIntExtra("intent_extra_int_key", model.id)
                                .putStringExtra("intent_extra_string_key", model.title)
                                .putStringExtra("intent_extra_string_key_2", model.course_picture)
                                .start();
                    }
                } else {
                    DialogManager.showCourseForecastDialog(getContext(), model.title, model.theme_intro, null);
                }
                AnalysisHelper.onEvent(getContext(), "Homepage_Practice_ListItem", "" + model.id, model.title);
                AnalysisHelper.onEvent(getContext(), "HomepageSeries_Lessons_ListItem", "" + model.id, model.title);
                break;
            case R.id.list_boutique_q_a:
                QuestionsModel model1 = mQuestions.get(position);
                IntentUtil.openActivity(getContext(), QuestionDetailActivity.class)
                        .putIntExtra("intent_extra_int_key", model1.question_id)
                        .start();
                AnalysisHelper.onEvent(getContext(), "HomepageSeries_BoutiqueQusetion_ListItem", "" + model1.question_id, model1.questions);
                break;
            case R.id.gv_good_lawfirm:
                LawFirmModel model2 = mLawfirms.get(position);
                LawFirmDetailActivity.startLawFirmDetailActivity(getContext(), model2);
                AnalysisHelper.onEvent(getContext(), "Homepage_ProfessionalOrganizations_ListItem", "" + model2.id, model2.lawfirm_name);
                break;
        }
    }

    /**
     * Fetches one voice by banner code for the current user. The loading dialog shown here is
     * dismissed in onCommen. A successful result takes the same buy and unlock branching as the
     * voice list, but the playing queue holds only this voice.
     */
    private void getPlayModel(int id) {
        showLoadingDialog();

        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("userId", userDataUtil.getId());
        params.put("pageNum", 1);
        params.put("pageSize", 10);

        SpeechService.querySpeechInfo(params, new OnNetListener() {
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

                if (WTService.isRequestSuccessful(code)) {
                    if (response.containsKey("result")) {
                        VoiceModel voiceModel = JSON.parseObject(response.getString("result"), VoiceModel.class);
                        // The collect and applaud counts are read from the top level of the
                        // response, not from "result", and copied onto the model.
                        voiceModel.setResultCollect(response.getIntValue("resultCollect"));
                        voiceModel.setResultApplaud(response.getIntValue("resultApplaud"));
                        if (voiceModel.getBuyStatus() == 0 && 1 == voiceModel.getUnlock()) {
                            IntentUtil.openActivity(getContext(), ShiWuAudioDetailActivity.class).
                                    putSerializableExtra("intent_extra_serializable_key", voiceModel).
                                    start();
                        } else {
                            List<VoiceModel> list = new ArrayList<>();
                            list.add(voiceModel);
                            boolean hasdata = MusicProvider.getInstance().setPlayingQueue(list, 0);
                            if (hasdata) {
                                IntentUtil.openActivity(getContext(), PlayVoiceActivity.class)
                                        .putSerializableExtra("intent_extra_serializable_key", voiceModel)
                                        .start();
                            }
                        }
                    }
                }
            }
        });

    }


    /**
     * Loads a course by banner code behind a loading dialog. A null parsed result opens nothing;
     * otherwise the subscription flag picks the introduction or detail page, and the whole model
     * is passed along.
     */
    private void getCourseInfo(int id) {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        CourseService.queryCourseInfo(params, new OnNetListener() {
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
                if (WTService.isRequestSuccessful(code)) {
                    CourseIntroduceModel courseIntroduceModel = JSON.parseObject(response.getString("result"), CourseIntroduceModel.class);
                    if (courseIntroduceModel == null) {
                        return;
                    }
                    if (!courseIntroduceModel.isSubscribe) {
                        IntentUtil.openActivity(getContext(), CourseIntroduceActivity.class)
                                .putSerializableExtra("intent_extra_serializable_key", courseIntroduceModel)
                                .start();
                    } else {
                        IntentUtil.openActivity(getContext(), CourseDetailActivity.class)
                                .putSerializableExtra("intent_extra_serializable_key", courseIntroduceModel)
                                .start();
                    }
                }
            }
        });
    }

    /**
     * The null check covers events that arrive after unbind has cleared the views. Playing shows
     * and animates the button, while stopping only halts the animation and leaves it visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoicePlayingState(VoiceStateEvent event) {
        if (mVoice != null) {
            if (event.playing) {
                mVoice.setVisibility(View.VISIBLE);
                mVoice.start();
            } else {
                mVoice.stop();
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the measured width lets a recreated fragment skip re-measuring the search text.
        outState.putInt(MINWIDTHKEY, mSearchViewMinWidth);
        super.onSaveInstanceState(outState);
    }

    /**
     * A finished payment or a login can change buy and subscription states in the payload, so the
     * home data is queried again, but only while the views are still bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoicePlayingState(PayEndEvent event) {
        if (mVoice != null) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (mVoice != null) {
            onRefresh();
        }
    }


    @Override
    public void onDestroyView() {
        // Unregistering here matches the register call in initView; EventBus would otherwise keep
        // delivering events to this fragment after its view is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();

    }


    @Override
    protected void onVisible() {
        super.onVisible();
        // The page name passed to onPageStart must match the one passed to onPageEnd in
        // onInvisible so the two calls pair up.
        ZhuGeAnalysis.getInstance().onPageStart("\u9996\u9875");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        ZhuGeAnalysis.getInstance().onPageEnd("\u9996\u9875");
    }
}
