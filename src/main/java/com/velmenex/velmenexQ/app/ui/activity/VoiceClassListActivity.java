/*
 * Shows a searchable, sortable, paged list of audio items, with a swipeable grid of audio
 * categories above it. initData builds the list adapter, puts a search box in the header
 * container, and adds a header view holding the category pager, its page dots and a sort label. It
 * then clears the search box, which runs the first search, and fetches the category types. Text
 * edits, sort changes, a PayEndEvent or a type-3 UpdateEvent set curPage to 1 and query again,
 * while onLoadMore moves to the next page. Each response clears mListDatas only for page 1, so
 * later pages add to the same list that the adapter and the play queue read.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.api.model.VoiceTypeModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.SpeechService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.dialog.SortPopupWindow;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.VoiceTypeViewPagerAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.VoicesListItemAdapter;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.event.PayEndEvent;
import com.velmenex.velmenexQ.event.UpdateEvent;
import com.velmenex.velmenexQ.music.MusicProvider;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 实务列表
 */

public class VoiceClassListActivity extends IRecyclerViewActivity implements SortPopupWindow.SortClickLitener {

    private VoicesListItemAdapter mAdapter;
    private List<VoiceModel> mListDatas = new ArrayList<>();
    private EditText          mEdittext;
    private ViewPager         mViewPager;
    private LinearLayout      mIndicators;
    private TextView          mSort;
    /**
     * Sent as the "sort" parameter and matched against the popup index in onClick; starting at 2
     * means the popup's third choice changes nothing until another sort has been picked.
     */
    private int               curSort = 2;
    private SortPopupWindow mPopupWindow;

    @Override
    public boolean enableAutoRefresh() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        ZhuGeAnalysis.getInstance().onPageStart("首页->实务");
        mPopupWindow = new SortPopupWindow( this, this);
        setHeaderTitle(R.string.shiwu);
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
        // The adapter and the response handlers share mListDatas, so the list is filled in place
        // and never replaced.
        mAdapter = new VoicesListItemAdapter(R.layout.adapter_voice_item,mListDatas);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is the header view added through addHeaderView, so list rows start at
                // 1 and the data index is one less; for example, position 3 reads
                // mListDatas.get(2).
                if (position != 0) {
                    int i = position - 1;
                    VoiceModel voiceModel = mListDatas.get(i);
                    // An item with buyStatus 0 and unlock 1 opens the detail screen; any other
                    // item starts playback from that item.
                    if(voiceModel.getBuyStatus() == 0 && 1 == voiceModel.getUnlock()){
                        IntentUtil.openActivity(view.getContext(), ShiWuAudioDetailActivity.class)
                                .putSerializableExtra("intent_extra_serializable_key", voiceModel)
                                .start();
                    }else{
                        // The whole loaded list goes into the playing queue, starting at index i;
                        // the player screen opens only when setPlayingQueue returns true.
                        boolean hasdata = MusicProvider.getInstance().setPlayingQueue(mListDatas, i);
                        if (hasdata) {
                            IntentUtil.openActivity(VoiceClassListActivity.this, PlayVoiceActivity.class)
                                    .putSerializableExtra("intent_extra_serializable_key",voiceModel)
                                    .start();
                        }
                    }
                }
            }
        });
        getRecyclerUtil().setAdapter(mAdapter);
        // The container, the search view inside it and showHeader all use the same 90-unit height.
        mManagerHeaderContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,AutoUtils.getPercentHeightSize(90)));
        View search = LayoutInflater.from(this).inflate(R.layout.layout_voiceclass_search, null);
        mEdittext = (EditText) search.findViewById(R.id.tv_search);
        mManagerHeaderContainer.addView(search,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,AutoUtils.getPercentHeightSize(90)));
        showHeader(true,90);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_voiceclass_search_header, null);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_pager);
        mIndicators = (LinearLayout) view.findViewById(R.id.indicators);
        mSort = (TextView) view.findViewById(R.id.tv_sort);
        mSort.setCompoundDrawablePadding(AutoUtils.getPercentWidthSize(10));
        mSort.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_voices_sort_bottom,0);
        // The click handler below shows the upward arrow, and this dismiss listener puts back the
        // downward one, so the arrow follows the popup's state.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mSort.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_voices_sort_bottom,0);
            }
        });
        mSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSort.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_voices_sort_top,0);
                mPopupWindow.showPopupWindow(v);
            }
        });
        getRecyclerUtil().addHeaderView(view);
        mEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the query starts again at page 1, so the response clears the old
                // results and does not append to them.
                curPage = 1;
                searchVoiceClass();
            }
        });
        // Setting the text fires afterTextChanged above, which runs the first search with an empty
        // query; auto refresh is turned off, so nothing else loads the first page.
        mEdittext.setText("");
        getRecyclerUtil().setRefreshEnabled(false);
        getVoiceClassType();
    }

    /**
     * 获取音频类型
     */
    private void getVoiceClassType() {
        SpeechService.getSpeechType(new OnNetListener(){
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    // Only a successful, non-empty type list rebuilds the pager; errors and empty
                    // results leave the current pages in place.
                    List<VoiceTypeModel> list = JSON.parseArray(response.getString("result"),VoiceTypeModel.class);
                    if(list != null && !list.isEmpty()){
                        //处理数据
                        //每页默认显示四个
                        List<List<VoiceTypeModel>> result = new ArrayList<>();
                        List<VoiceTypeModel> newlist;
                        // Fewer than 8 types are split four per page, otherwise eight per page.
                        // For example, 6 types give pages [0,4) and [4,6), which is 2 pages at
                        // height 218, and 11 types give [0,8) and [8,11), which is 2 pages at
                        // height 425. Each page is a subList view of the parsed list.
                        int num = list.size();
                        //当小于8 个的时候，每页显示4个，否则增长的话显示8个
                        if (num < 8) {
                            for (int i = 0; i < num; i = i + 4) {
                                int endIndex = i + 4;
                                if (endIndex > num) {
                                    endIndex = num;
                                }
                                newlist = list.subList(i, endIndex);
                                result.add(newlist);
                            }
                        } else {
                            for (int i = 0; i < num; i = i + 8) {
                                int endIndex = i + 8;
                                if (endIndex > num) {
                                    endIndex = num;
                                }
                                newlist = list.subList(i, endIndex);
                                result.add(newlist);
                            }
                        }
                        // Pages of four get the shorter 218-unit pager and pages of eight get the
                        // 425-unit one.
                        if (num < 8) {
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(218));
                            mViewPager.setLayoutParams(lp);
                        } else {
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(425));
                            mViewPager.setLayoutParams(lp);
                        }
                        VoiceTypeViewPagerAdapter adapter = new VoiceTypeViewPagerAdapter(VoiceClassListActivity.this, result);
                        mViewPager.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        int pageSize = result.size();
                        // One dot is made for each page, so the dot count always equals the
                        // pager's page count.
                        initIndicators(pageSize);
                    }
                }
            }
        });
    }

    /**
     * 初始化小圆点的视图
     * @param size
     */
    private void initIndicators(int size) {
        // A size of 0 hides the dot row; the caller here only passes counts of 1 or more.
        if(size > 0){
            mIndicators.setVisibility(View.VISIBLE);
            // Old dots are removed first, so a reload does not add a second row of dots.
            mIndicators.removeAllViews();
            int width = AutoUtils.getPercentHeightSize(15);
            int margin = AutoUtils.getPercentHeightSize(10);
            for (int i = 0; i < size; i++) {
                ImageView indicator = new ImageView(mIndicators.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,width);
                lp.setMargins(margin,0,0,0);
                lp.gravity = Gravity.CENTER;
                indicator.setLayoutParams(lp);
                Drawable drawable = ContextCompat.getDrawable(mIndicators.getContext(),R.drawable.selector_viewpager_indicator);
                indicator.setImageDrawable(drawable);
                mIndicators.addView(indicator);
                // Only the first dot starts activated, matching setCurrentItem(0) below.
                indicator.setActivated(i == 0);
            }
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Turning to a page activates the dot at that index and deactivates all
                    // others.
                    int num = mIndicators.getChildCount();
                    for (int i = 0; i < num; i ++) {
                        mIndicators.getChildAt(i).setActivated(i == position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mViewPager.setCurrentItem(0);
        }else{
            mIndicators.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the current query text, sort order and page number with a fixed page size of 10, and
     * fills mListDatas from the response.
     */
    private void searchVoiceClass() {
        String search = mEdittext.getText().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", curPage);
        params.put("pageSize", 10);
        params.put("userId", userDataUtil.getId());
        params.put("sort", curSort);
        params.put("param",search);
        SpeechService.querySpeechData(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    List<VoiceModel> templist = JSON.parseArray(response.getString("result"),VoiceModel.class);
                    // The page number is read back from the request's own params, not from the
                    // curPage field, so each response is handled by the page it asked for even if
                    // curPage has changed since.
                    int curPage = (int) params.get("pageNum");
                    if(1 == curPage){
                        mListDatas.clear();
                    }
                    // A null result still reaches showLoadMore, but it adds nothing to the list.
                    if(templist != null){
                        mListDatas.addAll(templist);
                    }
                    getRecyclerUtil().showLoadMore(templist);
                    getRecyclerUtil().notifyDataSetChanged();
                }
            }

        });
    }

    /**
     * Once the adapter exists, a PayEndEvent reloads both the categories and the first page of
     * results.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoicePlyEndState(PayEndEvent event) {
        if (mAdapter != null) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoicePlyEndState(UpdateEvent event) {
        if (mAdapter != null) {
            // Only UpdateEvent type 3 causes a reload; other types are ignored.
            if (event.getType() == 3) {
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        // curPage is reset before the search reads it, so the request asks for page 1 and the old
        // list is cleared.
        curPage = 1;
        getVoiceClassType();
        searchVoiceClass();
    }

    @Override
    public void onLoadMore() {
        // The next page is appended, because the response clears the list only for page 1.
        curPage++;
        searchVoiceClass();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZhuGeAnalysis.getInstance().onPageEnd("首页->实务");
        // Pairs with the register call in initData, so events stop reaching the finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by SortPopupWindow with the chosen index; index 0, 1 or 2 sets the sort label. Any
     * different index is stored and the list reloads in that order, but an index other than 0 to 2
     * leaves the label unchanged.
     */
    @Override
    public void onClick(View view, int index) {
        if(index != curSort){
            curSort = index;
            switch (index){
                case 0:
                    mSort.setText("按最新排序");
                    break;
                case 1:
                    mSort.setText("按热度排序");
                    break;
                case 2:
                    mSort.setText("按推荐排序");
                    break;
            }
            onRefresh();
        }
    }

}
