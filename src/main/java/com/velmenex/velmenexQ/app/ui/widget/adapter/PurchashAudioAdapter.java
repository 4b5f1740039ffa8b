/*
 * Shows a mixed list of VoiceModel and CourseModel items in one list, and the constructor
 * registers one layout per kind. getDefItemViewType maps each item to a view type by its runtime
 * class, and convert switches on that same type to cast the item back and fill the matching
 * layout. The two steps must agree: the constant returned for a class has to be the one its layout
 * is registered under, or the casts in convert fail.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.CourseModel;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

public class PurchashAudioAdapter extends BaseQuickAdapter<Object> {
    /**
     * 声音搜索
     */
    private final int SEARCH_TYPE_VOICE = 2;
    /**
     * 包月
     */
    private final int SEARCH_TYPE_SUBSCRIPTION = 3;
    private onMultiAdapterCallback callback;
    /**
     * Passes only the data to super; the layouts come from the addItemType calls, keyed by the two
     * type constants.
     */
    public PurchashAudioAdapter(Context context, List<Object> data) {
        super(data);
        addItemType(SEARCH_TYPE_VOICE, R.layout.adapter_voice_item);
        addItemType(SEARCH_TYPE_SUBSCRIPTION, R.layout.adapter_subscription_search_item);
    }

    @Override
    protected int getDefItemViewType(int position) {
        Object object = getItem(position);
        if (object instanceof VoiceModel) { // 声音
            return SEARCH_TYPE_VOICE;
        } else if (object instanceof CourseModel) //专题
        {
            return SEARCH_TYPE_SUBSCRIPTION;
        }
        // An object that is neither model gets type 1, which has no case in convert's switch, so
        // convert binds nothing for it.
        return 1;
    }

    public void setAdapterCallback(onMultiAdapterCallback listener) {
        this.callback = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, Object item, int position) {
        switch (helper.getItemViewType()) {
            case SEARCH_TYPE_VOICE:
                // The cast holds because this type is returned only for VoiceModel instances.
                final VoiceModel model = (VoiceModel) item;
                TextView mUsername = helper.getView(R.id.tv_username);
                TextView mUserInfo = helper.getView(R.id.tv_user_info);
                TextView mTitles = helper.getView(R.id.tv_title);
                WTImageView mAvatar = helper.getView(R.id.img_user_avatar);
                TextView mTime = helper.getView(R.id.tv_voice_update_time);
                TextView mPayState = helper.getView(R.id.tv_voice_pay_state);
                mAvatar.setImageURI(model.getSpeech_img(), R.mipmap.ic_voice_def);
                mTitles.setText(StringUtil.getString(model.getTitle()));
                mTitles.setTextColor(ResourcesUtil.getColor(R.color.sub_color_content));
                SpannableString msp = new SpannableString(ResourcesUtil.getStringRes(R.string.speaker_format,
                        StringUtil.getString(model.getOperator())));
                // The span runs from index 4 to the end of the whole formatted string, so
                // speaker_format is expected to have a 4-character prefix before the operator, and
                // any trailing text is colored too. For a 3-character operator directly after that
                // prefix, the span covers indices 4 to 7. A formatted string shorter than 4
                // characters would make setSpan throw.
                int length = msp.length();
                msp.setSpan(new ForegroundColorSpan(ResourcesUtil.getColor(R.color.colorPrimary)), 4, length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mUsername.setText(msp);
                String time = model.getCreate_time();
                mTime.setText(time);
                mUserInfo.setText(StringUtil.getString(model.getPerson_title()));
                mPayState.setText(ResourcesUtil.getStringRes(R.string.rmb_format, Common.getRmbFormat(model.getPrice())));
                break;
            case SEARCH_TYPE_SUBSCRIPTION:
                // The cast holds because this type is returned only for CourseModel instances.
                CourseModel courseModel = (CourseModel) item;
                WTImageView mVoice = helper.getView(R.id.wtiv_voice);
                TextView mTilte = helper.getView(R.id.tv_title);
                TextView introduce = helper.getView(R.id.tv_introduce);
                TextView price = helper.getView(R.id.tv_price);

                mVoice.setImageURI(courseModel.realmGet$illustration(), R.mipmap.new_image_default);
                mTilte.setText(courseModel.realmGet$title());
                introduce.setText(courseModel.realmGet$theme_intro());
                // An empty units value shows only the formatted price. Otherwise, unlike the
                // payment records list, the slash and units are joined to the amount before it
                // enters rmb_format, so they land inside the format wherever the amount sits.
                if (TextUtils.isEmpty(courseModel.realmGet$units())){
                    price.setText(ResourcesUtil.getStringRes(R.string.rmb_format, Common.getRmbFormat(courseModel.realmGet$price())));
                }else{
                    price.setText(ResourcesUtil.getStringRes(R.string.rmb_format, Common.getRmbFormat(courseModel.realmGet$price()) + "/" +courseModel.realmGet$units()));
                }
                break;
        }
    }
}
