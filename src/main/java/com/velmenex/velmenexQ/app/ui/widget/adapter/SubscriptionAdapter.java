/*
 * Binds a subscription list that mixes voice items and courses, picking the row layout from each
 * element's class. getDefItemViewType sends VoiceModel elements to the voice layout and every
 * other element to the course layout, and convert casts each element back and fills the matching
 * views. The showPrice flag, fixed at construction, works with each course's isSubscribe value to
 * decide whether a price appears.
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
import com.velmenex.velmenexQ.api.model.SimpleCourseModel;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

/**
 * desc 我的订阅
 */

public class SubscriptionAdapter extends BaseQuickAdapter<Object> {
    private onMultiAdapterCallback callback;
    /**
     * Type codes shared by getDefItemViewType, the addItemType calls and the switch in convert.
     */
    private final int SEARCH_TYPE_SHIWU = 0, SEARCH_TYPE_COURSE = 1;

    /**
     * Only course prices depend on this flag; voice rows hide their pay state whatever it holds.
     */
    private boolean showPrice; //全部课程 是否显示价格，根据订阅状态显示


    /**
     * Sets showPrice to true by default; the context argument is not kept.
     */
    public SubscriptionAdapter(Context context, List<Object> data) {
        super(data);
        addItemType(SEARCH_TYPE_SHIWU, R.layout.adapter_voice_item);
        addItemType(SEARCH_TYPE_COURSE, R.layout.adapter_subscription_item);
        showPrice = true;
    }

    /**
     * Registers the same layouts as the other constructor, with showPrice taken from the caller.
     */
    public SubscriptionAdapter(Context context, List<Object> data, boolean showprice) {
        super(data);
        addItemType(SEARCH_TYPE_SHIWU, R.layout.adapter_voice_item);
        addItemType(SEARCH_TYPE_COURSE, R.layout.adapter_subscription_item);
        showPrice = showprice;
    }
    @Override
    protected int getDefItemViewType(int position) {
        // Any element that is not a VoiceModel, including null, gets the course type and is later
        // cast to SimpleCourseModel.
        Object o = getItem(position);
        return o instanceof  VoiceModel ?
                SEARCH_TYPE_SHIWU : SEARCH_TYPE_COURSE;

    }

    /**
     * Stores the listener and replaces any earlier one.
     */
    public void setAdapterCallback(onMultiAdapterCallback listener) {
        this.callback = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, Object o, final int position) {
        switch (helper.getItemViewType()) {
            case SEARCH_TYPE_SHIWU:
                VoiceModel model = (VoiceModel) o;
                //音频属性
                TextView mUsername = helper.getView(R.id.tv_username);
                TextView mTitles = helper.getView(R.id.tv_title);
                WTImageView mAvatar = helper.getView(R.id.img_user_avatar);
                TextView mTime = helper.getView(R.id.tv_voice_update_time);
                TextView mDate = helper.getView(R.id.tv_voice_date);
                TextView mLikes = (TextView) helper.getView(R.id.tv_voice_likes);
                TextView mQuestions = (TextView) helper.getView(R.id.tv_voice_questions);
                TextView mPayState = (TextView) helper.getView(R.id.tv_voice_pay_state);
                mAvatar.setImageURI(model.getSpeech_img(), R.mipmap.ic_voice_def);
                mTitles.setText(StringUtil.getString(model.getTitle()));
                mTitles.setTextColor(ResourcesUtil.getColor(R.color.sub_color_content));
                // The operator and the person title are joined by three spaces, and only the
                // operator part is colored sub_color_content. For example, "abc   xy" is colored
                // on offsets 0 to 3.
                SpannableString msp = new SpannableString(StringUtil.getString(model.getOperator()) + "   " + StringUtil.getString(model.getPerson_title()));
                msp.setSpan(new ForegroundColorSpan(ResourcesUtil.getColor(R.color.sub_color_content)), 0, StringUtil.getString(model.getOperator()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mUsername.setText(msp);
                String time = model.getSpeech_time();
                // An empty or null speech_time becomes 0 seconds. Otherwise it is parsed as a
                // decimal integer and formatted with Common.secToTimeStr.
                mTime.setText(ResourcesUtil.getStringRes(R.string.audio_totaltime_format, Common.secToTimeStr(TextUtils.isEmpty(time) ? 0 : Integer.valueOf(time))));
                mDate.setText(model.getCreate_time());
                mLikes.setText(ResourcesUtil.getStringRes(R.string.likes_format, model.getApplauds()));
                mQuestions.setText(ResourcesUtil.getStringRes(R.string.questions_format, model.getQcount()));
                // The pay state view is always hidden in this list.
                mPayState.setVisibility(View.GONE);
                helper.setText(R.id.tv_voice_hits, Common.getPlayNumberStr(model.getHits()));
                break;
            case SEARCH_TYPE_COURSE:
                SimpleCourseModel model_course = (SimpleCourseModel) o;
                WTImageView mImage = helper.getView(R.id.img_hot_subscription);
                TextView mUpdateNums = helper.getView(R.id.tv_voices_num);
                TextView mTitle = helper.getView(R.id.tv_subscription_title);
                TextView mContent = helper.getView(R.id.tv_subscription_content);
                TextView mName = helper.getView(R.id.tv_subscription_team_name);
                TextView mTime_d = helper.getView(R.id.tv_subscription_time);
                TextView mPrice = helper.getView(R.id.tv_subscription_price);
                // The new-update badge shows only for a positive increasedCourseCount; zero or a
                // negative count hides it. Both branches set visibility, so a row rebound to
                // another item does not keep the earlier state.
                if (model_course.increasedCourseCount > 0) {
                    mUpdateNums.setVisibility(View.VISIBLE);
                    mUpdateNums.setText(ResourcesUtil.getStringRes(R.string.new_update_coursenum_format, model_course.increasedCourseCount));
                } else {
                    mUpdateNums.setVisibility(View.GONE);
                }
                // The price shows only when showPrice is true and isSubscribe is not 1. For
                // example, showPrice true with isSubscribe 0 shows it, while isSubscribe 1 or
                // showPrice false hides it.
                if(showPrice && 1!= model_course.isSubscribe){
                    mPrice.setVisibility(View.VISIBLE);
                    // When units is non-empty it is appended after a slash; otherwise the text is
                    // just the currency sign and the formatted price.
                    if (TextUtils.isEmpty(model_course.units)){
                        mPrice.setText("¥" + Common.getRmbFormat(model_course.price));
                    }else{
                        mPrice.setText("¥" + Common.getRmbFormat(model_course.price) + "/" + model_course.units);
                    }
                }else{
                    mPrice.setVisibility(View.GONE);
                }
                mImage.setImageURI(model_course.illustration, R.mipmap.new_image_default);
                mTitle.setText(model_course.title);
                mContent.setText(model_course.theme_intro);
                helper.setText(R.id.tv_voice_hits, Common.getPlayNumberStr(model_course.hits));
                mTime_d.setText(model_course.create_time);
                // team_name is put into the team_name_format string resource.
                mName.setText(ResourcesUtil.getStringRes(R.string.team_name_format,model_course.team_name));
                break;
            default:
                break;
        }

    }


}
