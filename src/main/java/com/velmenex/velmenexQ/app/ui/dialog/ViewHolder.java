/*
 * Builds the view body of a DialogPlus. getView wraps the content in a vertical LinearLayout
 * holding a header container, a content container and a footer container. The key listener and
 * background are kept, so they apply whether set before or after getView. addHeader and addFooter
 * need the containers made by getView, so they only work after it.
 */
package com.velmenex.velmenexQ.app.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Dialog body made of one view (given, or inflated from a layout id), with the header above it and
 * the footer below.
 */
public class ViewHolder implements Holder {

    /**
     * When built from a layout id this is null until getView, then holds the inflated view, which
     * later calls reuse.
     */
    private View contentView;
    private int viewResourceId;
    private LinearLayout holderView;
    private FrameLayout headerContainer;
    private FrameLayout footerContainer;
    private View.OnKeyListener keyListener;
    private int backgroundResource;

    public ViewHolder(View contentView) {
        this.contentView = contentView;
    }

    public ViewHolder(int viewResourceId) {
        this.viewResourceId = viewResourceId;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container) {
        holderView = new LinearLayout(inflater.getContext());
        holderView.setOrientation(LinearLayout.VERTICAL);
        if (backgroundResource != 0) {
            holderView.setBackgroundResource(backgroundResource);
        }
        headerContainer = new FrameLayout(inflater.getContext());
        footerContainer = new FrameLayout(inflater.getContext());
        FrameLayout viewContainer = new FrameLayout(inflater.getContext());
        // A given view that still sits in another parent, such as one from an earlier getView, is
        // taken out first, since a view can have only one parent.
        if (contentView == null) {
            // Inflated against viewContainer without attaching, so the layout's own layout params
            // are kept.
            contentView = inflater.inflate(viewResourceId, viewContainer, false);
        } else if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        viewContainer.addView(contentView);
        holderView.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        holderView.addView(viewContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        holderView.addView(footerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Focusable, so the back key reaches the key listener while the dialog shows.
        holderView.setFocusable(true);
        holderView.setFocusableInTouchMode(true);
        if (keyListener != null) {
            holderView.setOnKeyListener(keyListener);
        }
        return holderView;
    }

    /**
     * Returns the content view, not the wrapper, so the dialog's padding applies to the content
     * alone. Returns null before getView when built from a layout id.
     */
    @Override
    public View getInflatedView() {
        return contentView;
    }

    /**
     * Takes a colour resource id, as the dialog's builder does.
     */
    @Override
    public void setBackgroundColor(int colorResource) {
        backgroundResource = colorResource;
        if (holderView != null) {
            holderView.setBackgroundResource(colorResource);
        }
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        keyListener = onKeyListener;
        if (holderView != null) {
            holderView.setOnKeyListener(onKeyListener);
        }
    }

    @Override
    public void addHeader(View headerView) {
        // Each call adds another view to the header container, and a FrameLayout stacks its
        // children over each other.
        headerContainer.addView(headerView);
    }

    @Override
    public void addFooter(View footerView) {
        footerContainer.addView(footerView);
    }
}
