/*
 * Renders a string containing HTML-style img tags as a vertical stack of child views: text runs
 * become inflated TextViews and each http image source becomes an ImageView loaded through Fresco.
 * setText matches the tags with a regex, records their sources in mImageUrl and adds children in
 * content order, and addImageView reads that array back by image number. A touch hook posts a
 * long-press runnable that shows a popup for the stored content. Movement, release or the window
 * being hidden cancels the runnable, and hiding the window also dismisses an open popup.
 */
package com.velmenex.velmenexQ.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.FrescoUtil;
import com.velmenex.velmenexQ.base.view.RoundedDrawable;
import com.velmenex.velmenexQ.imageloader.FrescoZoomPostprocessor;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageTextContainer extends AutoLinearLayout {

  /**
   * Fixed pixel distance, not scaled by density; movement beyond it on either axis counts as a
   * scroll and cancels the long press.
   */
  private static final int TOUCH_SLOP = 20;
  /**
   * Last popup shown by the long press, kept so it can be dismissed when the window is hidden.
   */
  private PopupWindow mPopupWindow;
  private int mLastMotionX;
  private int mLastMotionY;
  private boolean isMoved;

  private CharSequence mData = null;
  private String[] mImageUrl = null;
  private Runnable mLongPressRunnable = null;
  /**
   * Read by addTextView, so it only affects TextViews created after it is set.
   */
  private Boolean supportMovementMethod = false;

  public ImageTextContainer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public ImageTextContainer(Context context) {
    this(context, null);
  }

  public ImageTextContainer(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void init() {
    setDrawingCacheEnabled(false);
    setClipChildren(false);
    setOrientation(VERTICAL);
    // Long press shows a popup for the current content
    mLongPressRunnable = new Runnable() {

      @Override
      public void run() {
        mPopupWindow = Common.showPopupWindow(ImageTextContainer.this, mData);
      }
    };
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    int x = (int) ev.getX();
    int y = (int) ev.getY();
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mLastMotionX = x;
        mLastMotionY = y;
        isMoved = false;
        // The runnable fires after the system long-press timeout unless a later MOVE, UP or CANCEL
        // removes it first.
        postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
        break;
      case MotionEvent.ACTION_MOVE:
        if (!isMoved) {
          // Compared against the DOWN position only, so a drift from x 100 to 125 (25 > 20)
          // cancels the long press even if the finger later returns.
          if (Math.abs(mLastMotionX - x) > TOUCH_SLOP ||
              Math.abs(mLastMotionY - y) > TOUCH_SLOP) {
            // This gesture is a scroll
            isMoved = true;
            removeCallbacks(mLongPressRunnable);
          }
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        removeCallbacks(mLongPressRunnable);
        break;
    }
    // Children get the event first, but true is returned whatever they did, so this view always
    // reports the event as handled.
    super.dispatchTouchEvent(ev);
    return true;
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    // Hiding the window cancels a pending long press and closes an open popup, so neither outlives
    // the visible content.
    if (visibility == View.GONE || visibility == View.INVISIBLE) {
      removeCallbacks(mLongPressRunnable);
      if (mPopupWindow != null && mPopupWindow.isShowing()) {
        mPopupWindow.dismiss();
      }
    }
  }

  public void setText(CharSequence content) {
    try {
      // Identical content returns early without rebuilding; because mData is set before parsing,
      // this holds even if an earlier build threw.
      if (TextUtils.isEmpty(content) || content.equals(mData)) {
        return;
      }
      this.mData = content;
      removeAllViews();
      int index = 0;
      int len = content.length();
      SpannableStringBuilder style = new SpannableStringBuilder(content);
      // Group 1 captures the src value inside single or double quotes; the span covers the whole
      // tag, so the tag text is cut out of the text runs.
      Pattern pattern = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
      Matcher matcher = pattern.matcher(content);
      List<ImageSpan> imgAry = new ArrayList<>();
      while (matcher.find()) {
        String imgPath = matcher.group(1);
        // Only sources starting with http, which includes https, become images; other img tags
        // stay inside the surrounding text.
        if (imgPath.startsWith("http")) {
          ImageSpan span = new ImageSpan(getContext(), Uri.parse(imgPath));
          style.setSpan(span, matcher.start(), matcher.end(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          imgAry.add(span);
        }
      }
      int imgsize = imgAry.size();
      if (imgsize <= 0) {
        // With no accepted image tags the whole content goes into a single TextView at index 0.
        addTextView(content, index);
      } else {
        int pos = 0;
        mImageUrl = new String[imgsize];
        for (int i = 0; i < imgsize; i++) {
          ImageSpan img = imgAry.get(i);
          // An ImageSpan built from a Uri reports that Uri's string as its source, so mImageUrl[i]
          // is the i-th accepted src in match order.
          mImageUrl[i] = img.getSource();
          int start = style.getSpanStart(img);
          if (pos < start) {
            CharSequence sequence = style.subSequence(pos, start);
            // index counts the children added so far, so text before the first tag lands at 0,
            // that image at 1 and the next text run at 2.
            addTextView(sequence, index++);
          }
          int end = style.getSpanEnd(img);
          addImageView(i, index++);
          pos = end + 1;
        }
        // Trailing text is added only after at least one tag (pos > 0) and only when characters
        // remain before len.
        if (pos > 0 && pos < len) {
          addTextView(style.subSequence(pos, len), index);
        }
        requestLayout();
        invalidate();
      }

    } catch (Exception e) {
      // Any exception is only printed; views already added stay in place.
      e.printStackTrace();
    }
  }

  private void addTextView(CharSequence text, int index) {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_text_item, null);
    TextView tv = (TextView) view.findViewById(R.id.tv_content);
    addView(view, index);
    // toString drops any spans carried by the content.
    tv.setText(text.toString());
    if (supportMovementMethod) {
      changeLink(tv);
    }
  }

  private void addImageView(int index, int pos) {
    ImageView iv = (ImageView) LayoutInflater
        .from(getContext()).inflate(R.layout.widget_image_item, null);
    addView(iv, pos);
    // mImageUrl[index] has already been filled, because setText stores the source in the same loop
    // step before calling this.
    setImage(iv, mImageUrl[index]);
  }

  private void setImage(final ImageView iv, String picUrl) {
    if (picUrl == null || picUrl.trim().length() <= 0) {
      return;
    }
    iv.setVisibility(View.VISIBLE);
    // The target width is what AutoUtils derives from 693, and it is passed to the zoom
    // postprocessor.
    int with = AutoUtils.getPercentWidthSize(693);
    // The placeholder shows while loading and is set again if the load fails.
    iv.setImageResource(R.mipmap.new_home_banner_default);
    Uri uri = Uri.parse(picUrl);
    FrescoUtil.getBitmapWithProcessor(uri, getContext(), 0, 0,
        new FrescoZoomPostprocessor(with),
        new FrescoUtil.BitmapListener() {
          @Override
          public void onSuccess(Bitmap bitmap) {
            // On success the decoded bitmap replaces the placeholder as a rounded drawable.
            iv.setImageDrawable(RoundedDrawable.fromBitmap(bitmap));
          }

          @Override
          public void onFail() {
            iv.setImageResource(R.mipmap.new_home_banner_default);
          }
        });
  }

  public void setSupportMovementMethod(Boolean supportMovementMethod) {
    this.supportMovementMethod = supportMovementMethod;
  }

  private void changeLink(TextView tv) {
  }

  /**
   * Returns the last content accepted by setText, or null before any non-empty call.
   */
  public CharSequence getmData() {
    return mData;
  }
}
