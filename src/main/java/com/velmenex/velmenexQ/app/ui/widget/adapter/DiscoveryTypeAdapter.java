/*
 * Shows one card per discovery category with its image, its type label and the titles of up to two
 * of its speeches, and lets a play button start the whole speech list. Playback goes through the
 * MusicProvider singleton, where the list becomes the playing queue from index 0. Only if that
 * call reports data does the adapter open PlayVoiceActivity on the first voice and record an
 * analytics event.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.view.View;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.api.model.DiscoveryModel;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.app.ui.activity.PlayVoiceActivity;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.velmenex.velmenexQ.music.MusicProvider;

import java.util.List;

public class DiscoveryTypeAdapter extends BaseQuickAdapter<DiscoveryModel>{
    private onAdapterCallback clickListener;

    public DiscoveryTypeAdapter(List<DiscoveryModel> data){
        super(R.layout.adapter_wheel_voice_class,data);

    }
    public void setAdapterCallback(onAdapterCallback clickListener){
        this.clickListener = clickListener;
    }
    @Override
    protected void convert(BaseViewHolder helper,final DiscoveryModel model, final int position) {
        WTImageView mVoicePic = helper.getView(R.id.img_voice_class_icon);
        TextView mVoiceType = helper.getView(R.id.tv_voice_class_text);
        TextView mTitle1 = helper.getView(R.id.tv_voice_class_title1);
        TextView mTitle2 = helper.getView(R.id.tv_voice_class_title2);
        TextView mPlay = helper.getView(R.id.tv_play);
        mVoicePic.setImageURI(model.spe_img);
        mVoiceType.setText(model.type);

        // Both title views get their visibility set on every path because recycled rows keep the
        // state of the previous card, and INVISIBLE rather than GONE keeps their space; one speech
        // shows title1 and hides title2, and zero speeches hide both.
        int num = model.getSpeechs().size();
        if(num > 0){
            mTitle1.setVisibility(View.VISIBLE);
            VoiceModel model1 = model.getSpeechs().get(0);
            mTitle1.setText(model1.getVoiceTitle());
            if( num > 1){
                mTitle2.setVisibility(View.VISIBLE);
                VoiceModel model2 = model.getSpeechs().get(1);
                mTitle2.setText(model2.getVoiceTitle());
            }else{
                mTitle2.setVisibility(View.INVISIBLE);
            }
        }else{
            mTitle1.setVisibility(View.INVISIBLE);
            mTitle2.setVisibility(View.INVISIBLE);
        }

        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<VoiceModel> mVoices = model.getSpeechs();
                // The speech list is read when the button is tapped, not at bind time, so the
                // queue is whatever the model holds at that moment.
                boolean hasdata = MusicProvider.getInstance().setPlayingQueue(mVoices, 0);
                if (hasdata) {
                    //需主动跳转至播放页面
                    IntentUtil.openActivity(mContext, PlayVoiceActivity.class)
                    .putSerializableExtra("intent_extra_serializable_key", mVoices.get(0)).start();
                    // The event carries the category id as text together with its type label.
                    AnalysisHelper.onEvent(mContext, "kDiscovery_play", "" + model.id, model.type);
                }

            }
        });
    }
}
