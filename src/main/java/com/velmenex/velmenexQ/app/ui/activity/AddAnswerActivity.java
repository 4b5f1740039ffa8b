/*
 * Screen for writing a new answer to a question, or for editing an existing answer when an
 * AnswerModel arrives in the intent. The user types into an editor that holds inline images. The
 * add-picture button hands picking to the ContentManager singleton, which reports back through
 * onContentLoaded and inserts the image. The title bar's complete button calls updateAnswer or
 * addAnswer, depending on whether a model was passed. Each validates the text and sends the
 * content, with local images as File params. On success it posts an UpdateEvent and closes the
 * screen.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.AnswerModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.QuestionService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.ImageEditText;
import com.velmenex.velmenexQ.app.ui.widget.TitleViewBar;
import com.velmenex.velmenexQ.app.ui.widget.VerticalImageSpan;
import com.velmenex.velmenexQ.app.util.KeyboardUtil;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.app.util.ToastUtil;
import com.velmenex.velmenexQ.base.util.SystemUtils;
import com.velmenex.velmenexQ.base.view.AutoScrollView;
import com.velmenex.velmenexQ.event.UpdateEvent;
import com.velmenex.velmenexQ.photos.ContentManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddAnswerActivity extends TitleActivity implements
		ContentManager.PickContentListener {

	@BindView(R.id.et_answer_content)
	ImageEditText mContent;

	@BindView(R.id.autoscrollview)
	AutoScrollView mScrollView;

	/**
	 * Holds the question id when adding; when editing it is replaced by the answer's own id from
	 * the model.
	 */
	private int id;
	private AnswerModel model;

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_add_answer;
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		if (SystemUtils.HAS_SDKVERSION_19) {
			new KeyboardUtil(AddAnswerActivity.this,
					ButterKnife.findById(this, R.id.ll_container));
		}

		// Defaults to 0 when the extra is absent.
		id = getIntent().getIntExtra("intent_extra_int_key", 0);
		this.model = (AnswerModel) getIntent().getSerializableExtra(
				"intent_extra_serializable_key");
		if (model != null) { // 回答的编辑
			id = model.id;
			mContent.setText(model.content);
			mContent.updateText();
			setHeaderTitle(R.string.edit_answer);
		} else {
			setHeaderTitle(R.string.add_answer);
		}

		// Registers this screen as the singleton's callback target; this must happen before start
		// is called in onClickEvent, or picked images would not reach onContentLoaded.
		ContentManager.getInstance().setPickContentListener(this);

		TitleViewBar titleViewBar = getTitleViewBar();
		titleViewBar.setRightText(R.string.complete);
		titleViewBar.setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (model != null) {
					updateAnswer();
				} else {
					addAnswer();
				}

			}
		});
	}

	@OnClick(R.id.tv_addpic)
	void onClickEvent() {
		// Counts image spans in the whole text to cap attachments: with 9 images the picker opens,
		// with 10 a toast is shown instead.
		VerticalImageSpan[] img = mContent.getText().getSpans(0,
				mContent.getText().toString().length(), VerticalImageSpan.class);
		int imageSize;
		if (img == null)
			imageSize = 0;
		else
			imageSize = img.length;

		if (imageSize >= 10) {
			ToastUtil.showToast(AddAnswerActivity.this, ResourcesUtil
					.getStringRes(R.string.upload_image_max_count_format,
							10));
		} else {
			ContentManager.getInstance().start(AddAnswerActivity.this, false);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so ContentManager can process the picker's result and call back
		// onContentLoaded or onError.
		ContentManager.getInstance()
				.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 更新回答
	 */
	private void updateAnswer() {
		String mContentStr = mContent.getText().toString();

		// Unlike addAnswer, the bounds here apply to the raw text length, so image markup and
		// newlines count toward the 5 to 30000 range.
		if (TextUtils.isEmpty(mContentStr) || mContentStr.length() < 5
				|| mContentStr.length() > 30000) {
			ToastUtil.showToast(
					this,
					ResourcesUtil.getStringRes(R.string.answer_content_format,
							5, 30000));
		} else {
			showLoadingDialog();
			int imgsize = 0;
			// Spans are read before replaceAllIMG2 rewrites the string, since they belong to the
			// editor's text and carry each image's path.
			VerticalImageSpan[] img = mContent.getText().getSpans(0,
					mContentStr.length(), VerticalImageSpan.class);
			if (img != null)
				imgsize = img.length;
			mContentStr = StringUtil.replaceAllIMG2(mContentStr);

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userDataUtil.getId());
			params.put("content", mContentStr);
			params.put("answerId", id);

			int imageCount = 0;
			// Only images with local paths are attached; ones already on the server (http prefix)
			// are skipped. Keys keep the span index, so for spans [http…, /sdcard/a.jpg] the file
			// goes under answerImg1 and imgCount is 1.
			for (int i = 0; i < imgsize; i++) {
				String path = img[i].url;
				if (!path.startsWith("http")) {
					imageCount++;
					File file = new File(path);
					params.put("answerImg" + i, file);
				}
			}

			params.put("imgCount", imageCount);

			QuestionService.updAnswer(params, new OnNetListener() {
				@Override
				public void onCommen(String url, Map<String, Object> params) {
					super.onCommen(url, params);
					dismssLoadingDialog();
				}

				@Override
				public void onResponse(String url,
						Map<String, Object> params, String code,
						JSONObject response) {
					// Only a successful code posts the event and closes the screen; on failure the
					// editor stays open with its text.
					if (WTService.isRequestSuccessful(code)) {
						// The second argument is 1 here and 2 in addAnswer.
						EventBus.getDefault().post(
								new UpdateEvent(0, 1, null));
						finish();
					}
				}

				@Override
				public void onError(String url, Map<String, Object> params,
						Exception e) {
				}
			});
		}
	}

	/**
	 * 添加回答
	 */
	private void addAnswer() {
		String mContentStr = mContent.getText().toString();
		// Each img tag counts as a single character and newlines are dropped: "<img
		// src=\"a\"/>abc\n" becomes " abc", length 4, which is rejected.
		int num = mContentStr.replaceAll("<img[^>]*/>", " ").replaceAll("\\n", "")
				.length();
		if (num < 5 || num > 30000) {
			ToastUtil.showToast(
					this,
					ResourcesUtil.getStringRes(R.string.add_answer_max_format,
							5, 30000));
		} else {
			showLoadingDialog();
			int imgsize = 0;
			VerticalImageSpan[] img = mContent.getText().getSpans(0,
					mContentStr.length(), VerticalImageSpan.class);
			if (img != null)
				imgsize = img.length;

			mContentStr = StringUtil.replaceAllIMG2(mContentStr);
			
			Map<String, Object> params = new HashMap<>();
			params.put("userId", userDataUtil.getId());
			params.put("content", mContentStr);
			params.put("questionId", id);
			// Every image span is sent here, so imgCount equals the span count and the keys run
			// answerImg0 to answerImg(n-1).
			params.put("imgCount", imgsize);
			for (int i = 0; i < imgsize; i++) {
				File file = new File(img[i].url);
				params.put("answerImg" + i, file);
			}

			QuestionService.addAnswer(params, new OnNetListener() {

				@Override
				public void onCommen(String url, Map<String, Object> params) {
					super.onCommen(url, params);
					// Closes the loading dialog opened before the request.
					dismssLoadingDialog();
				}

				@Override
				public void onResponse(String url,
						Map<String, Object> params, String code,
						JSONObject response) {
					if (WTService.isRequestSuccessful(code)) {
						ToastUtil.showToast(AddAnswerActivity.this,
								R.string.publish_s);

						EventBus.getDefault().post(
								new UpdateEvent(0, 2, null));
						finish();
					}
				}

				@Override
				public void onError(String url, Map<String, Object> params,
						Exception e) {
				}
			});
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets ContentManager keep its picking state if the activity is recreated while the picker
		// is open.
		ContentManager.getInstance().onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		ContentManager.getInstance().onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onContentLoaded(final Uri uri, String contentType) {
		// The image is inserted by the local file path of the picked URI; the update and add
		// requests later read this path back from the span's url.
		mContent.insertImage(uri.getPath());

		// The scroll is posted 500 ms later rather than run at once, so the editor has time to
		// grow with the new image before jumping to the bottom.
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
	public void onCanceled() {

	}

	@Override
	public void onError(String error) {
		// Shows the picker's error message to the user.
		ToastUtil.showToast(this, error);
	}
}
