/*
 * The swipe layout is created in onCreate and attached in onPostCreate, after the subclass has set
 * its content. The setters and scrollToFinishActPage all delegate to that one layout.
 */
package com.velmenex.velmenexQ.base;

import android.os.Bundle;

import com.velmenex.velmenexQ.app.ui.activity.BaseActivity;
import com.velmenex.velmenexQ.app.ui.widget.slidinlayout.SwipeBackLayout;
import com.velmenex.velmenexQ.app.ui.widget.slidinlayout.app.SwipeBackpPageBase;

/**
 * Page that closes with a swipe from its left edge: the window's content is moved into a
 * SwipeBackLayout once the page is created.
 */
public class SwipeBackActivity extends BaseActivity implements SwipeBackpPageBase {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching needs the content view in place, which onPostCreate guarantees because it
        // follows the subclass's onCreate.
        mSwipeBackLayout.attachToActivity(this);
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        // Valid only from onCreate onward; before that the layout field is null.
        mSwipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void scrollToFinishActPage() {
        mSwipeBackLayout.scrollToFinishActivity();
    }
}
