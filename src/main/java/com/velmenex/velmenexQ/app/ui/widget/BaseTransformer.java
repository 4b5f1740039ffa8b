/*
 * Adapts ViewPager's page transform callback so subclasses get the page size with each call, and
 * keeps the WTAnimViewPager for their use.
 */
package com.velmenex.velmenexQ.app.ui.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer of WTAnimViewPager; subclasses get each page with its position and size.
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    protected WTAnimViewPager animViewPager;

    public BaseTransformer(WTAnimViewPager animViewPager) {
        this.animViewPager = animViewPager;
    }

    /**
     * @param position the page's offset from the centre: 0 shown, -1 one page left, 1 one page right
     */
    protected abstract void onTransform(View view, float position, int pageWidth, int pageHeight);

    @Override
    public void transformPage(View page, float position) {
        // Width and height are read on every call, so the page's current size is passed.
        onTransform(page, position, page.getWidth(), page.getHeight());
    }
}
