/*
 * Rotates a list of question texts vertically through a TextSwitcher, one at a time, with a
 * slide-up animation and a fixed pause between items. Call setAnimTime first, since it installs
 * the factory whose makeView builds the two TextViews from the current size, padding and colour.
 * Call setTextStillTime next, because it creates the Handler. startAutoScroll and stopAutoScroll
 * then post messages to that Handler. Each start message shows the next question and posts itself
 * again after the pause.
 */
package com.velmenex.velmenexQ.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.QuestionModel;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private float mTextSize = 16; //px
	private int mPadding = 5; //px
	private int textColor = 0xff000000;
	private Context mContext;

	private static final int FLAG_START_AUTO_SCROLL = 0;
	private static final int FLAG_STOP_AUTO_SCROLL = 1;

	private Handler handler;
	private ArrayList<QuestionModel> quesstionList;

	private OnItemClickListener itemClickListener;

	/**
	 * Starts at -1 so that the first increment selects index 0.
	 */
	private int currentId = -1;

	public VerticalTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

		quesstionList = new ArrayList<QuestionModel>();
	}

	/**
	 * makeView reads these values only when the switcher builds its views, so they must be set
	 * before setAnimTime; setAnimTime then overwrites size and colour anyway.
	 */
	public void setText(float textSize, int padding, int textColor) {
		this.mTextSize = textSize;
		this.mPadding = padding;
		this.textColor = textColor;
	}

	public VerticalTextview(Context context) {
		this(context, null);
		this.mContext = context;
	}

	/**
	 * Size and colour are set before setFactory because the factory builds its views right away
	 * with the current fields.
	 */
	public void setAnimTime(long animDuration) {

		mTextSize = AutoUtils.getPercentHeightSize(30);
		textColor = ResourcesUtil.getColor(R.color.sub_color_content);

		setFactory(this);
		Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.text_slide_in_bottom);
		in.setDuration(animDuration);
		in.setInterpolator(new LinearInterpolator());
		Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.text_slide_out_up);
		out.setDuration(animDuration);
		out.setInterpolator(new LinearInterpolator());
		setInAnimation(in);
		setOutAnimation(out);
	}

	/**
	 * @param time 停留时间
	 */
	public void setTextStillTime(final long time) {

		// startAutoScroll and stopAutoScroll use this handler, so this method must run before
		// either of them.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case FLAG_START_AUTO_SCROLL:

						if (quesstionList.size() > 0) {
							// The index wraps with modulo. With 3 questions, currentId runs 0, 1,
							// 2, 3 and picks items 0, 1, 2, 0. An empty list shows nothing but
							// keeps rescheduling.
							currentId++;
							// 轮询取得数据
							setText(quesstionList.get(currentId % quesstionList.size()).questions);
						}
						// 循环发送，形成周期性线程
						handler.sendEmptyMessageDelayed(FLAG_START_AUTO_SCROLL, time);
						break;
					case FLAG_STOP_AUTO_SCROLL:
						// 移除
						handler.removeMessages(FLAG_START_AUTO_SCROLL);
						break;
				}
			}
		};
	}

	public void setTextList(List<QuestionModel> titles) {
		quesstionList.clear();
		quesstionList.addAll(titles);
		// Resetting makes the next tick show the first new question.
		currentId = -1;
	}

	/**
	 * 开启轮询
	 */
	public void startAutoScroll() {
		handler.sendEmptyMessage(FLAG_START_AUTO_SCROLL);
	}

	/**
	 * 停止轮询
	 */
	public void stopAutoScroll() {
		// The stop message is queued behind any pending start message; its handler then removes
		// later scheduled starts.
		handler.sendEmptyMessage(FLAG_STOP_AUTO_SCROLL);
	}

	@Override
	public View makeView() {
		TextView t = new TextView(mContext);
		t.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		t.setMaxLines(2);
		t.setEllipsize(TextUtils.TruncateAt.END);
		t.setPadding(mPadding, mPadding, mPadding, mPadding);
		t.setTextColor(textColor);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		return t;
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(int index);
	}
}
