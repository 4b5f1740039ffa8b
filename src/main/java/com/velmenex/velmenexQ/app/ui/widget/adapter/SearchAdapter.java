/*
 * Binds a mixed list of search results into one list, picking a row layout from each element's
 * runtime class. getDefItemViewType maps the element's class to one of five type codes, the
 * constructor ties each code to a layout, and convert casts the element back to the matching model
 * and fills that layout. Answer rows color their text with the static
 * CircleSearchFragment.searchParam, so that field is read again at every bind. Only answer rows
 * register click handlers, and those forward to the callback given to setAdapterCallback.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.AnswerSearchModel;
import com.velmenex.velmenexQ.api.model.ArticlesModel;
import com.velmenex.velmenexQ.api.model.SimpleCourseModel;
import com.velmenex.velmenexQ.api.model.UserSearchModel;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.app.ui.fragment.CircleSearchFragment;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.SpannableUtils;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

/**
 * desc 搜索界面 适配器
 */

public class SearchAdapter extends BaseQuickAdapter<Object> {
    /**
     * Receives answer-row clicks; it may stay null, and then the click handlers do nothing.
     */
    private onMultiAdapterCallback callback;
    /**
     * Type codes returned by getDefItemViewType and used as the switch cases in convert; each one
     * needs a layout registered in the constructor.
     */
    private final int SEARCH_TYPE_USER = 0, SEARCH_TYPE_ANSWER = 1,SEARCH_TYPE_VOICE = 2,SEARCH_TYPE_COURSE = 3,SEARCH_TYPE_TOPIC = 4;
    /**
     * The context argument is not stored; only the list goes to the base class. Each addItemType
     * pairs a type code with the layout convert expects, so the view ids looked up in convert must
     * exist in that layout.
     */
    public SearchAdapter( Context context, List<Object> data) {
        super( data);
        addItemType(SEARCH_TYPE_USER,  R.layout.adapter_fanslist_item);
        addItemType(SEARCH_TYPE_TOPIC,  R.layout.adapter_search_type_1);
        addItemType(SEARCH_TYPE_ANSWER,  R.layout.adapter_search_type_2);
        addItemType(SEARCH_TYPE_VOICE,  R.layout.adapter_voice_item);
        addItemType(SEARCH_TYPE_COURSE,  R.layout.adapter_subscription_item);
    }
    @Override
    protected int getDefItemViewType(int position) {
        // Checks run in order: AnswerSearchModel gives 1, ArticlesModel 4, VoiceModel 2 and
        // SimpleCourseModel 3. Any other element gives 0, the user type, and convert then casts it
        // to UserSearchModel.
        Object o = getItem(position);
        return o instanceof  AnswerSearchModel ?
                SEARCH_TYPE_ANSWER : o instanceof  ArticlesModel ?SEARCH_TYPE_TOPIC:(o instanceof  VoiceModel ? SEARCH_TYPE_VOICE:(o instanceof  SimpleCourseModel ? SEARCH_TYPE_COURSE:SEARCH_TYPE_USER));
    }


    /**
     * Replaces any earlier listener; passing null stops answer clicks from being forwarded.
     */
    public void setAdapterCallback(onMultiAdapterCallback listener) {
        this.callback = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, Object  o, final int position) {
        // The type comes from the holder, so each cast below relies on getDefItemViewType having
        // classified this same element.
        switch (helper.getItemViewType()){
            case SEARCH_TYPE_USER:
                WTImageView mAvatar =      helper.getView(R.id.img_user_avatar);
                UserSearchModel usermodel = (UserSearchModel)o;
                mAvatar.setImageURI(usermodel.head_img);
                // String.valueOf turns a null nickname or sign into the text "null".
                helper.setText(R.id.tv_username, String.valueOf(usermodel.nickname));
                helper.setText(R.id.tv_usersign,  String.valueOf(usermodel.sign));
                break;
            case SEARCH_TYPE_ANSWER:
                final AnswerSearchModel searchanswermodel = (AnswerSearchModel) o;
                // The question goes through StringUtil.trimAndLinefeed and is then passed with the
                // current search term and colorPrimary to SpannableUtils.matcherAddColorText.
                helper.setText(R.id.tv_title, SpannableUtils.matcherAddColorText(CircleSearchFragment.searchParam, StringUtil.trimAndLinefeed(searchanswermodel.questions), ResourcesUtil.getColor(R.color.colorPrimary)));
                // With no answers the preview container is hidden; otherwise only the first answer
                // is shown. The else branch sets it visible again, so a row hidden while bound to
                // an earlier item is restored.
                if (searchanswermodel.answers.size() == 0) {
                    helper.setVisible(R.id.ll_comment1_container, false);
                } else {
                    helper.setVisible(R.id.ll_comment1_container, true);
                    AnswerSearchModel.Answer answer = searchanswermodel.answers.get(0);
                    // Answer content goes through StringUtil.replaceAllIMG before it gets the same
                    // search-term coloring as the title.
                    helper.setText(R.id.tv_content, SpannableUtils.matcherAddColorText(CircleSearchFragment.searchParam, StringUtil.replaceAllIMG(answer.content), ResourcesUtil.getColor(R.color.colorPrimary)));
                    // The agree count is converted to a string and put into the agreed_format
                    // resource.
                    helper.setText(R.id.tv_agreed, ResourcesUtil.getStringRes(R.string.agreed_format, String.valueOf(answer.agree)));
                }
                // Title clicks pass the whole AnswerSearchModel, with type SEARCH_TYPE_ANSWER and
                // the position given to this bind.
                helper.setOnClickListener(R.id.tv_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onCallback(v, position, SEARCH_TYPE_ANSWER, searchanswermodel);
                        }
                    }
                });
                // Preview clicks send the first Answer instead. Both clicks use the type code
                // SEARCH_TYPE_ANSWER, so the callback must tell them apart by the class of the
                // payload.
                helper.setOnClickListener(R.id.ll_comment1_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onCallback(v, position, SEARCH_TYPE_ANSWER, searchanswermodel.answers.get(0));
                        }
                    }
                });
                break;
            case SEARCH_TYPE_VOICE:
                VoiceModel model = (VoiceModel) o;
                //音频属性
                TextView mUsername = helper.getView(R.id.tv_username);
                TextView mTitles = helper.getView(R.id.tv_title);
                WTImageView mAvatar_1 = helper.getView(R.id.img_user_avatar);
                TextView mTime = helper.getView(R.id.tv_voice_update_time);
                TextView mDate = helper.getView(R.id.tv_voice_date);
                TextView mLikes = (TextView) helper.getView(R.id.tv_voice_likes);
                TextView mQuestions = (TextView) helper.getView(R.id.tv_voice_questions);
                TextView mPayState = (TextView) helper.getView(R.id.tv_voice_pay_state);
                TextView mHits = (TextView) helper.getView(R.id.tv_voice_hits);
                // The play count text comes from Common.getPlayNumberStr, and the avatar falls
                // back to ic_voice_def.
                mHits.setText(Common.getPlayNumberStr(model.getHits()));
                mAvatar_1.setImageURI(model.getSpeech_img(), R.mipmap.ic_voice_def);
                mTitles.setText(StringUtil.getString(model.getTitle()));
                mTitles.setTextColor(ResourcesUtil.getColor(R.color.sub_color_content));
                // The operator and the person title are joined by three spaces, and only the
                // operator is colored. Example: operator "abc" and title "xy" give "abc   xy" with
                // the color on offsets 0 to 3. StringUtil.getString is used on both lines, so the
                // span end matches the text built here.
                SpannableString msp = new SpannableString(StringUtil.getString(model.getOperator()) + "   " + StringUtil.getString(model.getPerson_title()));
                msp.setSpan(new ForegroundColorSpan(ResourcesUtil.getColor(R.color.sub_color_content)), 0, StringUtil.getString(model.getOperator()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mUsername.setText(msp);
                String time = model.getSpeech_time();
                // An empty or null speech_time counts as 0 seconds. Any other value is parsed with
                // Integer.valueOf, so it must be a decimal integer string, and it is then
                // formatted by Common.secToTimeStr into audio_totaltime_format.
                mTime.setText(ResourcesUtil.getStringRes(R.string.audio_totaltime_format, Common.secToTimeStr(TextUtils.isEmpty(time) ? 0 : Integer.valueOf(time))));
                mDate.setText(model.getCreate_time());
                mLikes.setText(ResourcesUtil.getStringRes(R.string.likes_format, model.getApplauds()));
                mQuestions.setText(ResourcesUtil.getStringRes(R.string.questions_format, model.getQcount()));
                // An unlock value of 1 shows the price through rmb_format, trimmed; any other
                // value shows the free_pay string.
                mPayState.setText(model.getUnlock() == 1 ? ResourcesUtil.getStringRes(R.string.rmb_format, Common.getRmbFormat(model.getPrice())).trim() : ResourcesUtil.getStringRes(R.string.free_pay));
                break;
            case SEARCH_TYPE_TOPIC:
                ArticlesModel articles = (ArticlesModel) o;
                WTImageView mTopicImage = helper.getView(R.id.img_topic);
                // A missing topic image falls back to new_image_default.
                mTopicImage.setImageURI(articles.art_img, R.mipmap.new_image_default);
                helper.setText(R.id.tv_topic_name, StringUtil.getString(articles.art_name));
                break;
            case SEARCH_TYPE_COURSE:
                SimpleCourseModel model_course = (SimpleCourseModel) o;
                WTImageView mImage = helper.getView(R.id.img_hot_subscription);
                TextView mTitle = helper.getView(R.id.tv_subscription_title);
                TextView mContent = helper.getView(R.id.tv_subscription_content);
                TextView mName = helper.getView(R.id.tv_subscription_team_name);
                TextView mTime_d = helper.getView(R.id.tv_subscription_time);
                TextView mPrice = helper.getView(R.id.tv_subscription_price);
                // The price reads "¥" plus Common.getRmbFormat of price. "/" and the units are
                // appended only when units is non-empty, so units "x" gives "¥<price>/x".
                if (TextUtils.isEmpty(model_course.units)){
                    mPrice.setText("¥" + Common.getRmbFormat(model_course.price));
                }else{
                    mPrice.setText("¥" + Common.getRmbFormat(model_course.price) + "/" + model_course.units);
                }
                mImage.setImageURI(model_course.illustration, R.mipmap.new_image_default);
                helper.setText(R.id.tv_voice_hits, Common.getPlayNumberStr(model_course.hits));
                mTitle.setText(model_course.title);
                mContent.setText(model_course.theme_intro);
                mTime_d.setText(model_course.create_time);
                // team_name is put into team_name_format; the other course fields are set as raw
                // text.
                mName.setText(ResourcesUtil.getStringRes(R.string.team_name_format,model_course.team_name));
                break;
            default:
                break;
        }

    }



}
