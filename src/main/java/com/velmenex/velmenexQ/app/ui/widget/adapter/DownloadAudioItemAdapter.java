/*
 * Lists downloaded voices in swipeable rows whose menu offers deletion, with an optional check box
 * per row for multi-select. The public showCheckBox flag and each item's isSelect state are read
 * on every bind. A tap on a check box goes to the registered onMultiAdapterCallback with the
 * position, the AUDIO type and the voice, so the caller handles selection.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.smrv.SwipeHorizontalMenuLayout;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.business.download.view.AnimDelCheckBoxLayout;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.velmenex.velmenexQ.music.IVoice;

import java.util.List;

/**
 * 下载已完成列表Adapter
 */
public class DownloadAudioItemAdapter extends BaseSwipMenuAdapter<IVoice> {
    private onMultiAdapterCallback clickListener;
    /**
     * Read only while binding, so after setshowCheckBox the rows already on screen change only
     * once they are bound again, for example after the adapter is notified.
     */
    public boolean showCheckBox;
    private final int AUDIO = 0;

    public DownloadAudioItemAdapter(List<IVoice> data) {
        // The layout id here is 0; the real row layout comes from the AUDIO item type registered
        // on the next line.
        super(0, data);
        addItemType(AUDIO, R.layout.adapter_del_checkbox);
    }

    public void setshowCheckBox(boolean ishow) {
        showCheckBox = ishow;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return AUDIO;
    }

    @Override
    public String getMenuText() {
        return ResourcesUtil.getStringRes(R.string.delete);
    }

    public void setMultiAdapterCallback(onMultiAdapterCallback clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    protected void swipeConvert(BaseViewHolder helper, final IVoice model, final int position) {
        switch (helper.getItemViewType()) {
            case AUDIO: {
                SwipeHorizontalMenuLayout convertView = (SwipeHorizontalMenuLayout) helper.getConvertView();
                AnimDelCheckBoxLayout layout = helper.getView(R.id.adcbl_view);
                // One of the two branches runs on every bind, so a recycled row never keeps the
                // check box state of the item it showed before.
                if (showCheckBox)
                    layout.showCheckBox(false);
                else
                    layout.hideCheckBox(false);
                layout.setSelected(model.isSelect());

                TextView mUsername = helper.getView(R.id.tv_username);
                TextView mTitles = helper.getView(R.id.tv_title);
                WTImageView mAvatar = helper.getView(R.id.img_user_avatar);
                TextView mTime = helper.getView(R.id.tv_voice_update_time);

                mAvatar.setImageURI(model.getVoicePic(), R.mipmap.ic_voice_def);
                mTitles.setText(StringUtil.getString(model.getVoiceTitle()));
                SpannableString msp = new SpannableString(ResourcesUtil.getStringRes(R.string.speaker_format, StringUtil.getString(model.getVoiceName())));
                int length = msp.length();
                // Colors from index 4 to the end of the formatted speaker text, so the first four
                // characters keep the default color; for a 10-character result, characters 4 to 9
                // get colorPrimary.
                msp.setSpan(new ForegroundColorSpan(ResourcesUtil.getColor(R.color.colorPrimary)), 4, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mUsername.setText(msp);
                String time = model.getVoiceTime();
                mTime.setText(ResourcesUtil.getStringRes(R.string.audio_totaltime_format, time));
                layout.setOnClickCheckBoxListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no callback registered, check box taps do nothing; the position
                        // passed is the one captured when this row was bound.
                        if (clickListener != null)
                            clickListener.onCallback(view, position, AUDIO, model);
                    }
                });
                break;
            }
        }
    }
}
