/*
 * Wraps an EditText with a live count/max counter. The widget registers itself as the text
 * watcher, and every edit, new maximum or new count color rebuilds the counter. setMaxTextNumber
 * also caps input with a length filter. On SDK 19 and above, a keyboard helper is attached to a
 * bottom view in the inflated layout.
 */
package com.velmenex.velmenexQ.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.util.KeyboardUtil;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.base.util.SystemUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberFilterEditText extends AutoLinearLayout implements TextWatcher {
  private EditText mEditText;
  private TextView mTextView;
  /**
   * Shown as the denominator; it is 0 until setMaxTextNumber is called, and no length cap applies
   * before then.
   */
  private int maxTextNumber = 0;
  /**
   * Colors only the count part; the /max part keeps the counter TextView's own color.
   */
  private int curNumberColor = Color.BLACK;

  public NumberFilterEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public NumberFilterEditText(Context context) {
    this(context, null);
  }

  public NumberFilterEditText(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void init(Context context) {
    // The default count color comes from a resource and replaces the field's BLACK initializer.
    curNumberColor = ResourcesUtil.getColor(R.color.sub_color_title);
    inflate(context, R.layout.layout_numberfilter_edittext, this);
    mEditText = ButterKnife.findById(this, R.id.etittext);
    mTextView = ButterKnife.findById(this, R.id.tv_textnumber);
    if (SystemUtils.HAS_SDKVERSION_19) {
      // The context must be an Activity, as it is cast here.
      new KeyboardUtil((Activity) context, ButterKnife.findById(this, R.id.keyboardbottomview));
    }
    mEditText.addTextChangedListener(this);
  }

  public void setMaxTextNumber(int maxTextNumber) {
    this.maxTextNumber = maxTextNumber;
    // Replaces every filter on the EditText with this single one; a maximum of 0 blocks all input.
    mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxTextNumber)});
    handleTextNumber();
  }

  public void setHint(int hint) {
    mEditText.setHint(hint);
  }

  public void setHint(CharSequence hint) {
    mEditText.setHint(hint);
  }

  public void setTextSize(int size) {
    // size is taken in pixels, not sp.
    mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
  }

  public void setTextColor(int color) {
    mEditText.setTextColor(color);
  }

  public void setMaxTextNumberColor(int color) {
    this.mTextView.setTextColor(color);
  }

  public void setCurTextNumberColor(int color) {
    this.curNumberColor = color;
    handleTextNumber();
  }

  public void setText(CharSequence charSequence) {
    mEditText.setText(charSequence);
  }

  public Editable getText() {
    return mEditText.getText();
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Runs after each edit, so the counter follows the current length.
    handleTextNumber();
  }

  private void handleTextNumber() {
    int number = mEditText.getText().length();
    // For example, 12 characters with a maximum of 200 give 12/200, and the span colors the first
    // two characters, the 12.
    SpannableStringBuilder builder = new SpannableStringBuilder(number + "/" + maxTextNumber);
    builder.setSpan(new ForegroundColorSpan(curNumberColor), 0,
        String.valueOf(number).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    mTextView.setText(builder);
  }

  private InputFilter chineseFilter() {
    return new InputFilter() {
      String regEx = "[\\u4e00-\\u9fa5]";

      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //获取即将被输入到TextView中的内容和字数
        float dest_len = dest.toString().length()
            + getChineseCount(dest.toString());
        //任何的替换和输入均不能超过最大长度
        float source_len = source.toString().length()
            + getChineseCount(source.toString());
        if ((dest_len + source_len) > 10) {
          Logger.i("已经达到字数限制范围");
          source = "";
        }
        return source;
      }

      /**
       * 获取汉字的数量
       */
      private float getChineseCount(String str) {
        float count = 0;
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        while (m.find()) {
          for (int i = 0; i <= m.groupCount(); i++) {
            count = count + 1;
          }
        }
        return count;
      }
    };
  }
}
