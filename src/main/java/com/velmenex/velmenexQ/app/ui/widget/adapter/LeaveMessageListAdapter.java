/*
 * Shows the user's own course comments, each with the course title, a create time and like count
 * line, the comment text, a lecturer reply area and delete and expand controls. Comment text
 * longer than four lines is folded to four lines, and the expanded state is kept on the model so
 * it survives rebinding. Delete taps go to the optional callback, while tapping the title area
 * loads the course through CourseService and opens it in WebViewActivity. That path casts the
 * adapter's mContext to BaseActivity to show and hide a loading dialog.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.CourseItemModel;
import com.velmenex.velmenexQ.api.model.LeaveMessageModel;
import com.velmenex.velmenexQ.api.service.CourseService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.activity.BaseActivity;
import com.velmenex.velmenexQ.app.ui.activity.WebViewActivity;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaveMessageListAdapter extends BaseQuickAdapter<LeaveMessageModel> {
    private onAdapterCallback clickListener;

    public LeaveMessageListAdapter(List<LeaveMessageModel> data) {
        super(R.layout.adapter_leavemessage_item, data);
    }

    public void setAdapterCallback(onAdapterCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LeaveMessageModel model, final int position) {
        ViewGroup mTitleLayout = helper.getView(R.id.layout_course_title);
        mTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the full course before navigating, since the comment model carries only
                // the course ID.
                getCourseItemModel(model);
            }
        });

        final TextView mCourseTitle = helper.getView(R.id.tv_course_title);
        TextView mCourseInfo = helper.getView(R.id.tv_course_note);
        final TextView mContent = helper.getView(R.id.tv_leave_message_content);
        final TextView mShowAll = helper.getView(R.id.tv_show_all);
        TextView mDel = helper.getView(R.id.tv_message_del);

        ViewGroup mReplyLayout = helper.getView(R.id.layout_course_reply);
        TextView mReplyContent = helper.getView(R.id.tv_course_reply);
        TextView mReplyTime = helper.getView(R.id.tv_course_reply_time);

        mCourseTitle.setText(model.title);
        // Joins a fixed prefix, the create time and a formatted like count into one line.
        mCourseInfo.setText("编写于" + model.create_time + "  " + ResourcesUtil.getStringRes(R.string.likes_format, model.applaudCount));

        // Visibility is decided by reply_lecturer, while the text shown comes from reply and
        // reply_time.
        mReplyLayout.setVisibility(TextUtils.isEmpty(model.reply_lecturer) ? View.GONE : View.VISIBLE);
        SpannableStringBuilder builder = new SpannableStringBuilder("讲师回复:"+model.reply);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResourcesUtil.getColor(R.color.sub_color_blue));
        // Colors only characters 0 to 3 of the fixed label prefix, so the colon after them and the
        // reply text keep the default color.
        builder.setSpan(foregroundColorSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mReplyContent.setText(builder);
        mReplyTime.setText(model.reply_time);

        mContent.setText(StringUtil.getString(model.content));
        // Resets to unlimited lines before measuring, because a recycled view may still carry a
        // four-line limit from an earlier row and would then report at most four lines.
        mContent.setMaxLines(Integer.MAX_VALUE);

        // Runs after layout, since getLineCount is only meaningful once the text has been laid out
        // at its width.
        mContent.post(new Runnable() {
            @Override
            public void run() {
                int line = mContent.getLineCount();
                // Example: a comment of 6 laid-out lines shows the toggle and folds to 4 unless
                // model.isexpand is true; a comment of 3 lines hides the toggle.
                if (line > 4) {
                    mShowAll.setVisibility(View.VISIBLE);
                    mShowAll.setSelected(model.isexpand);
                    if (model.isexpand) {
                        mContent.setMaxLines(Integer.MAX_VALUE);
                        mShowAll.setText(R.string.minify);
                    } else {
                        mShowAll.setText(R.string.view_all);
                        mContent.setMaxLines(4);
                    }
                } else {
                    mShowAll.setVisibility(View.GONE);
                }
            }
        });

        mShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the state on the model so the post() check above restores the same state
                // when the row is rebound.
                model.isexpand = !model.isexpand;
                mShowAll.setSelected(model.isexpand);
                if (model.isexpand) {
                    mShowAll.setText(R.string.minify);
                    mContent.setMaxLines(Integer.MAX_VALUE);
                    // Asks for a new layout so the row height follows the new line limit.
                    mContent.requestLayout();
                } else {
                    mShowAll.setText(R.string.view_all);
                    mContent.setMaxLines(4);
                    mContent.requestLayout();
                }
            }
        });

        mDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCallback(v, position, model);
                }
            }
        });
    }

    /**
     * Requests course details by the comment's course_id and, on a successful response that has a
     * result, opens WebViewActivity with the parsed CourseItemModel, web type 1 and the course
     * title as extras.
     */
    private void getCourseItemModel(LeaveMessageModel model) {
        ((BaseActivity) mContext).showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", model.course_id);
        CourseService.getCourseContentInfo(params, new OnNetListener() {

            @Override
            public void onCommen(String url, Map<String, Object> params) {
                // Dismisses the loading dialog shown above, inside the listener's onCommen
                // callback.
                super.onCommen(url, params);
                ((BaseActivity) mContext).dismssLoadingDialog();
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {

                // Needs both a successful code and a result key; otherwise nothing opens and the
                // user stays on the list.
                if (WTService.isRequestSuccessful(code) &&
                        response.containsKey("result")) {
                    // This local model is the parsed course and shadows the comment parameter of
                    // the same name.
                    CourseItemModel model = JSON.parseObject(response.getString("result"), CourseItemModel.class);

                    final String ctitle = model.getCtitle();
                    Logger.d(ctitle);
                    IntentUtil.openActivity(mContext, WebViewActivity.class).putSerializableExtra
                            ("intent_extra_serializable_key", model)
                            .putIntExtra("web_type_key", 1)
                            .putStringExtra("intent_extra_string_key", ctitle)
                            .start();
                }
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }
        });
    }
}
