/*
 * Works out the open or closed state, the auto-scroll targets and the clamped drag offsets for a
 * menu that opens by vertical swipe, using the menu view's height as the full travel. checkXY
 * clamps each drag delta into a reused checker object, and autoOpenMenu and autoCloseMenu start
 * OverScroller animations that end fully open or fully closed.
 */
package com.quavimex.android.ui.widget.swipemenu.swiper;

import android.view.View;
import android.widget.OverScroller;

public class BottomVerticalSwiper extends Swiper {

    public BottomVerticalSwiper(View menu) {
        super(-1, menu);
    }

    @Override
    public boolean isMenuOpen(int currentAccumulatedDistance) {
        // Open means at or past the negated direction times the menu height; isMenuOpenNotEqual
        // below differs only by leaving out equality.
        return currentAccumulatedDistance
                >= -this.getDirection() * this.getMenuView().getHeight();
    }

    @Override
    public boolean isMenuOpenNotEqual(int currentAccumulatedDistance) {
        return currentAccumulatedDistance
                > -this.getDirection() * this.getMenuView().getHeight();
    }

    @Override
    public void autoOpenMenu(OverScroller scroller, int currentAccumulatedDistance, int duration) {
        // Scrolls only the gap that is left: with height 120 and distance -50, it starts at 50,
        // moves 70 and ends at 120.
        int dy = this.getMenuView().getHeight() - Math.abs(currentAccumulatedDistance);
        scroller.startScroll(0, Math.abs(currentAccumulatedDistance), 0, dy, duration);
    }

    @Override
    public void autoCloseMenu(OverScroller scroller, int currentAccumulatedDistance, int duration) {
        // Starts at minus the magnitude and moves by that magnitude, so a distance of 50 runs from
        // -50 back to 0.
        scroller.startScroll(0, -Math.abs(currentAccumulatedDistance), 0,
                0 - (-Math.abs(currentAccumulatedDistance)), duration);
    }

    @Override
    public Checker checkXY(int dx, int dy) {
        this.mChecker.x = dx;
        this.mChecker.y = dy;
        this.mChecker.shouldResetSwiper = false;
        // A zero vertical delta flags a reset; the same checker is overwritten on every call.
        if (this.mChecker.y == 0) {
            this.mChecker.shouldResetSwiper = true;
        }

        // Clamps y into 0..menu height.
        if (this.mChecker.y < 0) {
            this.mChecker.y = 0;
        }

        if (this.mChecker.y > this.getMenuView().getHeight()) {
            this.mChecker.y = this.getMenuView().getHeight();
        }

        return this.mChecker;
    }

    @Override
    public boolean isClickOnContentView(View parent, float upXY) {
        // Touches above the menu band at the bottom are content: with a parent 800 high and a menu
        // 120 high, only y below 680 counts.
        int currentBottom = parent.getHeight() - getMenuView().getHeight();
        if (upXY < currentBottom) {
            return true;
        }
        return false;
    }
}
