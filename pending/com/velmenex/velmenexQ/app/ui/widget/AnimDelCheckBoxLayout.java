/*
 * A frame layout that inflates a fixed layout holding a checkbox image and a container for caller
 * content, and slides that container sideways to reveal or cover the checkbox. The container's
 * translationX is the only shown/hidden state: a value equal to offset means shown, and 0 means
 * hidden. XML attributes can supply the child layout, the starting selected state and whether the
 * checkbox starts revealed.
 */
package com.velmenex.velmenexQ.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.velmenex.velmenexQ.R;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * back view with a checkbox
 */

public class AnimDelCheckBoxLayout extends AutoFrameLayout {
   private ImageView mCheckBox;
   private int offset = 0;
   private View mContentView;
   private LinearLayout mContainer;

   public AnimDelCheckBoxLayout(Context context) {
      this(context,null);
   }

   public AnimDelCheckBoxLayout(Context context, AttributeSet attrs) {
      this(context, attrs,0);
   }

   public AnimDelCheckBoxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init(context,attrs);
   }

   private void init(Context context, AttributeSet attrs){
      // The container slides exactly this far: 98 design units, scaled to the screen width by
      // AutoUtils.
      offset = AutoUtils.getPercentWidthSize(98);
      // Inflating with this as the root attaches the layout to this view, so the two lookups below
      // search inside it.
      mContentView = inflate(context, R.layout.layout_delcheckbox,this);
      mCheckBox = ButterKnife.findById(mContentView,R.id.del_checkbox);
      mContainer = ButterKnife.findById(mContentView,R.id.del_chlidview_layout);
      if (attrs != null) {
         LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
         TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DelCheckBoxLayout);
         // Styleable entries are read by index: 0 is the child layout, 1 is selected and 2 is
         // whether to start shown. A resource id of 0 means no child is inflated.
         int viewResId = a.getResourceId(0, 0);
         if (viewResId > 0) {
            View mView = mLayoutInflater.inflate(viewResId,null,false);
            setChlidView(mView);
         }
         setSelected(a.getBoolean(1, false));
         boolean ishow = a.getBoolean(2, false);
         if (ishow) {
            // At construction the container jumps straight to offset without animating.
            showCheckBox(false);
         }
         a.recycle();
      }
   }

   @Override
   public void setSelected(boolean selected) {
      super.setSelected(selected);
      // Mirrors the selected state onto the checkbox image, and is skipped while mCheckBox is
      // still unset.
      if(mCheckBox != null)
         mCheckBox.setSelected(selected);
   }

   public void setChlidView(View view){
      // AutoUtils scales the view's dimensions before it joins the container.
      AutoUtils.auto(view);
      mContainer.addView(view);
   }

   public boolean isShow(){
      // This is true only when the translation equals offset exactly, so in the middle of an
      // animation both isShow and isHide return false.
      float x = ViewCompat.getTranslationX(mContainer);
      return x == offset;
   }

   public boolean isHide(){
      return ViewCompat.getTranslationX(mContainer) == 0;
   }

   public void showCheckBox(boolean anim){
      // The method does nothing only when the container already sits at offset. If a hide
      // animation is running, a new animation starts toward offset.
      if(!isShow()){
         if(anim){
            ViewCompat.animate(mContainer)
                  .translationX(offset)
                  .setDuration(300)
                  .start();
         } else {
            ViewCompat.setTranslationX(mContainer,offset);
         }
      }
   }

   public void hideCheckBox(boolean anim){
      if(!isHide()){
         if(anim){
            ViewCompat.animate(mContainer)
                  .translationX(0)
                  .setDuration(300)
                  .start();
         } else {
            ViewCompat.setTranslationX(mContainer,0);
         }
      }
   }

   public void setOnClickCheckBoxListener(View.OnClickListener listener){
      // Only taps on the checkbox image reach this listener, not taps on the rest of the row.
      mCheckBox.setOnClickListener(listener);
   }
}
