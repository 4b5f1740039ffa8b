/*
 * Binds course entries, cast to CourseItemModel, into a list whose row layout is picked once per
 * adapter by the constructor's type argument. Type 0 gives every row the picture layout, and any
 * other value gives every row the audio layout. Picture rows open WebViewActivity with the model,
 * a web type of 1 and the title. Audio rows only show the date, the title and a formatted
 * duration.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.CourseItemModel;
import com.velmenex.velmenexQ.app.ui.activity.WebViewActivity;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

/**
 * 课程详情Adapter
 */
public class CourseDetailAdapter extends BaseQuickAdapter<Object> {
    /**
     * Item type keys passed to addItemType in the constructor and returned by getDefItemViewType.
     */
    public static final int HEADER = 0;
    public static final int NORMAL = 1;
    public static final int VOICE = 2;
    private onMultiAdapterCallback callback;
    /**
     * Copied from the constructor's type argument and read for every position, so all rows of one
     * adapter share the same layout.
     */
    private int fragmentType;

    public CourseDetailAdapter(Context context, List data, int type) {
        super(data);
        fragmentType = type;
        addItemType(NORMAL, R.layout.adapter_coursedetail_item);
        addItemType(VOICE, R.layout.adapter_coursedetail_voice_item);
    }

    /**
     * The result depends only on fragmentType, not on the item: fragmentType 0 makes position 5
     * NORMAL, and fragmentType 3 makes it VOICE.
     */
    @Override
    protected int getDefItemViewType(int position) {
        Object model = getItem(position);
        return fragmentType == 0 ? NORMAL : VOICE;
    }

    public void setAdapterCallback(onMultiAdapterCallback listener) {
        this.callback = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Object item, int position) {
        switch (helper.getItemViewType()) {
            case HEADER:
            {

                break;
            }
            case NORMAL: {
                final CourseItemModel model = (CourseItemModel) item;
                TextView introduce = helper.getView(R.id.tv_introduce);
                WTImageView mImageIntroduce = helper.getView(R.id.wtiv_introduce);
                TextView mTime = helper.getView(R.id.tv_time);

                mImageIntroduce.setImageURI(model.getAudio_picture(), R.mipmap.new_image_default);
                mTime.setText(model.getCreate_time());
                introduce.setText(model.getCtitle());
                // The listener captures this row's model, and each rebind replaces it, so a tap
                // opens the entry the row currently shows.
                helper.setOnClickListener(R.id.layout_course_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentUtil.openActivity(view.getContext(), WebViewActivity.class).putSerializableExtra("intent_extra_serializable_key", model)
                                .putIntExtra("web_type_key", 1)
                                .putStringExtra("intent_extra_string_key", model.getCtitle()).start();
                    }
                });
                break;
            }
            case VOICE: {
                TextView date = helper.getView(R.id.tv_date);
                TextView title = helper.getView(R.id.tv_title);
                TextView time = helper.getView(R.id.tv_voice_time);
                CourseItemModel model = (CourseItemModel) item;
                date.setText(model.getCreate_time());
                title.setText(model.getCtitle());
                // An empty or null audio_time counts as 0 seconds; otherwise the text is parsed as
                // whole seconds, so "95" gives Common.secToTime(95), and text that is not an
                // integer makes Integer.valueOf throw NumberFormatException.
                time.setText(Common.secToTime(((Integer) (TextUtils.isEmpty(model.getAudio_time()) ? 0 : Integer.valueOf(model.getAudio_time()))).intValue()));
                break;
            }

        }
    }
}
