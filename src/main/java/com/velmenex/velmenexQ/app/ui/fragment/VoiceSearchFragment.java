/*
 * A paged search list that shows either audio items or courses, depending on the int type passed
 * to newInstance, and opens a screen when an item is tapped. Type 0 queries SpeechService and
 * parses VoiceModel items. Any other type queries CourseService, with isSeries set to 1 for type 1
 * and 0 otherwise, and parses SimpleCourseModel items. searchContent(String) resets to page 1 and
 * stores the query, and onLoadMore moves curPage forward and reuses that stored query. A page-1
 * response replaces mListDatas and later pages append to it; the same list backs the adapter and
 * the play queue.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis;
import com.velmenex.velmenexQ.api.model.SimpleCourseModel;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.api.service.CourseService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.SpeechService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.activity.CourseDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.CourseIntroduceActivity;
import com.velmenex.velmenexQ.app.ui.activity.PlayVoiceActivity;
import com.velmenex.velmenexQ.app.ui.activity.ShiWuAudioDetailActivity;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SearchAdapter;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.music.MusicProvider;
import com.velmenex.velmenexQ.net.OkHttpUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceSearchFragment extends LoadmoreFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

   /**
    * This is the key for the type in the arguments bundle. onCreate reads it back, so the fragment
    * needs arguments carrying this key, as newInstance sets them.
    */
   private static final String FRAGMENT_EXTRA = "fragment_extra";



    private SearchAdapter mAdapter;

   /**
    * The list holds VoiceModel items for type 0 and SimpleCourseModel items otherwise, and
    * onItemClick casts according to fragmentType.
    */
   private List<Object> mListDatas = new ArrayList<>();
   private int fragmentType;
   private String searchParam;
   /**
    * Each call overwrites this field, so only the tag of the most recent request is kept for
    * cancelling.
    */
   private String requestUrl;

   public static VoiceSearchFragment newInstance(int type) {
      VoiceSearchFragment fragment = new VoiceSearchFragment();
      Bundle bundle = new Bundle();
      bundle.putInt(FRAGMENT_EXTRA,type);
      fragment.setArguments(bundle);
      return fragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      fragmentType = getArguments().getInt(FRAGMENT_EXTRA);
   }

   @Override
   protected void initView(Bundle savedInstanceState) {
      super.initView(savedInstanceState);
      getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
      mAdapter = new SearchAdapter(getActivity(), mListDatas);
      mAdapter.setOnRecyclerViewItemClickListener(this);
      getRecyclerUtil().setAdapter(mAdapter);
      // As soon as the adapter is attached, page 1 is loaded with an empty search param.
      searchContent("");
   }

   public void searchContent(String content) {
      curPage = 1;
      this.searchParam = content;
      searchContent(content,curPage);
   }

   private void searchContent(final String content, int page){
      Map<String, Object> params = new HashMap<>();
      params.put("pageNum", page);
      // The page size is fixed at 10 items per request.
      params.put("pageSize", 10);
      params.put("param",content);
      OnNetListener listener = new OnNetListener() {
         @Override
         public void onCommen(String url, Map<String, Object> params) {
            getRecyclerUtil().refreshComplete();
         }

         @Override
         public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
            if(WTService.isRequestSuccessful(code)){
               // The list is built fresh for each response, so a null result from parseArray
               // leaves it empty instead of failing.
               List<Object> list = new ArrayList<>();
               if(fragmentType == 0){
                  List<VoiceModel> templist = JSON.parseArray(response.getString("result"),VoiceModel.class);
                  if(templist != null){
                     list.addAll(templist);
                  }
                  getRecyclerUtil().showLoadMore(templist);
                  // Reports the query, a category label and the result count to the analytics
                  // helper.
                  ZhuGeAnalysis.getInstance().onSearchAudio(content,"实务",list != null ? list.size() : 0);
               } else {
                  List<SimpleCourseModel> templist = JSON.parseArray(response.getString("result"),SimpleCourseModel.class);
                  if(templist != null){
                     list.addAll(templist);
                  }
                  ZhuGeAnalysis.getInstance().onSearchAudio(content,1 == fragmentType ? "系列课" : "培训课",list != null ? list.size() : 0);
               }
               // The page number comes from this request's own params, not from the field, so each
               // response is placed according to the page it asked for. For example, a page-1
               // response clears the list, while a page-2 response appends.
               int curPage = (int) params.get("pageNum");
               if(1 == curPage){
                  // Clearing only on page 1 is what makes a new search replace the old results
                  // instead of adding to them.
                  mListDatas.clear();
               }
               mListDatas.addAll(list);
               getRecyclerUtil().notifyDataSetChanged();
               getRecyclerUtil().showLoadMore(list);
            }
         }

         @Override
         public void onError(String url, Map<String, Object> params, Exception e) {
            // Only a load-more failure changes curPage, and the value returned by setLoadmoreError
            // becomes the current page. A failed first page leaves curPage at 1.
            if(curPage > 1){
               curPage = getRecyclerUtil().setLoadmoreError(curPage);
            }
         }
      };
      if(fragmentType == 0){
         requestUrl = SpeechService.querySpeechData(params,listener);
      } else {
         // isSeries is 1 for type 1 and 0 for every other type above 0.
         params.put("isSeries",1 == fragmentType ? 1 : 0);
         requestUrl = CourseService.queryCourseData(params,listener);
      }

   }

   @Override
   public void onDestroyView() {
      // Before the view is torn down, the latest request is cancelled by its URL tag.
      if(!TextUtils.isEmpty(requestUrl)){
         OkHttpUtils.getInstance().cancelTag(requestUrl);
      }
      super.onDestroyView();
   }

   @Override
   public void onLoadMore() {
      // The next page uses the stored searchParam, which is the query of the last
      // searchContent(String) call.
      curPage += 1;
      searchContent(searchParam,curPage);
   }


   @Override
   public void onItemClick(View view, int position) {
      if(fragmentType == 0){
         VoiceModel model = (VoiceModel) mListDatas.get(position);
         // An audio item with buyStatus 0 and unlock 1 opens the detail screen. Any other audio
         // item makes the whole result list the playing queue, starting at the tapped position.
         if(model.getBuyStatus() == 0 && 1 == model.getUnlock()){
            IntentUtil.openActivity(getContext(), ShiWuAudioDetailActivity.class)
                  .putSerializableExtra("intent_extra_serializable_key", model)
                  .start();
         } else {
            // mListDatas itself is passed as the queue, and for type 0 it contains only VoiceModel
            // items.
            MusicProvider.getInstance().setPlayingQueue(mListDatas,position);
            IntentUtil.openActivity(getContext(), PlayVoiceActivity.class)
                  .putSerializableExtra("intent_extra_serializable_key", model)
                  .start();
            AnalysisHelper.onEvent(getContext(),"kHomepage_Search_ListItem",String.valueOf(model.getVoiceId()),model.getTitle());
         }
      } else {
         SimpleCourseModel model = (SimpleCourseModel) mListDatas.get(position);
         // An unsubscribed course, where isSubscribe is 0, opens the introduction screen by id.
         // Otherwise the detail screen receives the id, title and picture.
         if (model.isSubscribe == 0) {
            IntentUtil.openActivity(getContext(), CourseIntroduceActivity.class)
                  .putIntExtra("courseid_key", model.id)
                  .start();
         } else {
            IntentUtil.openActivity(view.getContext(), CourseDetailActivity.class)
                  .putIntExtra("intent_extra_int_key", model.id)
                  .putStringExtra("intent_extra_string_key",model.title)
                  .putStringExtra("intent_extra_string_key_2",model.course_picture)
                  .start();
         }
      }

   }


   @Override
   public String getAnalysisFragmentName() {
      // The type is appended to the name, for example a trailing "1" for type 1, so each tab
      // reports under its own name.
      return super.getAnalysisFragmentName() + fragmentType;
   }
}
