/*
 * A WTViewPager that chooses a page transformer from an integer transition code, currently only an
 * alpha fade-in, and applies it again whenever the code changes.
 */
package com.velmenex.velmenexQ.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.velmenex.velmenexQ.base.widget.WTViewPager;

public class WTAnimViewPager extends WTViewPager {
    /**
     * The default is ALPHA_IN, so the fade transformer is already installed when construction
     * finishes.
     */
    private int transition = WTAnimViewPager.Transition.ALPHA_IN;

    public WTAnimViewPager(Context context) {
        super(context);
        init();
    }

    public WTAnimViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private BaseTransformer transformer;

    private void init() {
        updateTransformer();
    }

    protected void updateTransformer() {
        // Any code other than ALPHA_IN yields a null transformer, and passing that to
        // setPageTransformer clears the page transform.
        switch (transition) {
            case Transition.ALPHA_IN:
                transformer = new AlphaInTransformer(this);
                break;
            default:
                transformer = null;
                break;
        }
        // With an adapter attached, the adapter is notified before the new transformer is
        // installed.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        setPageTransformer(true, transformer);
    }

    public void setTransition(int transition) {
        this.transition = transition;
        updateTransformer();
    }

    public final static class Transition {
        /* Alpha in */
        public static final int ALPHA_IN = 17;
    }

}
