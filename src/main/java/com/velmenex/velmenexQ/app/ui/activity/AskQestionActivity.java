/*
 * Screen where the user types a question: each non-empty edit searches for matching content, every
 * edit refreshes a length counter, and the title bar's right action moves on to the next step.
 * initActivity restores any text saved in the shared WTApplication.mQuestionsCache, builds the
 * adapter over mListDatas, caps input at 100 characters and may show a guide dialog after 300 ms.
 * searchText sends the current text to RemdService and, on a successful code, replaces mListDatas
 * with at most one article followed by the returned questions. Tapping a row opens a question or
 * an article detail screen depending on the item's type.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.ArticlesModel;
import com.velmenex.velmenexQ.api.model.QuestionsModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.RemdService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.api.util.AppConfigureUtil;
import com.velmenex.velmenexQ.app.WTApplication;
import com.velmenex.velmenexQ.app.ui.dialog.GuideDialog;
import com.velmenex.velmenexQ.app.ui.widget.adapter.WBaseAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder.AskSearchContentItemHolder;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.KeyboardUtil;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 现在提问--> 
 */
public class AskQestionActivity extends TitleActivity {

    /**
     * Mixed list shown by the adapter: an ArticlesModel may come first, then QuestionsModel
     * entries; onItemClick treats every non-question item as an ArticlesModel.
     */
    private List<Object> mListDatas = new ArrayList<>();
    @BindView(R.id.et_search_text)
    EditText mSearch;
    @BindView(R.id.listview)
    ListView mListView;
    @BindView(R.id.tv_textnumber)
    TextView mTextView;
    private WBaseAdapter mAdapter;
    private int curNumberColor;
    /**
     * Taken from the launching intent, 0 when absent; it is saved with the question and decides
     * the exit animation in onBackPressed.
     */
    private int voiceId = 0;

    /**
     * Static, so the last searched text outlives this activity instance; it is set when a request
     * is sent, before any response arrives.
     */
    public static String searchContent = "";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_ask_qestion;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        KeyboardUtil keyboardUtil = new KeyboardUtil(this, ButterKnife.findById(this,R.id.keyboardbottomview));
        //第一次输入
        if (WTApplication.mQuestionsCache == null) {
            WTApplication.mQuestionsCache = new QuestionsModel();
        } else {
            // Coming back with a cached question puts that text back in the field.
            mSearch.setText(StringUtil.getString(WTApplication.mQuestionsCache.questions));
        }
        curNumberColor = ResourcesUtil.getColor(R.color.sub_color_title);
        voiceId = getIntent().getIntExtra("intent_extra_int_key", 0);
        mTitleViewBar.setTitle(R.string.ask_question);
        mTitleViewBar.setRightText(R.string.next_step);
        mAdapter = new WBaseAdapter(this, mListDatas, new AskSearchContentItemHolder());
        mListView.setAdapter(mAdapter);
        mTitleViewBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mSearch.getText().toString();
                text = StringUtil.trimAndLinefeed(text);
                // Length is checked on the cleaned text, so the 5 to 100 bounds apply after
                // trimAndLinefeed; for example a typed abc has length 3, below 5, so the toast is
                // shown instead.
                int textLength = text.length();
                if (textLength >= 5 && textLength <= 100) {
                    // The cleaned text and speech id go into the shared cache before the next
                    // screen opens, and the same text is also passed as a string extra.
                    WTApplication.mQuestionsCache.questions = text;
                    WTApplication.mQuestionsCache.speechId = voiceId;
                    IntentUtil.openActivity(AskQestionActivity.this, QuestionContentActivity.class)
                            .putStringExtra("intent_extra_string_key", text)
                            .start();
                } else {
                    ToastUtil.showToast(AskQestionActivity.this, ResourcesUtil.getStringRes(R.string.question_length_format, 5, 100));
                }
            }
        });
        //延迟显示弹窗
        if (!AppConfigureUtil.getInstance().isHideGuideDialog()) {
            mSearch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuideDialog guideDialog = new GuideDialog(AskQestionActivity.this);
                    guideDialog.show();
                }
            }, 300);
        }
        //目前输入只限制100个字符
        mSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100),});
        // Draws the counter for whatever text is already in the field, such as a restored
        // question, before any edit happens.
        handleTextNumber();
    }

    /*
   item点击事件
    */
    @OnItemClick(R.id.listview)
    void onItemClick(int postion) {
        // The position indexes mListDatas directly, matching the adapter built over that same
        // list.
        Object object = mListDatas.get(postion);
        if (object instanceof QuestionsModel) {
            QuestionsModel model = (QuestionsModel) object;
            // Started with request code 99, unlike the article branch, which starts without one.
            IntentUtil.openActivity(this, QuestionDetailActivity.class)
                    .putIntExtra("intent_extra_int_key", model.question_id)
                    .requestCode(99)
                    .start();
        } else {
            ArticlesModel model = (ArticlesModel) object;
            IntentUtil.openActivity(this, TopicDetailActivity.class)
                    .putIntExtra("intent_extra_int_key", model.id)
                    .start();
        }
    }

    /**
     * 搜索关键词
     * 内容为空时不搜索
     */
    private void searchText() {
        final String text = mSearch.getText().toString();
        // Empty text sends no request and leaves both the current results and searchContent
        // unchanged.
        if (TextUtils.isEmpty(text)) return;
        Map<String, Object> params = new HashMap<>();
        params.put("question", text);
        RemdService.queryQuestionAnswer(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject result) {
                if (WTService.isRequestSuccessful(code)) {
                    // Results are cleared only on a successful code, so a failed request keeps the
                    // previous list on screen.
                    mListDatas.clear();
                    if (result.containsKey("resultArticle")) {
                        ArticlesModel article = JSON.parseObject(result.getString("resultArticle"), ArticlesModel.class);
                        if (article != null) {
                            mListDatas.add(article);
                        }
                    }
                    if (result.containsKey("result")) {
                        // A null parse result is skipped, so the list may then hold only the
                        // article, or nothing.
                        List<QuestionsModel> aa = JSON.parseArray(result.getString("result"), QuestionsModel.class);
                        if (aa != null) {
                            mListDatas.addAll(aa);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        searchContent = text;
    }

    /**
     * 返回按钮动画
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-down exit animation is applied only when a speech id came with the intent, and
        // it is set right after the screen finishes.
        if (!Common.empty(voiceId)) {
            overridePendingTransition(0, R.anim.roll_down);
        }
    }


    /**
     * 监听输入事件
     */
    @OnTextChanged(value = R.id.et_search_text, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterTextChanged(Editable editable) {
        // Search runs before the counter update; both read the field's current text.
        searchText();
        handleTextNumber();
    }

    //设置字体颜色
    private void handleTextNumber() {
        int curlenth = mSearch.getText().length();
        // Builds text such as 42/100 and colours only the count: for length 42, String.valueOf
        // gives 42, so the span covers characters 0 to 2 and leaves /100 in the default colour.
        SpannableStringBuilder ss = new SpannableStringBuilder(curlenth + "/100");
        ss.setSpan(new ForegroundColorSpan(curNumberColor), 0, String.valueOf(curlenth).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(ss);
    }

}
