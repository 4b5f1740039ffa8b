/*
 * Lets the user pick topics (ArticlesModel items) for a question being asked, search for or create
 * topics, and publish the question with them. initActivity sets up the list adapter, the tag strip
 * and the publish button. When the intent carries the question text, it also restores topics held
 * in WTApplication.mQuestionsCache and runs an empty search. The adapter callback, tag deletion
 * and topic creation each update the selection together in selectModels, the tag view and, while
 * isAddTopic is true, mQuestionsCache.articles. Server results rebuild mListDatas with selected
 * topics first, and publishing sends the selected ids as one comma-separated string.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.api.model.ArticlesModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.RemdService;
import com.velmenex.velmenexQ.api.service.SpeechService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ActivitysManager;
import com.velmenex.velmenexQ.app.WTApplication;
import com.velmenex.velmenexQ.app.ui.dialog.DialogManager;
import com.velmenex.velmenexQ.app.ui.dialog.DialogPlus;
import com.velmenex.velmenexQ.app.ui.widget.adapter.WArrayAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder.AddTopicListItemHolder;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.KeyboardUtil;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.ToastUtil;
import com.velmenex.velmenexQ.base.view.Tag;
import com.velmenex.velmenexQ.base.view.TagView;
import com.velmenex.velmenexQ.event.UpdateEvent;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddTopicActivity extends TitleActivity {
    @BindView(R.id.tv_create_topic)
    TextView mCreateTopic;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.tag_title)
    TagView mTagLayout;
    @BindView(R.id.et_search_topic)
    EditText mSearch;
    @BindView(R.id.ll_more_container)
    LinearLayout mContainer;
    /**
     * mListDatas backs the adapter. selectModels holds the chosen topics and is copied to the head
     * of mListDatas on every successful search.
     */
    private List<ArticlesModel> mListDatas = new ArrayList<>();
    private List<ArticlesModel> selectModels = new ArrayList<>();
    private WArrayAdapter mAdapter;
    private String question;
    /**是添加话题**/
    private boolean isAddTopic = true;
    /**
     * Becomes true after one topic is created successfully; from then on the create-topic label no
     * longer opens the dialog.
     */
    private boolean isCreateTopic = false;
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_add_topic;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        mTitleViewBar.setTitle(R.string.add_topic);
        mTitleViewBar.setRightText(R.string.publish);
        // Sets the underline flag and anti-aliasing so the create-topic label is drawn underlined
        // and smoothed.
        mCreateTopic.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mCreateTopic.getPaint().setAntiAlias(true);
        mAdapter = new WArrayAdapter(this, mListDatas, new AddTopicListItemHolder());
        mListView.setAdapter(mAdapter);
        mAdapter.setAdapterCallback(new onAdapterCallback() {
            @Override
            public void onCallback(View v, int position, Object object) {
                ArticlesModel model = mListDatas.get(position);
                // The adapter reports a check change as a Boolean. True adds the row's topic as a
                // tag, to selectModels and to the cache; false removes it from all three. Any
                // other object type is ignored.
                if (object instanceof Boolean) {
                    if ((Boolean) object) {
                        Tag tag = new Tag(model.id, model.art_name, ContextCompat.getColor(AddTopicActivity.this, R.color.colorPrimary), ContextCompat.getColor(AddTopicActivity.this, R.color.colorPrimary), 25);
                        // The corner radius is scaled from 42 through AutoUtils, so it follows the
                        // screen height like the rest of the scaled layout.
                        tag.radius = AutoUtils.getPercentHeightSize(42);
                        mTagLayout.addTag(tag);
                        selectModels.add(model);
                        if(isAddTopic){
                            // The cache list can be null before the first selection, so it is
                            // created here before adding.
                            if (WTApplication.mQuestionsCache.articles == null) {
                                WTApplication.mQuestionsCache.articles = new ArrayList<>();
                            }
                            WTApplication.mQuestionsCache.articles.add(model);
                        }
                    } else {
                        mTagLayout.removeById(model.id);
                        selectModels.remove(model);
                        if(isAddTopic){
                            if (WTApplication.mQuestionsCache.articles == null) {
                                WTApplication.mQuestionsCache.articles = new ArrayList<>();
                            }
                            WTApplication.mQuestionsCache.articles.remove(model);
                        }
                    }
                }
            }
        });
        mTagLayout.setOnTagDeleteListener(new TagView.OnTagDeleteListener() {
            @Override
            public void onTagDeleted(Tag tag, int position) {
                // Deleting a tag drops the topic from selectModels and the shared cache and clears
                // the matching row's check mark.
                for (int i = selectModels.size() - 1; i >= 0; i--) {
                    // Looping from the end lets remove(i) drop every entry with this id without
                    // skipping the element that shifts into its place.
                    if (selectModels.get(i).id == tag.id) {
                        selectModels.remove(i);
                    }
                }
                if (isAddTopic && WTApplication.mQuestionsCache.articles != null) {
                    List<ArticlesModel> articles = WTApplication.mQuestionsCache.articles;
                    for (int i = articles.size() - 1; i >= 0; i--) {
                        if (articles.get(i).id == tag.id) {
                            articles.remove(i);
                        }
                    }
                }
                int size = mListDatas.size();
                for (int i = 0; i < size; i++) {
                    // Every row with the deleted id is unchecked, and the adapter is refreshed for
                    // each match.
                    if (mListDatas.get(i).id == tag.id) {
                        mListDatas.get(i).ischeck = false;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mTitleViewBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs at least one selected topic with status 1 and at most five
                // topics. The ids are joined with commas; for example, ids 3, 8 and 12 give
                // "3,8,12".
                int size = selectModels.size();
                if (size > 0) {
                    boolean hasPassTopic = false;
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < size; i++) {
                        ArticlesModel model = selectModels.get(i);
                        if (model.status == 1) {
                            hasPassTopic = true;
                        }
                        builder.append(model.id);
                        if (i != size - 1) {
                            builder.append(",");
                        }
                    }
                    // The verified-topic check runs before the count check, so six topics with
                    // none at status 1 show the verified-topic toast rather than the limit toast.
                    if (!hasPassTopic) {
                        ToastUtil.showToast(AddTopicActivity.this, R.string.mast_add_verified_topic);

                    } else if (size > 5) {
                        ToastUtil.showToast(AddTopicActivity.this, ResourcesUtil.getStringRes(R.string.add_topic_max_count_format, 5));
                    } else {
                        publish(builder.toString());
                    }
                } else {
                    ToastUtil.showToast(AddTopicActivity.this, R.string.mast_add_verified_topic);
                }
            }
        });
        // The cache is restored and the first topic list is loaded only when the question text
        // extra is present.
        if (getIntent().hasExtra("intent_extra_string_key")) {
            question = getIntent().getStringExtra("intent_extra_string_key");
            if (WTApplication.mQuestionsCache != null) {
                List<ArticlesModel>  tempArticlesModel = WTApplication.mQuestionsCache.articles;
                if(tempArticlesModel!=null) {
                    // Restored topics are marked checked, shown as tags and appended to
                    // mListDatas, so they appear before any search result arrives.
                    selectModels.addAll(tempArticlesModel);
                    mAdapter.notifyDataSetChanged();
                    int size = selectModels.size();
                    for (int i = 0; i < size; i++) {
                        ArticlesModel model = selectModels.get(i);
                        model.ischeck = true;
                        Tag tag = new Tag(model.id, model.art_name, ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.sub_color_transparent), 25);
                        mTagLayout.addTag(tag);
                    }
                    mListDatas.addAll(selectModels);
                }
            }
            // An empty artName requests page 1 of 10 topics; searchTopic then merges the results
            // after the restored selections.
            searchTopic("");
        }
    }

    private void publish(String articles) {
        if(!isAddTopic){
            setResult(RESULT_OK);
            finish();
        }else {
            showLoadingDialog();
            int voiceId = WTApplication.mQuestionsCache.speechId;
            String quizdetail = getIntent().getStringExtra("intent_extra_string_key_2");
            Map<String, Object> params = new HashMap<>();
            params.put("userId", userDataUtil.getId());
            params.put("question", question);
            params.put("articles", articles);
            params.put("quizDetail", quizdetail);
            OnNetListener listener = new OnNetListener() {
                @Override
                public void onCommen(String url, Map<String, Object> params) {
                    super.onCommen(url, params);
                    // Dismissing the loading dialog here is the only cleanup; onError does
                    // nothing.
                    dismssLoadingDialog();
                }

                @Override
                public void onError(String url, Map<String, Object> params, Exception e) {

                }

                @Override
                public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                    if (WTService.isRequestSuccessful(code)) {
                        ToastUtil.showToast(AddTopicActivity.this, R.string.publish_s);
                        // On success, ActivitysManager removes this screen, AskQestionActivity and
                        // QuestionContentActivity. The shared question cache is then cleared, and
                        // an UpdateEvent(1, 2, null) is posted on EventBus.
                        ActivitysManager.getInstance().remove(AddTopicActivity.class.getSimpleName(), AskQestionActivity.class.getSimpleName(), QuestionContentActivity.class.getSimpleName());
                        if (Common.empty(WTApplication.mQuestionsCache.speechId)) {
                            // The roll-down exit animation is applied only when the cached
                            // question has no speech id.
                            overridePendingTransition(0, R.anim.roll_down);
                        }
                        WTApplication.mQuestionsCache = null;
                        AnalysisHelper.onEvent(AddTopicActivity.this, "圈子_提问");
                        EventBus.getDefault().post(new UpdateEvent(1, 2, null));
                    }
                }
            };
            // The speech id picks the endpoint. A non-empty id is added to the params and sent
            // through SpeechService.saveQuestion; otherwise the params go through
            // RemdService.savaQuestion.
            if (!Common.empty(voiceId)) {
                params.put("speechId", voiceId);
                SpeechService.saveQuestion(params, listener);
            } else {
                RemdService.savaQuestion(params, listener);
            }
        }
    }
    @OnTextChanged(value = R.id.et_search_topic, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterTextChanged(Editable editable) {
        // The editable argument is ignored and the field's trimmed text is searched instead, so
        // every text change sends a new query.
        String msg = mSearch.getText().toString().trim();
        searchTopic(msg);
    }

    /**
     * Each search asks for page 1 with page size 10, filtered by artName. On success, mListDatas
     * becomes selectModels followed by the results that are not already selected.
     */
    private void searchTopic(String searchText) {
        Map<String, Object> params = new HashMap<>();
        params.put("artName", searchText);
        params.put("pageNum", 1);
        params.put("pageSize", 10);
        RemdService.queryArticles(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    List<ArticlesModel> list = JSON.parseArray(response.getString("result"), ArticlesModel.class);
                    mListDatas.clear();
                    mListDatas.addAll(selectModels);
                    if (selectModels != null && selectModels.size() > 0) {
                        int curIndex = 0;
                        int snum = selectModels.size();
                        int num = list.size();
                        // Scanning the results from the end keeps the lower indices valid after a
                        // removal. curIndex counts the matches and stops the scan once every
                        // selected topic has been found; for example, with 2 selected topics, the
                        // loop ends as soon as both are removed.
                        for (int i = num - 1; i >= 0; i--) {
                            if (curIndex == snum) break;
                            ArticlesModel model = list.get(i);
                            for (int j = 0; j < snum; j++) {
                                if (model.id == selectModels.get(j).id) {
                                    list.remove(model);
                                    curIndex++;
                                    break;
                                }
                            }
                        }
                    }
                    mListDatas.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick(R.id.tv_create_topic)
    void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_create_topic:
                // After one topic has been created, clicks on the label do nothing.
                if (!isCreateTopic) {
                    KeyboardUtil.hideKeyboardForCurrentFocus(this);
                    // The dialog is pre-filled with the trimmed search text. Only a confirm click
                    // passes the dialog's edited text to savaTopic.
                    DialogManager.showEditButtonTipDialog(this, mSearch.getText().toString().trim(), true, new DialogManager.onDialogDoneCallBack() {
                        @Override
                        public void onCallback(DialogPlus dialog, int tag, Object object) {
                            if (tag == R.id.tv_confirm) {
                                savaTopic(((EditText) dialog.getHolderView()).getText().toString().trim());
                            }
                        }
                    });
                }

                break;
        }
    }

    private void savaTopic(final String text) {
        int length = text.length();
        // Only names of 1 to 10 characters are sent to the server. An empty or 11-character name
        // shows the length toast, formatted with 1 and 10.
        if (length >= 1 && length <= 10) {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", userDataUtil.getId());
            params.put("artName", text);
            RemdService.saveArticle(params, new OnNetListener() {
                @Override
                public void onError(String url, Map<String, Object> params, Exception e) {

                }

                @Override
                public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                    if (WTService.isRequestSuccessful(code)) {
                        // A successful create blocks any further creation and turns the label
                        // grey.
                        isCreateTopic = true;
                        mCreateTopic.setTextColor(ResourcesUtil.getColor(R.color.sub_color_gray_aaaaaa));
                        ArticlesModel model = JSON.parseObject(response.getString("result"), ArticlesModel.class);
                        Tag tag = new Tag(model.id, model.art_name, ContextCompat.getColor(AddTopicActivity.this, R.color.colorPrimary), ContextCompat.getColor(AddTopicActivity.this, R.color.sub_color_transparent), 25);
                        mTagLayout.addTag(tag);
                        model.ischeck = true;
                        // The new topic becomes selected at once: it is put at the front of
                        // selectModels, mListDatas and the cache, shown as a tag, and marked
                        // checked.
                        selectModels.add(0, model);
                        mListDatas.add(0, model);
                        if(isAddTopic){
                            if (WTApplication.mQuestionsCache.articles == null) {
                                WTApplication.mQuestionsCache.articles = new ArrayList<>();
                            }
                            WTApplication.mQuestionsCache.articles.add(0, model);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            ToastUtil.showToast(AddTopicActivity.this, ResourcesUtil.getStringRes(R.string.topic_max_count_format, 1, 10));
        }
    }
}
