/*
 * A full-screen RelativeLayout that walks through a list of guide bundles one step per call of
 * changeHintView. Each step first reports the step to the finish listener, which must already be
 * set. If steps remain, it swaps out the previous target image and hint view for the current
 * bundle's, then advances the step counter. addTargetView records the target image's position and
 * size in fields that addHintView then reads, so the target is always placed before the hint. A
 * "next" image added through setNextClickView calls changeHintView on every tap.
 */
package com.velmenex.velmenexQ.dialogs.view.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.velmenex.velmenexQ.R;

import java.util.List;

public class KGuideView extends RelativeLayout {

    private Context ctx;

    private List<KGuideViewBundle> bundles;

    private View lastTargetView, lastHintView;

    /**
     * Reused buffer for getLocationOnScreen, where index 0 is x and index 1 is y; y is later
     * shifted to sit below the status bar.
     */
    private int[] targetViewLocation = new int[2];
    /**
     * Geometry of the last placed target image, in pixels measured from the bottom of the status
     * bar; addHintView positions the hint from these values.
     */
    private int targetLeft = 0, targetTop = 0, targetWidth = 0, targetHeight = 0, screenHeight = 0;

    /**
     * Index of the next bundle to show; it only ever grows.
     */
    private int nextSetp = 0;

    private onGuideFinishedListener listener;

    public KGuideView(Context context) {
        super(context);
        this.ctx = context;
    }

    public void setKGuideViewBundles(List<KGuideViewBundle> bundles) {
        this.bundles = bundles;
    }

    public void changeHintView() {
        if (bundles == null || bundles.isEmpty()) {
            return;
        }
        boolean finishFlag = false;
        // Finishing starts once the index passes the last bundle. With 3 bundles, calls one to
        // three show steps 0, 1 and 2 and report onfinish(0..2, false); the fourth call reports
        // onfinish(3, true) and draws nothing.
        if (nextSetp > bundles.size() - 1) {
            finishFlag = true;
        }
        // The listener receives the index before it is advanced, so it is the step about to be
        // shown.
        listener.onfinish(nextSetp, finishFlag);
        if (finishFlag) {
            return;
        }

        KGuideViewBundle bundle = bundles.get(nextSetp);

        // Must run before addHintView, which reads the target fields this call sets.
        addTargetView(bundle);

        addHintView(bundle);

        nextSetp++;

        requestLayout();
    }

    /************    add targetView     *************/

    private void addTargetView(KGuideViewBundle bundle) {
        // Only one target image is kept on screen; the previous step's image is removed first.
        if (lastTargetView != null) {
            removeView(lastTargetView);
        }
        lastTargetView = null;

        View targetView = bundle.getTargetView();
        // Gives the target view an id only if it has none, leaving any existing id untouched.
        if (targetView.getId() == View.NO_ID) {
            targetView.setId(R.id.guide_targetview);
        }

        /* 1. 显示的位置一共4个方向
        *      1.1 右下，左下，右上，左上
        *
        */
        targetView.getLocationOnScreen(targetViewLocation);

        Context context = getContext();
        // Moves y into the same frame as screenHeight below, which also excludes the status bar.
        targetViewLocation[1] -= QMUIDisplayHelper.getStatusBarHeight(context);

        ImageView iv = new ImageView(ctx);
        Drawable drawable = ContextCompat.getDrawable(ctx, bundle.getTargetImageRes());
        iv.setImageDrawable(drawable);
        RelativeLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The image is WRAP_CONTENT, so the drawable's intrinsic size is its laid-out size and can
        // be used for centering.
        targetWidth = drawable.getIntrinsicWidth();
        targetHeight = drawable.getIntrinsicHeight();

        screenHeight = QMUIDisplayHelper.getScreenHeight(context) - QMUIDisplayHelper.getStatusBarHeight(context);

        // Centers the image horizontally on the target, clamped at 0. For a target at x=100 that
        // is 40 wide and an image 80 wide: 100 - 40 + 20 = 80.
        targetLeft = Math.max(0, targetViewLocation[0] - targetWidth / 2 + targetView.getWidth() / 2);
        lp.leftMargin = targetLeft;

        // Same centering applied vertically, also clamped so the image never starts above the top
        // edge.
        targetTop = Math.max(0, targetViewLocation[1] - targetHeight / 2 + targetView.getHeight() / 2);
        lp.topMargin = targetTop;
        iv.setLayoutParams(lp);
        addView(iv);

        lastTargetView = iv;
    }

    /************    add hintView     ***********/

    private void addHintView(KGuideViewBundle bundle) {
        if (lastHintView != null) {
            removeView(lastHintView);
        }
        lastHintView = null;

        View hintView = bundle.getHintView();
        // With no custom hint view, the bundle's hint image resource is shown in a new ImageView
        // instead.
        if (hintView == null) {
            int hintImageRes = bundle.getHintImageRes();
            ImageView hintIv = new ImageView(ctx);
            hintIv.setImageResource(hintImageRes);
            hintView = hintIv;
        }
        // Every step's hint gets the same id, replacing any id it already had.
        hintView.setId(R.id.guide_hintview);

        RelativeLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The padding array must hold at least four values: left, top, right and bottom.
        int[] paddings = bundle.getHintViewPaddings();
        int left = paddings[0];
        int top = paddings[1];
        int right = paddings[2];
        int bottom = paddings[3];
        int screenWidth = QMUIDisplayHelper.getScreenWidth(getContext());
        int direction = bundle.getHintViewDirection();
        switch (direction) {
            case KGuideViewBundle.Direction.LEFT_BOTTOM :
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Anchors the hint's right edge `right` pixels left of the target image. With
                // screenWidth 1080, targetLeft 300 and right 10, rightMargin is 790 and the edge
                // falls at x=290. The bottom margin lines the hint's bottom up with the target
                // image's bottom, raised by `bottom`.
                layoutParams.rightMargin = screenWidth - targetLeft + right;
                layoutParams.bottomMargin = screenHeight - targetTop - targetHeight + bottom;
                break;
            case KGuideViewBundle.Direction.LEFT_TOP :

                break;
            case KGuideViewBundle.Direction.RIGHT_BOTTOM :
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Places the hint's left edge `left` pixels past the target image's right edge,
                // with the same bottom alignment as above.
                layoutParams.leftMargin = targetLeft + targetWidth + left;
                layoutParams.bottomMargin = screenHeight - targetTop - targetHeight + bottom;
                break;
            case KGuideViewBundle.Direction.RIGHT_TOP :

                break;
        }
        hintView.setLayoutParams(layoutParams);
        addView(hintView);
        lastHintView = hintView;
    }

    public void setGuideFinishedListener(onGuideFinishedListener listener) {
        this.listener = listener;
    }

    public void setMaskColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * The button added here is never removed by the step swaps, so it stays visible for every
     * step.
     */
    public void setNextClickView(@DrawableRes int resId, LayoutParams layoutParams) {
        ImageView clickable = new ImageView(getContext());
        clickable.setImageResource(resId);
        clickable.setLayoutParams(layoutParams);
        addView(clickable);
        clickable.setOnClickListener(getOnNextClickListener());
    }

    private OnClickListener getOnNextClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeHintView();
            }
        };
    }

    /**
     * currentStep is the index being shown; when isFinish is true it equals the bundle count.
     */
    public interface onGuideFinishedListener {

        void onfinish(int currentStep, boolean isFinish);

    }
}
