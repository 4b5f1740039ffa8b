/*
 * Topic detail screen: a header with avatar, name, follower count and follow button above two tabs
 * for the topic id taken from the intent. initActivity builds the answer and voice fragments and
 * wires the pager and tab strip. The header is filled only through setArticlesModel. The follow
 * button sends either a follow or an unfollow request; on success it changes the local count and
 * flag and redraws the header. A LoginEvent refreshes both tabs.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.api.model.ArticlesModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.SearchService;
import com.velmenex.velmenexQ.api.service.UserService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.fragment.TopicAnswerFragment;
import com.velmenex.velmenexQ.app.ui.fragment.TopicVoiceFragment;
import com.velmenex.velmenexQ.app.ui.widget.adapter.ChildTitleFragmentAdapter;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.velmenex.velmenexQ.base.widget.WTViewPager;
import com.velmenex.velmenexQ.event.LoginEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 话题详情页
 */
public class TopicDetailActivity extends TitleActivity {

    @BindView(R.id.tablayout)
    SlidingTabLayout mTabLayout;
    /**
     * Titles for the two tabs, passed to ChildTitleFragmentAdapter alongside list.
     */
    @BindArray(R.array.topic_detail_title)
    String[] topicDetail;
    @BindView(R.id.vp_pager)
    WTViewPager mViewPager;

    @BindView(R.id.tv_isfollow)
    TextView mIsFollow;
    @BindView(R.id.img_topic)
    WTImageView mTopicAvatar;
    @BindView(R.id.tv_topic_name)
    TextView mTopicName;
    @BindView(R.id.tv_topic_follownumber)
    TextView mTopicFollownumber;

    /**
     * Index 0 holds the answer fragment and index 1 the voice fragment; onLoginEvent casts by this
     * order.
     */
    private ArrayList<Fragment> list;
    private ChildTitleFragmentAdapter mChildAdapter;
    private int aid;
    /**
     * Source of the header fields and of the follow state read by the follow button.
     */
    private ArticlesModel articleModel;

    /**
     * Stores the model and redraws the header at once; the follow button reads this model
     * afterwards.
     */
    public void setArticlesModel(ArticlesModel articleModel) {
        this.articleModel = articleModel;
        updateHeaderView();
    }

    private void updateHeaderView() {
        mIsFollow.setVisibility(View.VISIBLE);
        mTopicAvatar.setImageURI(articleModel.art_img, R.mipmap.new_image_default);
        mTopicName.setText(StringUtil.getString(articleModel.art_name));
        // A null count is shown as "0".
        mTopicFollownumber.setText(ResourcesUtil.getStringRes(R.string.follow_number2,
                StringUtil.getString(articleModel.count, "0")));
        // An empty flag means not followed: the button reads follow and is unselected. Any other
        // flag shows followed and is selected.
        if (Common.empty(articleModel.flag)) {
            mIsFollow.setText(R.string.follow);
            mIsFollow.setSelected(false);
        } else {
            mIsFollow.setText(R.string.followed);
            mIsFollow.setSelected(true);
        }
    }

    /**
     * Handled on the main thread, so the fragments' refresh runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // The size check keeps the casts to the two fragments in step with the order in which they
        // were added.
        if (list != null && list.size() == 2) {
            ((TopicAnswerFragment) list.get(0)).onRefresh();
            ((TopicVoiceFragment) list.get(1)).onRefresh();
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Topic id handed to both fragments; it is 0 when the extra is missing.
        aid = getIntent().getIntExtra("intent_extra_int_key", 0);
        mTitleViewBar.setTitle(R.string.topic);
        list = new ArrayList<>();
        list.add(TopicAnswerFragment.newInstance(aid));
        list.add(TopicVoiceFragment.newInstance(aid));
        // topicDetail is already bound here, because TitleActivity binds before calling
        // initActivity.
        mChildAdapter = new ChildTitleFragmentAdapter(getSupportFragmentManager(), list, topicDetail);
        mViewPager.setAdapter(mChildAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Position 1 is the voice tab; selecting it logs an analytics event.
                if (1 == position) {
                    AnalysisHelper.onEvent(TopicDetailActivity.this, "kCircle_Topic_ListItem_Practice");
                }
            }
        });
        // With a limit of 2, both pages stay alive when the user switches tabs.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setViewPager(mViewPager);

        mIsFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Common.canLoginAction(TopicDetailActivity.this)) {
                    // An empty flag sends a follow request, and a non-empty flag sends an unfollow
                    // request.
                    toFollow(v, Common.empty(articleModel.flag));
                }
            }
        });
    }

    private void toFollow(final View view, final boolean isFollow) {
        // Disabled until onCommen enables it again, so repeat taps cannot send overlapping
        // requests.
        view.setEnabled(false);
        OnNetListener listener = new OnNetListener() {

            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                view.setEnabled(true);
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    if (isFollow) {
                        // For example, a count of "12" becomes "13" and the flag "1"; a null count
                        // counts as 0, so it becomes "1".
                        int count = Integer.valueOf(StringUtil.getString(articleModel.count, "0"));
                        articleModel.count = String.valueOf(++count);
                        articleModel.flag = "1";
                        updateHeaderView();
                    } else {
                        int count = Integer.valueOf(StringUtil.getString(articleModel.count, "0"));
                        // For example, "12" becomes "11" and the flag becomes "0".
                        articleModel.count = String.valueOf(--count);
                        articleModel.flag = "0";
                        updateHeaderView();
                    }
                }
            }
        };

        // Both requests use type "3". A follow names the topic as hisId, while an unfollow names
        // it as aid.
        Map<String, Object> params = new HashMap<>();
        if (isFollow) {
            params.put("userId", userDataUtil.getId());
            params.put("hisId", articleModel.id);
            params.put("type", "3");
            SearchService.attentOther(params, listener);
        } else {
            params.put("userId", userDataUtil.getId());
            params.put("aid", articleModel.id);
            params.put("type", "3");
            UserService.cancelAtt(params, listener);
        }
    }
}
