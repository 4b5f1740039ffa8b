/*
 * Every lifecycle callback pushes its event into one subject, and bindUntilEvent uses that subject
 * to end streams at a chosen event. Creation events are emitted after super, so subscribers see a
 * page that has finished that step.
 */
package com.velmenex.velmenexQ.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.velmenex.velmenexQ.app.ActivitysManager;

import rx.subjects.BehaviorSubject;

/**
 * Root of the older generation's activities: each one joins the ActivitysManager stack when it is
 * created (BaseActivity removes it again on finish and destroy), reads its launch extras in
 * handIntent before anything else, and reports its lifecycle for bindUntilEvent.
 */
public class WTActivity extends AppCompatActivity {

    /**
     * A BehaviorSubject replays the last event to new subscribers, so a stream bound late still
     * knows the current state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        ActivitysManager.getInstance().addActivity(this);
        // Runs inside onCreate after super, so extras read here are ready before a subclass's own
        // onCreate code that follows its super call.
        handIntent(savedInstanceState);
    }

    /**
     * Reads the launch extras; runs before the page builds its views.
     */
    public void handIntent(Bundle savedInstanceState) {
    }

    /**
     * Ends a stream when this page reaches the given lifecycle event.
     */
    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // Teardown events are sent before super, so bound streams stop while the activity is still
        // intact.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }
}
