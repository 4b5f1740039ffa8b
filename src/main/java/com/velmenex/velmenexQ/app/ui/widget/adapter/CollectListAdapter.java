/*
 * Binds the collections list inside swipe rows whose menu reads the cancel-collect string. Entries
 * of type 7 use a course card layout, and tapping the card looks up the course content over the
 * network and then opens it in a web view. All other types use a plain name-and-avatar row.
 * Content layouts are chosen per view type because the base receives layout 0.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.CollectModel;
import com.velmenex.velmenexQ.api.model.CourseItemModel;
import com.velmenex.velmenexQ.api.service.CourseService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.activity.WebViewActivity;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectListAdapter extends BaseSwipMenuAdapter<CollectModel> {

    private onAdapterCallback clickListener;

    public CollectListAdapter(List<CollectModel> data) {
        super(0, data);
        // Registers view type 0 for ordinary collect rows and view type 1 for course cards. The
        // base adapter uses these ids to inflate content when its layoutId is 0.
        addItemType(0, R.layout.adapter_collect_item);
        addItemType(1, R.layout.adapter_coursedetail_item);
    }

    /**
     * Items of type 7 map to view type 1 and every other type maps to view type 0. For example, a
     * type 3 item gets the plain row.
     */
    @Override
    protected int getDefItemViewType(int position) {
        CollectModel model = (CollectModel) getItem(position);
        return model.type != 7 ? 0 : 1;
    }

    public void setAdapterCallback(onAdapterCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public String getMenuText() {
        return ResourcesUtil.getStringRes(R.string.cancle_collect);
    }


    @Override
    protected void swipeConvert(BaseViewHolder helper, final CollectModel model, final int position) {
        switch (helper.getItemViewType()) {
            case 0:
                // The divider is hidden only on the last row. With 5 items, position 4 hides it.
                helper.setVisible(R.id.dlv_divider, position != getItemCount() - 1);
                TextView mUsernmae = (TextView) helper.getView(R.id.tv_name);
                WTImageView mAvatar = (WTImageView) helper.getView(R.id.img_user_avatar);
                // Types 3 and 4 set both the title and the image. Type 5 sets neither. Any other
                // type sets only the title.
                switch (model.type) {
                    case 3:
                        mUsernmae.setText(model.title);
                        mAvatar.setImageURI(model.img);
                        break;
                    case 5:
                        break;
                    case 4:
                        mUsernmae.setText(model.title);
                        mAvatar.setImageURI(model.img);
                        break;
                    default:
                        mUsernmae.setText(model.title);
                        break;
                }
                break;
            case 1:
                TextView introduce = (TextView) helper.getView(R.id.tv_introduce);
                WTImageView mImageIntroduce = (WTImageView) helper.getView(R.id.wtiv_introduce);
                TextView mTime = (TextView) helper.getView(R.id.tv_time);
                mImageIntroduce.setImageURI(model.img, R.mipmap.new_image_default);
                mTime.setText(model.create_time);
                introduce.setText(model.title);
                helper.setOnClickListener(R.id.layout_course_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gotoWeb(model);
                    }
                });
                break;
        }
    }

    /**
     * Requests course content for the collected item's hotspot_id. The web view opens only after a
     * successful response.
     */
    private void gotoWeb(final CollectModel collectModel) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", collectModel.hotspot_id);
        CourseService.getCourseContentInfo(params, new OnNetListener() {
            // Failures are ignored here, so the tap has no visible effect.
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                // On success, parses the "result" field into a CourseItemModel. It then opens
                // WebViewActivity with that model, web type 1 and the course title.
                if (WTService.isRequestSuccessful(code)) {
                    CourseItemModel model = JSON.parseObject(response.getString("result"), CourseItemModel.class);
                    IntentUtil.openActivity(mContext, WebViewActivity.class)
                            .putSerializableExtra("intent_extra_serializable_key", model)
                            .putIntExtra("web_type_key", 1)
                            .putStringExtra("intent_extra_string_key", model.getCtitle())
                            .start();
                }
            }
        });
    }
}
