/*
 * Holds the configuration for one guide step: the view to highlight, the image drawn over it, and
 * the hint shown next to it with its padding and side. Instances are made only through Builder.
 * The bundle keeps the builder object itself, so its getters read the builder's fields directly,
 * and any later setter call on that builder shows through.
 */
package com.velmenex.velmenexQ.dialogs.view.guide;

import android.support.annotation.NonNull;
import android.view.View;

public class KGuideViewBundle {

    private Builder config;

    private KGuideViewBundle(@NonNull Builder config) {
        this.config = config;
    }

    public View getTargetView() {
        return config.targetView;
    }

    public int getTargetImageRes() {
        return config.imageRes;
    }

    public View getHintView() {
        return config.hintView;
    }

    public int getHintImageRes() {
        return config.hintImageRes;
    }

    public int[] getHintViewPaddings() {
        return config.hintViewPadding;
    }

    public int getHintViewDirection() {
        return config.direction;
    }

    /**************** 构造 一个 KGuideViewBundle *********************/

    public static class Builder {
        private View targetView, hintView;
        private int imageRes, hintImageRes;
        /**
         * Four values in left, top, right, bottom order, as read by KGuideView; there is no
         * default, so it has to be set.
         */
        private int[] hintViewPadding;
        /**
         * Defaults to RIGHT_BOTTOM when no direction is given.
         */
        private int direction = Direction.RIGHT_BOTTOM;

        public Builder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public Builder setTargetImageRes(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        /**
         * Used only when no hint view is set.
         */
        public Builder setHintPic(int hintImageRes) {
            this.hintImageRes = hintImageRes;
            return this;
        }

        /************ hintViewConfig  ***********/

        public Builder setHintView(View hintView) {
            this.hintView = hintView;
            return this;
        }

        public Builder setHintViewPadding(int[] padding) {
            this.hintViewPadding = padding;
            return this;
        }

        public Builder setHintViewDirection(int direction) {
            this.direction = direction;
            return this;
        }

        /**
         * Passes this builder into the bundle rather than a copy.
         */
        public KGuideViewBundle build() {
            return new KGuideViewBundle(this);
        }
    }



    /**
     * Values that KGuideView.addHintView switches on to choose where the hint goes relative to the
     * target.
     */
    public interface Direction {
        int LEFT_BOTTOM = 2;
        int LEFT_TOP = 1;
        int RIGHT_BOTTOM = 4;
        int RIGHT_TOP = 3;
    }
}
