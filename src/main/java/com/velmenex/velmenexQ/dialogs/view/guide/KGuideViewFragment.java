/*
 * Shows a KGuideView as a full-screen dialog over a transparent window. The Builder collects
 * bundles and a mask color, and the fragment passes both to the view it creates in onCreateView.
 * That view also gets a "next" button 150 dp above the bottom center. The first onStart shows step
 * one. When the view reports that it has finished, the fragment dismisses itself and saves the
 * app's version code to the "appcache" preferences under a key chosen by how many bundles there
 * were.
 */
package com.velmenex.velmenexQ.dialogs.view.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.quavimex.android.utils.AndroidUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.velmenex.velmenexQ.R;

import java.util.ArrayList;
import java.util.List;

public class KGuideViewFragment extends DialogFragment {

    private List<KGuideViewBundle> list;

    private KGuideView guideContainer;

    private int maskcolor;

    /**
     * Reset each time the view is created, so a newly created view gets its first step on the next
     * onStart.
     */
    private boolean hintShown;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.KGuideViewDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull  LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        guideContainer = new KGuideView(getContext());
        hintShown = false;
        guideContainer.setKGuideViewBundles(list);
        guideContainer.setMaskColor(maskcolor);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Raises the next button 150 dp above the bottom edge, converted to pixels for the current
        // display.
        layoutParams.bottomMargin = QMUIDisplayHelper.dp2px(getContext(), 150);
        guideContainer.setNextClickView(R.drawable.next_setp, layoutParams);
        guideContainer.setGuideFinishedListener(new KGuideView.onGuideFinishedListener() {
            @Override
            public void onfinish(int currentStep, boolean isFinish) {
                // Steps before the last one need nothing here; the view has already advanced on
                // its own.
                if (isFinish) {
                    dismiss();
                    int versionCode = AndroidUtils.getVersionCode(getContext());
                    SharedPreferences sp = getContext().getSharedPreferences("appcache", Context.MODE_PRIVATE);
                    // The key depends only on the bundle count: 1 or 3 bundles use the course key,
                    // 2 use the mcourse key, and any other count stores nothing. commit writes the
                    // value synchronously.
                    switch (list.size()) {
                        case 1 :
                        case 3 :
                            sp.edit().putInt("playguidepage_course_versioncode", versionCode).commit();
                            break;
                        case 2 :
                            sp.edit().putInt("playguidepage_mcourse_versioncode", versionCode).commit();
                            break;
                    }
                }
            }
        });
        return guideContainer;
    }

    public void setMaskColor(int color) {
        this.maskcolor = color;
        if (guideContainer != null) {
            guideContainer.setMaskColor(maskcolor);
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // With no dialog or window, nothing is resized and no step is shown.
        Window win = getDialog() == null ? null : getDialog().getWindow();
        if (win == null) {
            return;
        }

        // Removing decor padding, making the background transparent and using MATCH_PARENT on both
        // axes lets the mask color drawn by KGuideView fill the whole screen.
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Runs only on the first onStart after the view is created, so a restart does not advance a step.
        if (!hintShown) {
            hintShown = true;
            guideContainer.changeHintView();
        }
    }

    public void setGuideViewBundles(List<KGuideViewBundle> list) {
        this.list = list;
        if (guideContainer != null) {
            guideContainer.setKGuideViewBundles(list);
        }
    }

    @Override
    public void dismiss() {
        // Dismisses only when the host is a live Activity and the dialog is showing; otherwise the
        // call does nothing.
        if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing() &&
                getDialog() != null && getDialog().isShowing()) {
            super.dismiss();
        }
    }

    public static class Builder {

        private List<KGuideViewBundle> guideViewBundles = new ArrayList<>();
        private int maskColor = Color.parseColor("#B22C3241");


        public Builder addGuidViewBundle(KGuideViewBundle bundle) {
            // Null bundles are dropped, so the step list holds only real bundles.
            if (bundle == null) {
                return this;
            }
            guideViewBundles.add(bundle);
            return this;
        }

        public Builder setMaskColor(int color) {
            this.maskColor = color;
            return this;
        }

        public KGuideViewFragment build() {
            KGuideViewFragment fragment = new KGuideViewFragment();
            fragment.setGuideViewBundles(guideViewBundles);
            fragment.setMaskColor(maskColor);
            // Not cancelable, so back presses and outside touches do not close it; the finish
            // callback is the path that dismisses it.
            fragment.setCancelable(false);
            return fragment;
        }
    }

}
