/*
 * An EditText that keeps images as <img src="..."> tags in its text and draws each tag as a bitmap
 * span once its image loads. updateText scans every tag, drops the old image spans and loads each
 * source through Fresco: from the network when the path starts with "http", and from a file
 * otherwise. insertImage writes a new tag and a newline at the cursor, then loads that file. Each
 * load first covers its tag with a plain marker span, and setImageSpan later reads the marker's
 * current range and attaches the image only if that range still holds the same tag text.
 */
package com.velmenex.velmenexQ.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.orhanobut.logger.Logger;
import com.velmenex.velmenexQ.app.util.FrescoUtil;
import com.velmenex.velmenexQ.base.view.RoundedDrawable;
import com.velmenex.velmenexQ.imageloader.FrescoZoomPostprocessor;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageEditText extends AppCompatEditText {

   public ImageEditText(Context context) {
      super(context);
   }

   public ImageEditText(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public ImageEditText(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   private void init(AttributeSet attrs) {
   }

   @Override
   protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
      super.onTextChanged(text, start, lengthBefore, lengthAfter);
   }

   public void updateText() {
      String text = getText().toString();
      // Empty text has no tags, so the scan is skipped.
      if (!TextUtils.isEmpty(text)) {
         updateText(getText());
      }
   }

   public void updateText(Spannable text) {
      int textLength = text.length();
      // The old image spans are removed first so repeated calls don't stack images on the same
      // tag.
      VerticalImageSpan[] oldSpans = text.getSpans(0, textLength, VerticalImageSpan.class);
      for (int i = 0; i < oldSpans.length; i++) {
         text.removeSpan(oldSpans[i]);
      }
      // Group 1 captures the src value inside single or double quotes, and the whole match is the
      // tag that gets replaced visually.
      Pattern pattern = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
      Matcher matcher = pattern.matcher(text);
      // The target width is 693 design units scaled to the screen width and is handed to the zoom
      // postprocessor.
      int width = AutoUtils.getPercentWidthSize(693);
      while (matcher.find()) {
         final String imgPath = matcher.group(1);
         final int startIndex = matcher.start();
         final int endIndex = matcher.end();
         final String tag = matcher.group();
         // The marker follows later edits, so the image lands on the tag wherever it ends up.
         final Object marker = new Object();
         text.setSpan(marker, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         // Any path with this prefix, including "https", is loaded as a URI. Everything else is
         // treated as a local file.
         if (imgPath.startsWith("http")) {
            FrescoUtil.getBitmapWithProcessor(Uri.parse(imgPath), getContext(), 0, 0, new FrescoZoomPostprocessor(width), new FrescoUtil.BitmapListener() {
               @Override
               public void onSuccess(Bitmap bitmap) {
                  // The bitmap arrives asynchronously. The span is only set if the path still
                  // appears in the text, at the tag's current position.
                  if (getText().toString().contains(imgPath)) {
                     VerticalImageSpan span = new VerticalImageSpan(RoundedDrawable.fromBitmap(bitmap), imgPath);
                     setImageSpan(marker, tag, span);
                     invalidate();
                  }
               }

               @Override
               public void onFail() {

               }
            });
         } else {
            FrescoUtil.getBitmapWithProcessor(Uri.fromFile(new File(imgPath)), getContext(), 0, 0, new FrescoZoomPostprocessor(width), new FrescoUtil.BitmapListener() {
               @Override
               public void onSuccess(Bitmap bitmap) {
                  if (getText().toString().contains(imgPath)) {
                     VerticalImageSpan span = new VerticalImageSpan(RoundedDrawable.fromBitmap(bitmap), imgPath);
                     setImageSpan(marker, tag, span);
                  }
               }

               @Override
               public void onFail() {

               }
            });
         }
      }
   }

   public void insertImage(String imgPath) {
      final String ss = "<img src=\"" + imgPath + "\"/>";
      int textlength = ss.length();
      final int index = getSelectionStart();
      getText().insert(index, ss);
      // The newline goes right after the tag, at index plus the tag length, so the text that
      // follows starts on a new line.
      getText().insert(index + textlength, "\n");
      final Object marker = new Object();
      // The marker covers only the tag, not the newline.
      getText().setSpan(marker, index, index + textlength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      int width = AutoUtils.getPercentWidthSize(693);
      FrescoUtil.getBitmapWithProcessor(Uri.fromFile(new File(imgPath)), getContext(), 0, 0, new FrescoZoomPostprocessor(width), new FrescoUtil.BitmapListener() {
         @Override
         public void onSuccess(Bitmap bitmap) {
            if (getText().toString().contains(ss)) {
               Logger.d(bitmap.getWidth() + ":" + bitmap.getHeight());
               RoundedDrawable drawable = RoundedDrawable.fromBitmap(bitmap);
               drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
               VerticalImageSpan span = new VerticalImageSpan(drawable, imgPath);
               setImageSpan(marker, ss, span);
            }
         }

         @Override
         public void onFail() {
            Logger.d("onFail");
         }
      });
   }

   private void setImageSpan(Object marker, String tag, VerticalImageSpan span) {
      Editable editable = getText();
      // If the text under the marker was deleted, the marker is gone and getSpanStart returns -1.
      // The start >= 0 check then skips attaching the image.
      int start = editable.getSpanStart(marker);
      int end = editable.getSpanEnd(marker);
      // The marker is removed in every case so that no stray marker spans build up in the text.
      editable.removeSpan(marker);
      // The image is attached only if the marked range still reads exactly as the tag. For
      // example, if the user edits inside the tag, the text no longer matches and no image is
      // shown.
      if (start >= 0 && end <= editable.length() && editable.subSequence(start, end).toString().equals(tag)) {
         editable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
   }
}
