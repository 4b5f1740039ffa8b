/*
 * Drives the app on the host JVM under Robolectric much as a device's task would. It launches the
 * launcher activity, then repeatedly idles the main looper, starts each activity the app asked for
 * and destroys each one that finished. It keeps those activities in one static stack, with the
 * request code each was started with. The stack and the code map are shared by every call in the
 * process, so launch empties both before a new run. main starts ApiServer, hands its URLs over as
 * system properties and runs the launch test, which prints the shown screen's texts and draws it,
 * with any showing dialog, to a PNG.
 */
package com.velmenex.velmenexQ;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavimex.android.ui.widget.bottombar.BottomBar;

import com.velmenex.velmenexQ.net.OkHttpUtils;
import com.velmenex.velmenexQ.server.ApiServer;
import com.vise.xsnow.http.ViseHttp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import me.yokeyword.fragmentation.SupportActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (host side only): starts the API stand-in, boots the app from the manifest's launcher under Robolectric,
 * follows the activities it starts while the main looper and the app's timers run, then prints the
 * visible screen's texts and writes its PNG. Not a surefire test (name does not match *Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppScreen {
    public static void main(String[] args) throws Exception {
        ApiServer server = ApiServer.start();
        // Both properties are set before runClasses, so they are already in place when the
        // Robolectric test starts in this JVM.
        System.setProperty("app.api.url", server.url());
        System.setProperty("app.share.url", server.shareUrl());
        // runClasses runs this class's @Test methods under its RobolectricTestRunner and collects
        // failures instead of throwing them.
        Result result = JUnitCore.runClasses(AppScreen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        server.stop();
        // The process exit status is 0 only when every test passed, so a calling script can tell
        // success from failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // The settle span is read from the "settle" system property, in milliseconds, with a
        // default of 4000; for example, -Dsettle=8000 waits twice as long.
        Activity activity = follow(startLauncher(), Long.getLong("settle", 4000));
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : texts(root)) {
            System.out.println("  " + text);
        }
        // The bitmap takes the decor view's laid-out size, and the NATIVE graphics mode on the
        // class makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // getLatestDialog can return a dialog that was already dismissed, hence the isShowing
        // check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogRoot = dialog.getWindow().getDecorView();
            System.out.println("Dialog:");
            for (String text : texts(dialogRoot)) {
                System.out.println("  " + text);
            }
            // Centres the dialog over the screen; for example, a 1080x1920 root and a 900x600
            // dialog translate the canvas by (90, 660).
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        // The path comes from the "screenshot" property, with target/screen.png, relative to the
        // working directory, as the default.
        File png = new File(System.getProperty("screenshot", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** The open activities, the shown one last, kept as the host's task would keep them. */
    private static final List<ActivityController<? extends Activity>> task = new ArrayList<>();
    /** The request code each open activity was started with (-1: not for a result). */
    private static final Map<Activity, Integer> requestCodes = new HashMap<>();

    /** Starts the manifest's launcher activity, as the device's home screen would. */
    public static Activity startLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is the package's MAIN/LAUNCHER entry, as the home screen would send
        // it.
        return launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Starts an activity in a new task, as the host would (e.g. the older generation's welcome screen). */
    public static Activity launch(Intent intent) throws Exception {
        // what an earlier run left open is closed, so it leaves the app's shared state (its event bus)
        for (int i = task.size() - 1; i >= 0; i--) {
            // Entries are removed from the top down, so the shown activity is closed first and
            // each one below follows.
            ActivityController<? extends Activity> left = task.remove(i);
            // Only an activity that is not yet destroyed is paused and stopped here; destroy is
            // then called for every entry.
            if (i == task.size() && !left.get().isDestroyed()) {
                left.pause().stop();
            }
            left.destroy();
        }
        // Codes left from the earlier run are dropped, and the new root gets -1 because nothing
        // waits for its result.
        requestCodes.clear();
        return start(intent, -1);
    }

    /** A first launch: the guide is skipped and the agreement accepted, which leads to the main screen. */
    public static Activity home() throws Exception {
        Activity guide = follow(startLauncher(), 2500);
        guide.findViewById(R.id.btn_skip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.agreeBtn).performClick();
        return follow(guide, 1000);
    }

    /**
     * Runs the main looper and real time for the given span (longer while HTTP calls run), starting each
     * activity the app starts and closing each one it finishes; returns the shown activity.
     */
    public static Activity follow(Activity current, long millis) throws Exception {
        // The loop always runs for the full span. After that, it keeps going for up to 10 s more
        // while either OkHttp client still has calls running. For example, with millis 500 and a
        // call still running at 600 ms, it ends when the call ends, or at 10.5 s at the latest.
        long end = System.currentTimeMillis() + millis;
        // past the span it waits on, up to 10 s more, while the app's HTTP calls are still running
        while (System.currentTimeMillis() < end || (System.currentTimeMillis() < end + 10000
                && ViseHttp.getOkHttpClient().dispatcher().runningCallsCount()
                + OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0)) {
            // Runs every main-looper task that is due now, such as posted UI work and callbacks
            // that network threads hand back.
            ShadowLooper.idleMainLooper();
            List<IntentForResult> started = new ArrayList<>();
            // Drains every start that the application's shadow recorded since the previous pass.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // the host logs an activity's start twice, the second time with its request code
                IntentForResult request = current == null ? null : shadowOf(current).getNextStartedActivityForResult();
                // A start with no component is drained but not started, so it never reaches
                // Class.forName in start.
                if (next.getComponent() != null) {
                    // the host hands them back newest first; one started from outside an activity has no request code
                    started.add(0, request != null ? request : new IntentForResult(next, -1, null));
                }
            }
            // add(0, ...) put them oldest first, so they stack in the order the app started them.
            for (IntentForResult request : started) {
                start(request.intent, request.requestCode);
            }
            // The thread sleeps only on a pass that changed nothing. Real time then advances for
            // the app's timers and network threads, and a pass that did change something loops
            // again at once.
            if (!closeFinished() && started.isEmpty()) {
                Thread.sleep(50);
            }
        }
        // A last idle runs whatever the final pass posted before the shown activity is read.
        ShadowLooper.idleMainLooper();
        // Gives back the top of the task, or current when no activity has been started through
        // start.
        return task.isEmpty() ? current : task.get(task.size() - 1).get();
    }

    private static Activity start(Intent intent, int requestCode) throws Exception {
        // asSubclass throws a ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // a singleTask activity already in the task is brought back as CLEAR_TOP brings it back
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || RuntimeEnvironment.getApplication()
                .getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        // Runs only for a clear-top start. It searches from the bottom, takes the first instance
        // of that class that is not finishing, and closes everything above it from the top down.
        for (int i = 0; clearTop && i < task.size(); i++) {
            if (task.get(i).get().getClass() == type && !task.get(i).get().isFinishing()) {
                while (task.size() > i + 1) {
                    close(task.size() - 1);
                }
                ActivityController<? extends Activity> existing = task.get(i);
                // The existing instance gets onNewIntent; no controller is added, and its stored
                // request code stays as it was.
                existing.newIntent(intent);
                ShadowLooper.idleMainLooper();
                return existing.get();
            }
        }
        if (!task.isEmpty()) {
            // The current top is paused and stopped before the new activity is set up on top of
            // it.
            task.get(task.size() - 1).pause().stop();
        }
        // setup drives the new activity through create, start, resume and becoming visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        task.add(controller);
        // The code is keyed by the activity instance, and close reads it back when that activity
        // finishes.
        requestCodes.put(controller.get(), requestCode);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static boolean closeFinished() {
        boolean closed = false;
        // Scans from the top down, so removing index i does not shift the indices still to be
        // visited.
        for (int i = task.size() - 1; i >= 0; i--) {
            // isFinishing turns true once the activity has called finish().
            if (task.get(i).get().isFinishing()) {
                close(i);
                closed = true;
            }
        }
        return closed;
    }

    /** Destroys the activity at that place; when it was shown, the one below it comes back. */
    private static void close(int index) {
        // Whether the activity was shown must be known before removal changes the list's size.
        boolean shown = index == task.size() - 1;
        ActivityController<? extends Activity> controller = task.remove(index);
        // Every controller in the task was entered in requestCodes by start, so an entry is
        // present for unboxing.
        int requestCode = requestCodes.remove(controller.get());
        if (shown) {
            // Only the shown activity is still resumed; the ones below were already stopped when
            // something was started over them.
            controller.pause().stop();
        }
        controller.destroy();
        if (shown && !task.isEmpty()) {
            // restart brings the activity below from stopped back to started, but not yet resumed.
            ActivityController<? extends Activity> below = task.get(task.size() - 1).restart();
            // one started for a result gives it back to the one below, before that one resumes
            if (requestCode >= 0) {
                // receiveResult gets the finished activity's starting intent, so the result is
                // paired with the request the activity below made with it.
                shadowOf(below.get()).receiveResult(controller.get().getIntent(), shadowOf(controller.get()).getResultCode(),
                        shadowOf(controller.get()).getResultIntent());
            }
            // The activity is resumed only after any result has been delivered, so it resumes with
            // that result already in hand.
            below.resume();
        }
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown is false when the view or any ancestor is not visible, so a whole hidden subtree
        // is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped. Buttons and EditTexts are TextViews too, so their texts are
        // included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in child order, which gives the depth-first layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Clicks a tab of the main screen's bottom bar. */
    public static void tab(Activity main, int index) throws Exception {
        ((BottomBar) main.findViewById(R.id.bottomBar)).getItem(index).performClick();
        // Lets the tab switch, and whatever it starts or loads, run for 300 ms.
        follow(main, 300);
    }

    /** The shown page of a Fragmentation activity. */
    public static Object top(Activity activity) {
        // Throws a ClassCastException when the activity is not a SupportActivity.
        return ((SupportActivity) activity).getTopFragment();
    }

    /** The clickable row that shows the given text (hidden pages left out). */
    public static View row(Activity activity, String text) {
        return row(activity.getWindow().getDecorView(), text);
    }

    public static View row(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        // The text must match exactly after trimming; for example, a view showing "  Pay " matches
        // "Pay".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            View view = root;
            // Climbs from the text view to the nearest view with a click listener, which can be
            // the text view itself. The result is null when no view up to the root has a listener,
            // because the root's parent is not a View.
            while (view != null && !view.hasOnClickListeners()) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            return view;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The search is depth-first, so the first match in child order wins.
                View found = row(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under a view (itself included) that passes the test, or null. */
    public static View first(View view, Predicate<View> test) {
        // The view is tested before its children. Unlike texts and row, there is no visibility
        // check, so a hidden view can match.
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
