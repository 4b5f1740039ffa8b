/*
 * Collects the text of a report, or of an update, about one object and submits it. initActivity
 * reads a type and an object id from the intent, and the type selects the title, hint, length
 * limit and NumberFilterType. The title-bar submit button calls sendBack, which requires non-empty
 * text within range before sending userId, objId, type and content to QuestionService.addReport.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.QuestionService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.NumberFilterEditText;
import com.velmenex.velmenexQ.app.util.NumberFilterConfig;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ReportActivity extends TitleActivity {

    /**
     * Type codes arrive in the intent and are sent unchanged as "type": 0 to 3 are report kinds,
     * and 5 and 6 (there is no 4) use the larger update limit.
     */
    public static final int type_report_question = 0;
    public static final int type_report_answer = 1;
    public static final int type_report_user = 2;
    public static final int type_report_comment = 3;

    public static final int type_preson = 5;
    public static final int type_institution = 6;

    @BindView(R.id.NFedittext)
    NumberFilterEditText mSendBackText;
    private int objid;
    private int type;
    /**
     * Set by the switch in initActivity and left null when the type matches no case.
     */
    private NumberFilterConfig.NumberFilterType numberFilterType;
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_edittext;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // A missing type extra defaults to 0, which selects the question report.
        type = getIntent().getIntExtra("intent_extra_int_key", 0);
        objid = getIntent().getIntExtra("intent_extra_int_key_2", 0);
        switch (type) {
            case type_report_question:  // 举报问题
                setHeaderTitle(R.string.share_report_question);
                mSendBackText.setHint(R.string.report_content_tip);
                // Report types allow up to 140 characters; types 5 and 6 allow 300.
                mSendBackText.setMaxTextNumber(140);
                numberFilterType= NumberFilterConfig.NumberFilterType.REPORT;
                break;
            case type_report_answer: // 举报问答
                setHeaderTitle(R.string.share_report_problems);
                mSendBackText.setHint(R.string.report_content_tip);
                mSendBackText.setMaxTextNumber(140);
                numberFilterType= NumberFilterConfig.NumberFilterType.REPORT;
                break;
            case type_report_user:  // 举报用户
                setHeaderTitle(R.string.share_report_user);
                mSendBackText.setHint(R.string.report_content_tip);
                mSendBackText.setMaxTextNumber(140);
                numberFilterType= NumberFilterConfig.NumberFilterType.REPORT;
                break;
            case type_report_comment: // 举报评论
                setHeaderTitle(R.string.report_comment);
                mSendBackText.setHint(R.string.report_content_tip);
                mSendBackText.setMaxTextNumber(140);
                numberFilterType= NumberFilterConfig.NumberFilterType.REPORT;
                break;
            case type_preson:  // 榜单个人
                setHeaderTitle(R.string.update);
                mSendBackText.setHint(R.string.update_hint);
                mSendBackText.setMaxTextNumber(300);
                numberFilterType= NumberFilterConfig.NumberFilterType.BANGDAN_UPDATE;
                break;
            case type_institution:  // 榜单机构
                setHeaderTitle(R.string.update);
                mSendBackText.setHint(R.string.update_hint);
                mSendBackText.setMaxTextNumber(300);
                numberFilterType= NumberFilterConfig.NumberFilterType.BANGDAN_UPDATE;
                break;
        }
        getTitleViewBar().setRightText(R.string.submit);
        getTitleViewBar().setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBack();
            }
        });
    }

    private void sendBack() {
        String msg = mSendBackText.getText().toString();
        // Empty text only shows a toast and sends nothing.
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(this, R.string.submit_date_is_not_empty);
        } else {
            int msglength = msg.length();
            String  toastText  =   ResourcesUtil.getStringRes(R.string.content_length_format);
            // The length is checked against the range for numberFilterType, with
            // content_length_format as the message template; the request is built only if the
            // check passes.
            if(NumberFilterConfig.verifyTextRangeNumber(this,numberFilterType,msglength,toastText)){
                OnNetListener listener = new OnNetListener() {

                    @Override
                    public void onError(String url, Map<String, Object> params, Exception e) {
                        ToastUtil.showToast(ReportActivity.this, R.string.net_fail_tip);
                    }

                    @Override
                    public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                        // Any response closes the screen but only a success code shows the success
                        // toast; on onError the screen stays open with a network-failure toast.
                        if (WTService.isRequestSuccessful(code)) {
                            ToastUtil.showToast(ReportActivity.this, R.string.report_s);
                        }
                        finish();
                    }
                };
                Map<String, Object> params = new HashMap<>();
                params.put("userId", userDataUtil.getId());
                params.put("objId", objid);
                // The intent's type code is forwarded unchanged, so the same numbers decide the
                // server-side kind.
                params.put("type", type);
                params.put("content", msg);
                QuestionService.addReport(params, listener);
            }
        }
    }
}
