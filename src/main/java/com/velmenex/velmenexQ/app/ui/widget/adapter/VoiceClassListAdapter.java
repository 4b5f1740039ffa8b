/*
 * Renders each voice category as a row with its type name, a nested grid of that category's
 * speeches, and a view-all link. Tapping a grid cell opens one of two screens. For some items it
 * opens a detail screen directly. For the rest it loads the category's whole speech list into the
 * shared MusicProvider queue, starting at the tapped index, and then opens the player. The
 * view-all link passes the category id and type name to the course voice list screen.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.VoiceClassModel;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.app.ui.activity.CourseVoiceListActivity;
import com.velmenex.velmenexQ.app.ui.activity.PlayVoiceActivity;
import com.velmenex.velmenexQ.app.ui.activity.ShiWuAudioDetailActivity;
import com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder.VoiceClassGridViewHolder;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.widget.ShowAllGridView;
import com.velmenex.velmenexQ.music.MusicProvider;

import java.util.List;

public class VoiceClassListAdapter extends BaseQuickAdapter<VoiceClassModel> {

    private onAdapterCallback clickListener;

    public void setAdapterCallback(onAdapterCallback clickListener) {
        this.clickListener = clickListener;
    }

    public VoiceClassListAdapter(List<VoiceClassModel> data) {
        super(R.layout.adapter_voice_class_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final VoiceClassModel item, int position) {
        helper.setText(R.id.tv_name, item.type);

        // A fresh WArrayAdapter is built on every bind, so a recycled row never shows the previous
        // category's cells; VoiceClassGridViewHolder acts as the prototype from which each grid
        // cell's holder is created.
        final WArrayAdapter adapter = new WArrayAdapter<>(mContext, item.speechs, new VoiceClassGridViewHolder());
        ShowAllGridView mShowAllGridView = (ShowAllGridView) helper.getView(R.id.sgv_voices);
        mShowAllGridView.setAdapter(adapter);
        mShowAllGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the grid cell index, which shadows the row position, so it
                // indexes into this category's speechs list.
                final VoiceModel model = item.speechs.get(position);
                // Only a speech with buy status 0 and unlock 1 goes to the detail screen; for
                // example buyStatus 1 with unlock 1, or buyStatus 0 with unlock 0, both fall
                // through to playback.
                if (model.getBuyStatus() == 0 && 1 == model.getUnlock()) {
                    IntentUtil.openActivity(view.getContext(), ShiWuAudioDetailActivity.class)
                            .putSerializableExtra("intent_extra_serializable_key", model)
                            .start();
                } else {
                    // The player opens only when setPlayingQueue returns true; otherwise the tap
                    // does nothing visible.
                    boolean hasdata = MusicProvider.getInstance().setPlayingQueue(item.speechs, position);
                    if (hasdata) {
                        IntentUtil.openActivity(view.getContext(), PlayVoiceActivity.class)
                                .putSerializableExtra("intent_extra_serializable_key", model)
                                .start();
                    }
                }
            }
        });

        helper.setOnClickListener(R.id.tv_view_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openActivity(v.getContext(), CourseVoiceListActivity.class)
                        .putIntExtra("intent_extra_int_key", item.id)
                        .putStringExtra("intent_extra_string_key", item.type)
                        .start();
            }
        });
    }
}
