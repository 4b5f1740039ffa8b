/*
 * Binds shopping-cart voice items into swipe-menu rows of one layout and forwards taps on each
 * row's select checkbox to a callback. swipeConvert fills the title, speaker, price, avatar and
 * duration from the VoiceModel and copies its selected flag onto the checkbox. The adapter itself
 * never changes that flag, so the callback's owner must update the item and rebind it before the
 * checkbox changes.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

public class ShoppingCartListAdapter extends BaseSwipMenuAdapter<VoiceModel> {
    /**
     * Null until setAdapterCallback is called; checkbox taps are ignored while it is null.
     */
    private onAdapterCallback clickListener;
    public ShoppingCartListAdapter(List<VoiceModel> data) {
        super(R.layout.adapter_shoppingcart_item,data);
    }

    public void setAdapterCallback(onAdapterCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void swipeConvert(BaseViewHolder helper, final VoiceModel item, final int position) {
        // Hides the divider only on the last row. With 3 items, positions 0 and 1 show it and
        // position 2 does not.
        helper.setVisible(R.id.dlv_divider,position != getItemCount()-1);
        final ImageView mSelect = helper.getView(R.id.checkbox_select);
        final WTImageView mAvatar = helper.getView(R.id.img_user_avatar );
        final TextView mTitle = helper.getView( R.id.tv_title );
        final TextView mUsername = helper.getView(R.id.tv_username );
        final TextView mTime = helper.getView(R.id.tv_voice_update_time );
        final TextView mPrice = helper.getView(R.id.tv_voice_pay_price );
        mTitle.setText(item.getTitle());
        SpannableString msp = new SpannableString(ResourcesUtil.getStringRes(R.string.speaker_format,StringUtil.getString(item.getOperator())));
        int length = msp.length();
        // Colors from offset 4 to the end with colorPrimary; the first four characters of the
        // formatted speaker string keep the default color.
        msp.setSpan(new ForegroundColorSpan(ResourcesUtil.getColor(R.color.colorPrimary)), 4, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mUsername .setText(msp);
        mPrice.setText(ResourcesUtil.getStringRes(R.string.rmb_format,Common.getRmbFormat(item.getPrice())));
        mAvatar.setImageURI(item.getVoicePic(),R.mipmap.ic_voice_def);
        String time = item.getSpeech_time();
        // An empty or null speech_time counts as 0 seconds. Otherwise it is parsed as an integer
        // and formatted with Common.secToTime.
        mTime.setText(ResourcesUtil.getStringRes(R.string.audio_totaltime_format,Common.secToTime(TextUtils.isEmpty(time) ? 0 : Integer.valueOf(time))));
        mSelect.setSelected(item.isSelected());
        mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener != null){
                    clickListener.onCallback(view,position, item);
                }
            }
        });
    }
}
