/*
 * Shows one entry of the playback list, with its title and duration, and marks the entry whose id
 * matches the voice currently held by MusicProvider. inflate caches both TextViews from
 * adapter_playlist_item, and bind uses them afterwards.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SingleWonder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.music.IVoice;
import com.velmenex.velmenexQ.music.MusicProvider;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class PlayListItemHolder implements SingleWonder<IVoice, PlayListItemHolder> {
    
    private TextView mTitle;
    private TextView mTime;
    
    @Override
    public PlayListItemHolder newInstance() {
        return new PlayListItemHolder();
    }
    
    @Override
    public void bind(Context context, int position, List<IVoice> data, onAdapterCallback clickListener) {
        IVoice voice = data.get(position);
        mTitle.setText(voice.getVoiceTitle());
        mTime.setText(voice.getVoiceTime());
        // The selected state is recomputed on every bind from the MusicProvider singleton, so a
        // reused row loses its highlight once its voice is no longer the current play model.
        mTitle.setSelected(voice.getVoiceId() == MusicProvider.getInstance().getPlayModel().getVoiceId());
    }
    
    @Override
    public View inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_playlist_item, null);
        mTitle = (TextView) view.findViewById(R.id.tv_voice_title);
        mTime = (TextView) view.findViewById(R.id.tv_voice_time);
        AutoUtils.auto(view);
        return view;
    }
    
}
