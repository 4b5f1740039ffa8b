/*
 * Screen where the user writes a message for one course and submits it. initActivity reads the
 * CourseItemModel passed in the launching intent, caps input at 3000 characters and wires the
 * title bar's right button to leavingMessage. A successful submit hands the new result id and the
 * text back to the caller through the activity result, then closes the screen.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.CourseItemModel;
import com.velmenex.velmenexQ.api.service.MessageApi;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.NumberFilterEditText;
import com.velmenex.velmenexQ.app.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LeavingMessageActivity extends TitleActivity {

	@BindView(R.id.NFedittext)
	NumberFilterEditText mText;

	@BindColor(R.color.sub_color_gray_aaaaaa)
	int curNumberColor;

	private int maxTextNumber;
	private CourseItemModel mCourseItemModel;

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_edittext;
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		mTitleViewBar.setTitle(R.string.leaving_message);
		
		// The course must be passed as a Serializable under this key. Its cid identifies the
		// course in the add request.
		mCourseItemModel = (CourseItemModel)getIntent().getExtras().getSerializable("intent_extra_serializable_key");

		maxTextNumber = 3000;

		mText.setHint("写下您的评论");
		mText.setMaxTextNumber(maxTextNumber);
		getTitleViewBar().setRightText(R.string.submit);
		getTitleViewBar().setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leavingMessage();
			}
		});
	}

	private void leavingMessage() {
		final String message = mText.getText().toString();
		// Empty text stops here with a toast, and no request is sent.
		if (TextUtils.isEmpty(message)) {
			ToastUtil.showToast(this, R.string.please_input_leaving_message);
		} else {
			Map<String, Object> params = new HashMap<>();
			params.put("message", message);
			params.put("cId", mCourseItemModel.getCid());
			MessageApi.addMessage(params, new OnNetListener() {

				@Override
				public void onError(String url, Map<String, Object> params, Exception ex) {
					ToastUtil.showToast(LeavingMessageActivity.this, R.string.net_fail_tip);
				}

				@Override
				public void onResponse(String url, Map<String, Object> params, String code, JSONObject jsonObj) {
					// The reply needs both a success code and a "result" key. Otherwise the screen
					// stays open and shows no message.
					if (WTService.isRequestSuccessful(code) && jsonObj.containsKey("result")) {
						Intent intent = new Intent();
						intent.putExtra("intent_extra_int_key", jsonObj.getIntValue("result"));
						intent.putExtra("intent_extra_string_key", message);
						// setResult comes before onBackPressed so that the result is in place when
						// the activity finishes and the caller receives it.
						setResult(RESULT_OK, intent);
						
						onBackPressed();
					}
				}
			});
		}
	}
}
