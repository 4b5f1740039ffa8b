/*
 * Shows one course's detail page: a header image and title above a two-tab ViewPager of
 * CourseDetailFragmnet pages, plus a hidden panel of course introduction texts. initActivity gets
 * the course in one of two ways: as a full serialized model from the intent, or as an id, title
 * and picture with the model then fetched from the server. Either path ends in updateUI filling
 * the intro texts. ScrollableLayout scroll callbacks are passed to both fragments and drive the
 * title bar fade-in, and page changes tell the layout which fragment is the current scroll
 * container.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.scrollablelayout.ScrollableHelper;
import com.scrollablelayout.ScrollableLayout;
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
import com.velmenex.velmenexQ.app.ui.dialog.ImageTextModel;
import com.velmenex.velmenexQ.app.ui.fragment.CourseDetailFragmnet;
import com.velmenex.velmenexQ.app.ui.widget.adapter.ChildTitleFragmentAdapter;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.view.AutoScrollView;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.velmenex.velmenexQ.event.CourseUpdateEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CourseDetailActivity extends TitleActivity implements
        ScrollableLayout.OnScrollListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.wtiv_course_detail_view)
    WTImageView mTopImage;
    @BindView(R.id.tv_title)
    TextView mTilte;
    @BindView(R.id.img_show_all)
    ImageView mShowAll;
    @BindView(R.id.tablayout)
    SlidingTabLayout mTablayout;

    @BindView(R.id.wtiv_course_detail_mask_view)
    WTImageView mTopMaskImage;
    @BindView(R.id.tv_title_mask)
    TextView mMaskTilte;
    @BindView(R.id.scrollview)
    AutoScrollView mScrollView;
    @BindView(R.id.img_close_all)
    ImageView mCloseAll;
    @BindView(R.id.tv_theme_intro)
    TextView mThemeIntro;
    @BindView(R.id.tv_team_intro)
    TextView mTeamIntro;
    @BindView(R.id.tv_fit_people)
    TextView mFitPeople;
    @BindView(R.id.tv_must_know)
    TextView mMustKnow;
    @BindView(R.id.tv_need_help)
    TextView mNeedHelp;
    @BindView(R.id.tv_latest_push)
    TextView mLatestPush;

    @BindView(R.id.sl_root)
    ScrollableLayout mSlRoot;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindArray(R.array.course_detail_title)
    String[] mTitles;

    /**
     * Both fragments in tab order; onScroll, onPageSelected and initActivity cast entries to
     * ScrollableHelper.ScrollableContainer, so every fragment added here must implement it.
     */
    private List<Fragment> mFragmentlist;

    private ChildTitleFragmentAdapter mChildAdapter;

    /**
     * Stays null until the intent supplies it or the server query succeeds; the share button and
     * the page-selected analytics check for null first.
     */
    private CourseIntroduceModel mCourseIntroduceModel;

    private int Id;
    private String title;
    private String course_picture;
    /**
     * Last scroll fraction, kept so that closing the intro panel can restore the title bar fade
     * that opening it reset to 0.
     */
    private float lastProgress;
    /**
     * Read from the intent with a default of 0, and used only in the CourseUpdateEvent posted
     * after a successful query.
     */
    private int  unreadnum;

    @Override
    protected boolean enableFullContent() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_course_detail;
    }


    @Override
    public void initActivity(Bundle savedInstanceState) {

        // Paired with onPageEnd under the same page name in onDestroy.
        ZhuGeAnalysis.getInstance().onPageStart("收费课程详情页");

        Intent intent = getIntent();
        // With a serialized model the intro texts are filled right away and no network call is
        // made; otherwise only the id, title and picture are known and the model is fetched.
        if (intent.hasExtra("intent_extra_serializable_key")) {
            mCourseIntroduceModel = (CourseIntroduceModel) intent.getSerializableExtra("intent_extra_serializable_key");
            Id = mCourseIntroduceModel.id;
            title = mCourseIntroduceModel.title;
            course_picture = mCourseIntroduceModel.course_picture;
            updateUI();
        } else {
            // Id falls back to 0 when the extra is missing, and the query is still sent with that
            // value.
            Id = getIntent().getIntExtra("intent_extra_int_key", 0);
            title = getIntent().getStringExtra("intent_extra_string_key");
            course_picture = getIntent().getStringExtra("intent_extra_string_key_2");
            queryCourseInfo(Id);
        }
        unreadnum = intent.getIntExtra("intent_extra_int_key_2",0);

        mTitleViewBar.setTitle(title);
        mSlRoot.setOnScrollListener(this);

        mTitleViewBar.setRight2Image(R.mipmap.more_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the button before the model is known does nothing.
                if (mCourseIntroduceModel != null) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(mCourseIntroduceModel.title);
                    sp.setText(mCourseIntroduceModel.theme_intro);
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    // The link is built from the course id as a string, e.g. id 42 gives "42"
                    // passed to Constants.getShareUrl; the same url is used as the title, site and
                    // target link.
                    String url = Constants.getShareUrl(Constants.shareCourseUrl, mCourseIntroduceModel.id + "");
                    sp.setTitleUrl(url);  //标题的超链接
                    sp.setSiteUrl(url);
                    sp.setImageUrl(mCourseIntroduceModel.course_picture);
                    sp.setUrl(url);

                    // Share analytics are sent only for series courses (is_series_course == 1),
                    // both here and for the two per-channel events below.
                    if (mCourseIntroduceModel.is_series_course == 1) {
                        AnalysisHelper.onEvent(CourseDetailActivity.this,
                                "eriesCourse_Detail_Share", "" + mCourseIntroduceModel.id,
                                mCourseIntroduceModel.title);
                    }

                    DialogManager.showShareDialog(CourseDetailActivity.this,
                            null, null, null, sp, new DialogManager.onDialogDoneCallBack() {
                                @Override
                                public void onCallback(DialogPlus dialog, int itemviewId, Object object) {
                                    // Only taps in the share grid are handled; the object is then
                                    // the tapped ImageTextModel, whose text is a string resource
                                    // id that picks the channel.
                                    if (itemviewId == R.id.gridview_share) {
                                        ImageTextModel model = (ImageTextModel) object;
                                        switch (model.text) {
                                            case R.string.share_weixin:
                                                if (mCourseIntroduceModel.is_series_course == 1) {
                                                    AnalysisHelper.onEvent(CourseDetailActivity.this,
                                                            "eriesCourse_Detail_Share_Wechat",
                                                            "" + mCourseIntroduceModel.id,
                                                            mCourseIntroduceModel.title);
                                                }
                                                break;
                                            case R.string.share_pengyouquan:
                                                if (mCourseIntroduceModel.is_series_course == 1) {
                                                    AnalysisHelper.onEvent(CourseDetailActivity.this,
                                                            "eriesCourse_Detail_Share_WechatCircle",
                                                            "" + mCourseIntroduceModel.id,
                                                            mCourseIntroduceModel.title);
                                                }
                                                break;
                                        }
                                    }
                                }
                            });
                }
            }
        });

        // Two pages, at indexes 0 and 1, both built for the same course Id; mTitles supplies the
        // tab labels.
        mFragmentlist = new ArrayList<>();
        mFragmentlist.add(CourseDetailFragmnet.newInstance(0, Id));
        mFragmentlist.add(CourseDetailFragmnet.newInstance(1, Id));
        mChildAdapter = new ChildTitleFragmentAdapter(getSupportFragmentManager(), mFragmentlist, mTitles);
        mViewPager.setAdapter(mChildAdapter);
        mTablayout.setViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Selecting a page before the model has loaded sends no analytics.
                if(mCourseIntroduceModel == null){
                    return;
                }
                if (position == 0) {
                    if (mCourseIntroduceModel.is_series_course == 1) {
                        AnalysisHelper.onEvent(CourseDetailActivity.this, "eriesCourse_ListItem",
                                "" + mCourseIntroduceModel.id, mCourseIntroduceModel.title);
                    }
                }
            }
        });

        // A limit of 2 keeps both pages alive, so each fragment stays attached and keeps receiving
        // onScroll.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);

        // Page 0 is shown first, so it starts as the layout's scroll container; onPageSelected
        // switches the container afterwards.
        mSlRoot.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mFragmentlist.get(0));
        // The title bar's title and divider start fully transparent, and setTitleView fades them
        // in as the header scrolls away.
        ViewCompat.setAlpha(mTitleViewBar.getTitle(), 0);
        ViewCompat.setAlpha(mTitleViewBar.getDivider(), 0);
        // The same title goes on both the header and the mask header, each passed through
        // StringUtil.getString.
        mTilte.setText(StringUtil.getString(title));
        mMaskTilte.setText(StringUtil.getString(title));
        mTopImage.setImageURI(course_picture);
        mTopMaskImage.setImageURI(course_picture);
    }

    /**
     * 根据课程Id获取课程信息
     */
    private void queryCourseInfo(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        CourseService.queryCourseInfo(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    // The response's "result" field is parsed into the model, replacing any
                    // earlier value.
                    mCourseIntroduceModel = JSON.parseObject(response.getString("result"), CourseIntroduceModel.class);
                    // The event carries 1 for a series course and 2 otherwise (e.g.
                    // is_series_course 0 gives 2), together with the unread count read from the
                    // intent.
                    EventBus.getDefault().post(new CourseUpdateEvent(mCourseIntroduceModel.is_series_course == 1 ?
                            1 : 2, unreadnum));
                    // When the model came from the intent, initActivity fills the intro text views
                    // instead.
                    updateUI();
                }
            }
        });
    }


    public void updateUI() {
        // Callers reach this only after mCourseIntroduceModel is assigned: from initActivity with
        // the intent's model, or from a successful query.
        mThemeIntro.setText(mCourseIntroduceModel.theme_intro);
        mTeamIntro.setText(mCourseIntroduceModel.team_intro);
        mFitPeople.setText(mCourseIntroduceModel.fit_people);
        mMustKnow.setText(mCourseIntroduceModel.must_know);
        mNeedHelp.setText(mCourseIntroduceModel.need_help);
        mLatestPush.setText(mCourseIntroduceModel.latest_push);
    }


    /**
     * A progress of 0 hides the divider, background and title, and 1 makes them opaque; e.g. 0.5
     * gives alpha 0.5 and a white background with alpha (int)(255*0.5) = 127.
     */
    private void setTitleView(float progress) {
        ViewCompat.setAlpha(mTitleViewBar.getDivider(), progress);
        mTitleViewBar.setBackgroundColor(Color.argb((int) (255 * progress), 255, 255, 255));
        ViewCompat.setAlpha(mTitleViewBar.getTitle(), progress);
    }

    @Override
    public void onScroll(int currentY, int maxY) {
        // Every fragment gets the position, not only the visible one.
        for (int i = 0, n = mFragmentlist.size(); i < n; i++) {
            ((ScrollableHelper.ScrollableContainer) mFragmentlist.get(i)).onScroll(currentY, maxY);
        }

        // Fraction of the header scrolled away, e.g. currentY 150 of maxY 300 gives 0.5; it is
        // also saved so that the intro panel can restore it.
        float progress = (float) currentY / maxY;
        lastProgress = progress;
        setTitleView(progress);
    }

    @OnClick({R.id.img_show_all, R.id.img_close_all})
    void onClickEvent(View view) {
        // Opening the intro panel clears the title bar and scrolls the panel to the top; closing
        // restores the saved fade and resets the scroll; both branches swap which of the two
        // buttons is visible.
        if (view.getId() == R.id.img_show_all) {
            mScrollView.setVisibility(View.VISIBLE);
            setTitleView(0);
            mScrollView.scrollTo(0, 0);
            mShowAll.setVisibility(View.GONE);
            mCloseAll.setVisibility(View.VISIBLE);
        } else {
            setTitleView(lastProgress);
            mScrollView.scrollTo(0, 0);
            mScrollView.setVisibility(View.GONE);
            mShowAll.setVisibility(View.VISIBLE);
            mCloseAll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Lets ScrollableLayout pass scrolling to the fragment now shown; position indexes
        // mFragmentlist directly, so the list order must match the adapter's pages.
        mSlRoot.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mFragmentlist.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean enableStatisticalAnalysis() {
        // Returns false; this activity reports its page start and end itself through
        // ZhuGeAnalysis.
        return false;
    }

    @Override
    protected void onDestroy() {

        // Ends the page tracking begun in initActivity before the base class tears down.
        ZhuGeAnalysis.getInstance().onPageEnd("收费课程详情页");

        super.onDestroy();
    }
}
