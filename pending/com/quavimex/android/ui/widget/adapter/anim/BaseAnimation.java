/*
 * Contract for supplying the animators to run on an item view.
 */
package com.quavimex.android.ui.widget.adapter.anim;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
