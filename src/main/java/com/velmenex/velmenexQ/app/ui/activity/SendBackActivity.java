/*
 * Feedback screen where the user writes text in an image-capable editor, adds up to three pictures
 * through the shared ContentManager picker, and submits from the title bar. initActivity registers
 * this activity as the picker's listener and draws the first counter. Each edit recounts the
 * characters, and picked images are inserted into the text as spans. sendBack turns the text and
 * those spans into one upload request, and a successful reply closes the screen. Activity results
 * and saved state are forwarded to the same picker singleton so a pick survives the round trip.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.service.AccountService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.ImageEditText;
import com.velmenex.velmenexQ.app.ui.widget.VerticalImageSpan;
import com.velmenex.velmenexQ.app.util.KeyboardUtil;
import com.velmenex.velmenexQ.app.util.NumberFilterConfig;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.app.util.ToastUtil;
import com.velmenex.velmenexQ.base.util.SystemUtils;
import com.velmenex.velmenexQ.base.view.AutoScrollView;
import com.velmenex.velmenexQ.photos.ContentManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SendBackActivity extends TitleActivity implements ContentManager.PickContentListener {

	@BindView(R.id.et_answer_content)
	ImageEditText mContent;

	@BindView(R.id.autoscrollview)
	AutoScrollView mScrollView;

	@BindView(R.id.tv_textnumber)
	TextView mTextView;
	@BindColor(R.color.sub_color_title)
	int curNumberColor;

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_sendback;
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		// The keyboard helper is attached to the container only when the SDK 19 flag is set.
		if (SystemUtils.HAS_SDKVERSION_19) {
			new KeyboardUtil(this, ButterKnife.findById(this, R.id.ll_container));
		}
		setHeaderTitle(R.string.sendback);
		mContent.setHint(R.string.sendback_hint);
		getTitleViewBar().setRightText(R.string.submit);
		getTitleViewBar().setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendBack();
			}
		});
		// This must run before onClickEvent calls start; otherwise picked content has no listener
		// to reach.
		ContentManager.getInstance().setPickContentListener(this);
		handleTextNumber();
	}

	@OnTextChanged(value = R.id.et_answer_content, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	void afterTextChanged(Editable s) {
		handleTextNumber();
	}

	@OnClick(value = R.id.tv_addpic)
	void onClickEvent() {
		int pictureNum = 0;
		// Pictures are counted as VerticalImageSpan objects over the whole text, and a null result
		// counts as zero.
		VerticalImageSpan[] img = mContent.getText().getSpans(0, mContent.getText().toString().length(), VerticalImageSpan.class);
		if(img == null){
			pictureNum = 0;
		}else{
			pictureNum = img.length;
		}

		// With 3 spans already present, the toast reports the limit of 3 and the picker is not
		// opened.
		if(pictureNum >= 3) {
			ToastUtil.showToast(SendBackActivity.this, ResourcesUtil.getStringRes(R.string.upload_image_max_count_format, 3));
		}
		else{
			ContentManager.getInstance().start(this, false);
		}
	}

	private void sendBack() {
		int imgsize = 0;
		String mContentStr = mContent.getText().toString();
		// Image tags and newlines are stripped before counting, so "hi\n<img src=a/>" counts 2.
		// The count is checked against the QUESTION_SENDBACK range, which shows toastText when it
		// is out of range.
		int num = mContentStr.replaceAll("<img[^>]*/>", "").replaceAll("\\n", "").length();
		String toastText = ResourcesUtil.getStringRes(R.string.content_length_format);
		if (NumberFilterConfig.verifyTextRangeNumber(this, NumberFilterConfig.NumberFilterType.QUESTION_SENDBACK, num, toastText)) {
			showLoadingDialog();
			// Span ends use the length of the text before replaceAllIMG2, since the spans belong
			// to the unchanged editor text.
			VerticalImageSpan[] img = mContent.getText().getSpans(0, mContentStr.length(), VerticalImageSpan.class);
			if(img != null){
				imgsize = img.length;
			}
			mContentStr = StringUtil.replaceAllIMG2(mContentStr);
			Map<String,Object> params = new HashMap<>();
			params.put("content",mContentStr);
			params.put("imgCount",imgsize);
			// Each image becomes its own file entry, keyed answerImg0, answerImg1 and so on, and
			// imgCount says how many keys there are. With no spans the loop adds nothing.
			for(int i = 0;i < imgsize;i++){
				File file = new File(img[i].url);
				String s = "answerImg" + i;
				params.put(s,file);
			}
			AccountService.uploadFeedbackImg(params, new OnNetListener() {
				@Override
				public void onCommen(String url, Map<String, Object> params) {
					super.onCommen(url, params);
					dismssLoadingDialog();
				}
				@Override
				public void onError(String url, Map<String, Object> params, Exception e) {
				}
				@Override
				public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
					// The screen finishes only on a success code. Any other code leaves the text
					// in place for another try.
					if (WTService.isRequestSuccessful(code)) {
						ToastUtil.showToast(SendBackActivity.this, R.string.submit_s);
						SendBackActivity.this.finish();
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ContentManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ContentManager.getInstance().onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		ContentManager.getInstance().onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onContentLoaded(Uri uri, String contentType) {

		mContent.insertImage(uri.getPath());
		// The scroll waits 500 ms, so it runs after the inserted image has had time to enlarge the
		// content.
		mScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mScrollView.fullScroll(View.FOCUS_DOWN);
			}
		}, 500);
	}

	@Override
	public void onLoadContentProgress(int loadPercent) {
	}

	@Override
	public void onError(String error) {
		ToastUtil.showToast(SendBackActivity.this, error);
	}

	@Override
	public void onCanceled() {
	}

	private void handleTextNumber() {
		// Uses the same stripping as sendBack, so the counter and the submit check agree.
		int number = mContent.getText().toString().replaceAll("<img[^>]*/>", "").replaceAll("\\n", "").length();
		SpannableStringBuilder builder = new SpannableStringBuilder(number + "/140");

		// Only the digits before the slash are coloured. For 12 the span covers indices 0 to 2,
		// leaving "/140" in the default colour.
		builder.setSpan(new ForegroundColorSpan(curNumberColor), 0, String.valueOf(number).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView.setText(builder);
	}

}
