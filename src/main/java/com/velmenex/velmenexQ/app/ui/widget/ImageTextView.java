/*
 * Vertical, bottom-centered layout that pairs a label with an image inflated from a layout
 * resource. It is configured from ImageTextLayout attributes and passes its selection state down
 * to its children.
 */
package com.velmenex.velmenexQ.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.zhy.autolayout.AutoLinearLayout;

public class ImageTextView extends AutoLinearLayout {
  private final TextView mText;
  private final ImageView mImage;
  private final View mContentView;

  public ImageTextView(Context context) {
    this(context, null);
  }

  public ImageTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOrientation(VERTICAL);
    setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    // Attributes are read by index: 0 is the drawable, 1 the text and 3 the text color, which
    // falls back to white.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageTextLayout, defStyleAttr, 0);
    final Drawable drawable = a.getDrawable(0);
    final String string = a.getString(1);
    final int color = a.getColor(3, Color.WHITE);
    mContentView = inflate(context, R.layout.widget_image_text_layout, this);
    mText = (TextView) findViewById(R.id.tv_layout_text);
    mText.setTextColor(color);
    // Empty or missing text leaves the layout's own text in place.
    if (!TextUtils.isEmpty(string)) {
      setText(string);
    }
    mImage = (ImageView) findViewById(R.id.iv_layout_img);
    if (drawable != null) {
      // mutate gives this view its own drawable state, so changes made here do not carry over to
      // other users of the same resource.
      setImageDrawable(drawable.mutate());
    }
  }

  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
    // Selection is passed to each direct child, so selector drawables and colors in the inflated
    // layout follow this view's state.
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).setSelected(selected);
    }
  }

  public void setText(CharSequence charSequence) {
    mText.setText(charSequence);
  }

  public void setText(int resId) {
    mText.setText(resId);
  }

  public void setImageResource(int resource) {
    mImage.setImageResource(resource);
  }

  public void setImageDrawable(Drawable drawable) {
    mImage.setImageDrawable(drawable);
  }

}
