/*
 * Supplies the property animators to run on one item view.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.animation.Animator;
import android.view.View;

/**
 * <通用动画property>
 */
public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
