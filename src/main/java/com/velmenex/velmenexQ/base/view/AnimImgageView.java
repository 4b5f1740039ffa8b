/*
 * Plays a looping frame animation by swapping the image to drawables named "playing_icon_" plus a
 * frame number, resolved by name. start builds a ValueAnimator that counts linearly from the start
 * index to the end index over the duration, then reverses and repeats without end. Each update
 * shows the frame for the current count. Duration and index setters take effect at the next start,
 * and detaching from the window cancels the animation.
 */
package com.velmenex.velmenexQ.base.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.velmenex.velmenexQ.app.ResourceHelper;

/**
 *
 * 可用于播放可显示动画的imageview
 */

public class AnimImgageView extends ImageView implements ValueAnimator.AnimatorUpdateListener {

    private ValueAnimator refreshAnimator;
    /**
     * The frame range is inclusive and defaults to frames 1 to 50.
     */
    private int refreshstartindex = 1;
    private int refreshendindex = 50;
    private int progress = 0;
    private int duration = 1500;


    public AnimImgageView(Context context) {
        super(context);
        init();
    }

    public AnimImgageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimImgageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public AnimImgageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_INSIDE);
        // Runs from the constructors, before any setter, so it always shows the default start
        // frame.
        setImageByReflect(refreshstartindex);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRefreshStartIndex(int start) {
        refreshstartindex = start;
    }

    public void setRefreshEndIndex(int end) {
        refreshendindex = end;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Values outside the current frame range do not change the image.
        setImageByReflect(progress);
    }

    public void stop() {
        if (refreshAnimator != null) {
            refreshAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    public void start() {
        // Calling start while the animation runs does nothing, so new duration or indices apply
        // only after stop and a fresh start. Each start builds a new animator.
        if (refreshAnimator == null || !refreshAnimator.isRunning()) {
            progress = refreshstartindex;
            refreshAnimator = ValueAnimator.ofInt(refreshstartindex, refreshendindex).setDuration(duration);
            refreshAnimator.setInterpolator(new LinearInterpolator());
            refreshAnimator.addUpdateListener(this);
            refreshAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // With REVERSE the count goes 1→50→1→50 for the default range, and each pass lasts the
            // duration, 1500 ms by default.
            refreshAnimator.setRepeatMode(ValueAnimator.REVERSE);
            refreshAnimator.start();
        }
    }

    public void reset() {
        progress = refreshstartindex;
        setImageByReflect(refreshstartindex);
    }

    private void setImageByReflect(int progress) {
        // Frames outside the inclusive range are skipped, leaving the current image in place.
        if (progress >= refreshstartindex && progress <= refreshendindex
                || progress >= refreshstartindex && progress <= refreshendindex) {
            String imageName = "playing_icon_" + progress;
            int resId = ResourceHelper.getInstance(getContext()).getDrawableId(imageName);
            setImageResource(resId);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // ofInt produces Integer values, so the cast unboxes the current frame number.
        progress = (int) animation.getAnimatedValue();
        setImageByReflect(progress);
    }

}
