package com.velmenex.velmenexQ.app.ui.widget;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

/**
 * Transformer that fades the incoming page in from transparent.
 */
public class  AlphaInTransformer extends BaseTransformer{

   private static final float MIN_ALPHA = 0.f;

   public AlphaInTransformer(WTAnimViewPager animViewPager) {
      super(animViewPager);
   }

   @Override
   protected void onTransform(View view, float position, int pageWidth, int pageHeight) {

      view.setPivotX(pageWidth/2);
      view.setPivotY(pageHeight/2);
      // The page is fully opaque at position 0 and fully transparent from |position| ≥ 1. For
      // example, 0.3 gives alpha 0.7.
      float alpha = Math.max(MIN_ALPHA, 1 - Math.abs(position));
      setAlpha(view,alpha);
   }

   /**
    * Applies the alpha to the view and, recursively, to all of its children.
    *
    * @param view
    * @param alpha
    */
   private void setAlpha(View view,float alpha){
      ViewCompat.setAlpha(view,alpha);
      if (view instanceof ViewGroup) {
         ViewGroup viewGroup = (ViewGroup) view;
         int viewcount = viewGroup.getChildCount();
         for (int i = 0; i < viewcount; i++) {
            View childview = viewGroup.getChildAt(i);
            // Each descendant gets the same alpha directly, in addition to the view itself.
            setAlpha(childview,alpha);
         }
      }
   }
}
