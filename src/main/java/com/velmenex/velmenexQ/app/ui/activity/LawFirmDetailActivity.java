/*
 * Shows one law firm's detail page: a collapsible header with name, intro and blurred background,
 * followed by sections of recommended voices, series courses and subscription courses loaded from
 * LawFirmService. initActivity reads the LawFirmModel that startLawFirmDetailActivity put in the
 * intent, builds the header and runs the first query. Pull-to-refresh repeats the query. Each
 * successful response removes every content child after the header and appends fresh sections.
 * Scrolling fades in the title bar's background, divider and title, and row taps go through
 * LawfirmListItemClick.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.LawFirmModel;
import com.velmenex.velmenexQ.api.model.SimpleCourseModel;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.api.service.LawFirmService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.dialog.DialogManager;
import com.velmenex.velmenexQ.app.ui.widget.adapter.WArrayAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder.HomeSubcriptionHolder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder.HomeVoiceHolder;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.base.view.AutoScrollView;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.velmenex.velmenexQ.music.MusicProvider;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LawFirmDetailActivity extends TitleActivity implements AutoScrollView.ScrollViewListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.scrollview)
    AutoScrollView mScrollview;
    @BindView(R.id.layout_scrollview_content)
    LinearLayout mScrollviewContent;
    /**
     * Inflated in initScrollHeader and kept as child 0 of mScrollviewContent. The refresh loop
     * relies on that position, and onScrollChanged uses its height for the fade distance.
     */
    private View mScrollViewHeader;
    @BindColor(R.color.colorPrimary)
    int mRefreshColor;
    /**
     * The last title state, so the fade animation starts only when the state flips, not on every
     * scroll event.
     */
    private boolean isShowTitle;

    private LawFirmModel mLawFirm;
    private ViewGroup mLawfirmHeaderLayout;
    private View mLawfirmBg;
    private TextView mLawfirmTitle, mLawfirmDescribe, mLawfirmExpand;
    private WTImageView mLawfirmPic;
    private View mLayoutHeader;
    /**
     * Section kinds shared by initScrollItem and LawfirmListItemClick. The subscription and series
     * kinds share one click branch.
     */
    private final int ITEMTYPEPRACTICE = 0, ITEMTYSUBSCRIBECOURSE = 1, ITEMTYSERIESCOURSE = 2;
    /**
     * Collapsed background height, set in initActivity from 540 layout units. The expanded
     * background is only ever raised above it.
     */
    private int nomalHeight = 0;

    /**
     * Stores the model under the same serializable key that initActivity reads back. initActivity
     * dereferences it at once.
     */
    public static void startLawFirmDetailActivity(Context context, LawFirmModel lawFirmModel) {
        IntentUtil.openActivity(context, LawFirmDetailActivity.class)
                .putSerializableExtra("intent_extra_serializable_key", lawFirmModel).start();
    }

    @Override
    protected boolean enableFullContent() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_law_firm_detail;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Must come first, because initScrollHeader and queryLawfirmDetail both read mLawFirm.
        mLawFirm = (LawFirmModel) getIntent().getSerializableExtra("intent_extra_serializable_key");
        // Needed before initScrollHeader, whose changeTextMaxlines(false) call applies this height
        // to the background.
        nomalHeight = AutoUtils.getPercentHeightSize(540);

        setHeaderTitle(mLawFirm.lawfirm_name);
        initScrollHeader();
        queryLawfirmDetail(false);
    }

    private void initScrollHeader() {
        // Title and divider start fully transparent, and onScrollChanged raises them as the header
        // scrolls away.
        ViewCompat.setAlpha(mTitleViewBar.getTitle(), 0);
        ViewCompat.setAlpha(mTitleViewBar.getDivider(), 0);
        mRefreshLayout.setColorSchemeColors(mRefreshColor);
        mRefreshLayout.setOnRefreshListener(this);
        mScrollViewHeader = getLayoutInflater().inflate(R.layout.layout_lawfirm_detail_header, null);
        mScrollviewContent.addView(mScrollViewHeader);
        mScrollview.addScrollViewListener(this);

        int paddingleftorright = AutoUtils.getPercentWidthSize(60);
        mLayoutHeader = mScrollViewHeader.findViewById(R.id.layout_lawfirm_header);
        // The top padding equals the title-bar height, so the header content starts below that
        // band at the top of the content.
        mLayoutHeader.setPadding(paddingleftorright, Common.getTitltViewHeight(), paddingleftorright, 0);
        mLawfirmHeaderLayout = ButterKnife.findById(mScrollViewHeader, R.id.layout_lawfirm_detail_header);
        mLawfirmBg = ButterKnife.findById(mScrollViewHeader, R.id.layout_lawfirm_bg);
        mLawfirmTitle = ButterKnife.findById(mScrollViewHeader, R.id.tv_lawfirm_name);
        mLawfirmDescribe = ButterKnife.findById(mScrollViewHeader, R.id.tv_lawfirm_describe);
        mLawfirmPic = ButterKnife.findById(mScrollViewHeader, R.id.wtimg_lawfirm);
        mLawfirmExpand = ButterKnife.findById(mScrollViewHeader, R.id.tv_minify);
        mLawfirmExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTextMaxlines(!mLawfirmExpand.isSelected());
            }
        });

        mLawfirmTitle.setText(mLawFirm.lawfirm_name);
        mLawfirmDescribe.setText(mLawFirm.lawfirm_intro);
        // The intro starts collapsed to four lines.
        changeTextMaxlines(false);
        mLawfirmPic.setBlurImageURI(mLawFirm.bg_img, 10, false);
        // Posted so the line count is read after layout. With maxLines at 4 the count is at most
        // 4, so an intro of exactly four lines also shows the toggle. INVISIBLE keeps the toggle's
        // space.
        mLawfirmDescribe.post(new Runnable() {
            @Override
            public void run() {
                mLawfirmExpand.setVisibility(mLawfirmDescribe.getLineCount() >= 4 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * When minify is true the intro is shown in full and the toggle offers to shrink it. The
     * toggle's selected state records the current mode, and the click handler passes its negation.
     */
    private void changeTextMaxlines(boolean minify) {
        mLawfirmExpand.setSelected(minify);
        if (minify) {
            mLawfirmExpand.setText(R.string.minify);
            mLawfirmDescribe.setMaxLines(Integer.MAX_VALUE);
            mLawfirmDescribe.requestLayout();
            // Posted so the header height is read after the relayout. The background only grows: a
            // 700-pixel header against a 540 nomalHeight gives a 700 background, while a 500
            // header leaves the background at its current height.
            mLayoutHeader.post(new Runnable() {
                @Override
                public void run() {
                    int height = mLayoutHeader.getHeight();
                    if (height > nomalHeight) {
                        mLawfirmBg.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                    }
                }
            });
        } else {
            mLawfirmExpand.setText(R.string.expand);
            mLawfirmDescribe.setMaxLines(4);
            mLawfirmDescribe.requestLayout();
            // Collapsing sets the background straight back to nomalHeight, with no measurement.
            mLawfirmBg.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nomalHeight));
        }
    }

    /**
     * Appends one section below the existing ones, so the sections appear in the order they are
     * called: voices, series, then subscriptions. At most four rows are shown. For example, 6
     * items show items 0–3 plus the more link, and 3 items show all of them with the link gone.
     * The click listener gets the full list, but visible positions run only 0–3, so indexes still
     * match.
     */
    private void initScrollItem(final int itemType, List datas) {
        View items = getLayoutInflater().inflate(R.layout.layout_lawfirm_detail_item, null);
        TextView mVoicesClass = ButterKnife.findById(items, R.id.tv_voices_class);
        ListView mVoices = ButterKnife.findById(items, R.id.list_lawfirm_voice);
        mVoices.setOnItemClickListener(new LawfirmListItemClick(itemType, datas));
        mVoices.setDividerHeight(AutoUtils.getPercentHeightSize(20));
        mVoices.setFooterDividersEnabled(false);
        mVoices.setHeaderDividersEnabled(false);

        View mMore = ButterKnife.findById(items, R.id.layout_show_more);
        int num = datas.size();
        List list = datas;
        if (num > 4) {
            mMore.setVisibility(View.VISIBLE);
            // subList is a view over datas, not a copy.
            list = datas.subList(0, 4);
        } else {
            mMore.setVisibility(View.GONE);
        }

        switch (itemType) {
            case ITEMTYPEPRACTICE:
                mVoicesClass.setText(R.string.recommended_voice);
                mMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CourseVoiceListActivity.startCourseVoiceListActivity(LawFirmDetailActivity.this, mLawFirm.id, mLawFirm.lawfirm_name);
                    }
                });
                mVoices.setAdapter(new WArrayAdapter(this, list, new HomeVoiceHolder()));
                break;
            case ITEMTYSUBSCRIBECOURSE:
                mVoicesClass.setText(R.string.recommended_subscription);
                mMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The int extra is 0 here and 1 in the series branch below, to select
                        // which course list CourseListActivity opens.
                        IntentUtil.openActivity(LawFirmDetailActivity.this, CourseListActivity.class)
                                .putIntExtra("intent_extra_int_key_2", mLawFirm.id)
                                .putIntExtra("intent_extra_int_key", 0).start();
                    }
                });
                mVoices.setAdapter(new WArrayAdapter(this, list, new HomeSubcriptionHolder()));
                break;
            case ITEMTYSERIESCOURSE:
                mVoicesClass.setText(R.string.recommended_series);
                mMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.openActivity(LawFirmDetailActivity.this, CourseListActivity.class)
                                .putIntExtra("intent_extra_int_key_2", mLawFirm.id)
                                .putIntExtra("intent_extra_int_key", 1).start();
                    }
                });
                mVoices.setAdapter(new WArrayAdapter(this, list, new HomeSubcriptionHolder()));
                break;
        }
        mScrollviewContent.addView(items);
    }

    @Override
    public void onRefresh() {
        queryLawfirmDetail(true);
    }

    private void queryLawfirmDetail(boolean removk) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", mLawFirm.id);
        LawFirmService.get(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    JSONObject result = response.getJSONObject("result");
                    // Removes from the last index down to 1, so the header at index 0 survives and
                    // each removal leaves the lower indexes unchanged. For example, 3 children
                    // removes index 2, then index 1.
                    int childCount = mScrollviewContent.getChildCount();
                    if (childCount > 1) {
                        for (int count = childCount - 1; count > 0; count--) {
                            mScrollviewContent.removeViewAt(count);
                        }
                    }
                    // Each section is added only when its key is present and the parsed list is
                    // non-empty, so any section may be missing.
                    if (result.containsKey("resultSpeechList")) {
                        List<VoiceModel> resultSpeechList = JSON.parseArray(result.getString("resultSpeechList"), VoiceModel.class);
                        if (resultSpeechList != null && !resultSpeechList.isEmpty()) {
                            initScrollItem(ITEMTYPEPRACTICE, resultSpeechList);
                        }
                    }
                    if (result.containsKey("resultSeriesCourseList")) {
                        List<SimpleCourseModel> resultSeriesCourseList = JSON.parseArray(result.getString("resultSeriesCourseList"), SimpleCourseModel.class);
                        if (resultSeriesCourseList != null && !resultSeriesCourseList.isEmpty()) {
                            initScrollItem(ITEMTYSERIESCOURSE, resultSeriesCourseList);
                        }
                    }
                    if (result.containsKey("resultCurriculumList")) {
                        List<SimpleCourseModel> resultCurriculumList = JSON.parseArray(result.getString("resultCurriculumList"), SimpleCourseModel.class);
                        if (resultCurriculumList != null && !resultCurriculumList.isEmpty()) {
                            initScrollItem(ITEMTYSUBSCRIBECOURSE, resultCurriculumList);
                        }
                    }
                }
            }

            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                // The indicator is also cleared after the first query from initActivity, which was
                // not started by a pull.
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onScrollChanged(AutoScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The fade runs over the header height minus the bar height, and progress is y over that,
        // capped at 1. For example, a 800 header, a 200 bar and y 300 give 0.5, so the background
        // alpha is (int) 127.5 = 127 on white.
        int tempheight = mScrollViewHeader.getHeight() - mTitleViewBar.getHeight();
        float progress = Math.min(1, (float) y / tempheight);
        // The title counts as shown only once progress reaches exactly 1, that is, after scrolling
        // the full distance.
        boolean showtitle = 1 == progress;
        if (isShowTitle != showtitle) {
            isShowTitle = showtitle;
            if (isShowTitle) {
                // The fade-in lasts 100 ms. The fade-out below keeps the default duration.
                ViewCompat.animate(mTitleViewBar.getTitle()).alpha(1f).setDuration(100).start();
            } else {
                ViewCompat.animate(mTitleViewBar.getTitle()).alpha(0).start();
            }
        }
        mTitleViewBar.setBackgroundColor(Color.argb((int) (255 * progress), 255, 255, 255));
        ViewCompat.setAlpha(mTitleViewBar.getDivider(), progress);
    }

    /**
     * Each instance is tied to one section's type and its full data list, which also feeds the
     * playing queue.
     */
    class LawfirmListItemClick implements AdapterView.OnItemClickListener {
        private final int type;
        private List mDatas;

        LawfirmListItemClick(int type, List list) {
            this.type = type;
            mDatas = list;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (type) {
                case ITEMTYPEPRACTICE:
                    VoiceModel voiceModel = (VoiceModel) mDatas.get(position);
                    // A voice with buy status 0 and unlock 1 opens the audio detail page and skips
                    // the queue.
                    if (0 == voiceModel.getBuyStatus() && 1 == voiceModel.getUnlock()) {
                        IntentUtil.openActivity(view.getContext(), ShiWuAudioDetailActivity.class)
                                .putSerializableExtra("intent_extra_serializable_key", voiceModel).start();
                        return;
                    }
                    // Queues the whole section list from the clicked position. The player opens
                    // only if setPlayingQueue returns true.
                    boolean hasdata = MusicProvider.getInstance().setPlayingQueue(mDatas, position);
                    if (hasdata) {
                        IntentUtil.openActivity(LawFirmDetailActivity.this, PlayVoiceActivity.class)
                                .putSerializableExtra("intent_extra_serializable_key", voiceModel).start();
                    }
                    break;
                case ITEMTYSUBSCRIBECOURSE:
                case ITEMTYSERIESCOURSE:
                    SimpleCourseModel model = (SimpleCourseModel) mDatas.get(position);
                    // A type-0 course with isSubscribe 0 opens the intro page, otherwise the
                    // detail page with its title and picture. Any other type shows the forecast
                    // dialog with its title and intro.
                    if (0 == model.type) {
                        if (0 == model.isSubscribe) {
                            IntentUtil.openActivity(LawFirmDetailActivity.this, CourseIntroduceActivity.class)
                                    .putIntExtra("courseid_key", model.id).start();
                        } else {
                            IntentUtil.openActivity(view.getContext(), CourseDetailActivity.class)
                                    .putIntExtra("intent_extra_int_key", model.id)
                                    .putStringExtra("intent_extra_string_key", model.title)
                                    .putStringExtra("intent_extra_string_key_2", model.course_picture).start();
                        }

                    } else {
                        DialogManager.showCourseForecastDialog(LawFirmDetailActivity.this, model.title, model.theme_intro, null);
                    }

                    break;
            }
        }
    }
}
