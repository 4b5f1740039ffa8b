/*
 * Base class for the Robolectric UI tests, holding the test API server and shared state helpers.
 * Before any test class runs, the server is started once and its URLs are published as system
 * properties the app reads. Before each test, the app's user singletons are reset and the shadow
 * media player is given lesson durations. Helpers register users by posting directly to the API,
 * log them in through the real login page, and act on the top fragment's views. Almost every
 * helper that clicks something then calls AppScreen.follow before returning.
 */
package com.velmenex.velmenexQ;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.quavimex.android.app.UserDataManager;
import com.quavimex.android.ui.widget.inputlayout.KInputLayout;
import com.quavimex.android.utils.MD5Util;
import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.activitys.LoginActivity;
import com.velmenex.velmenexQ.business.main.MainFragment;
import com.velmenex.velmenexQ.server.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import me.yokeyword.fragmentation.SupportActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the API stand-in once and points the app at it (the app.api.url setting) before the app starts;
 * each test starts logged out.
 */
public abstract class ServerTest {
    /**
     * Static, so one server serves every test class run in the same JVM.
     */
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Only the first class to run starts the server and sets the two properties; later classes
        // reuse both.
        if (server == null) {
            server = ApiServer.start();
            System.setProperty("app.api.url", server.url());
            System.setProperty("app.share.url", server.shareUrl());
        }
    }

    @Before
    public void freshInstall() {
        // The app's singletons outlive Robolectric's per-test application: each test starts logged
        // out, as a fresh install does.
        UserDataManager.getInstance().logout();
        UserDataUtil.setmInstance(null); // the older generation's user
        // the host's MediaPlayer plays only sources it knows: any lesson's audio plays for ten minutes
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    /** A user registered straight at the API, then logged in through the app's login page; returns the main screen on its home tab. */
    protected static Activity loggedIn(String phone) throws Exception {
        // The account is created first, so logging in through the app's page can succeed.
        register(phone);
        Activity main = AppScreen.home();
        // Uses the same password that register sets. After login the test is put on tab 0, the
        // home tab.
        logIn(loginScreen(main), phone, "secret1");
        AppScreen.follow(main, 300);
        AppScreen.tab(main, 0);
        return main;
    }

    /** A user registered straight at the API, with the password secret1. */
    protected static void register(String phone) throws Exception {
        // beforeReg makes the server send a code to the phone. register then sends the code the
        // server last issued for that number, along with the MD5 of the password.
        post("user/beforeReg", "account=" + phone + "&flag=1");
        post("user/register", "account=" + phone + "&valiCode=" + server.lastSmsCode(phone) + "&password=" + MD5Util.get32MD5String("secret1"));
    }

    /** Mine tab, then its header, which asks for a login. */
    protected static Activity loginScreen(Activity main) throws Exception {
        AppScreen.tab(main, 3);
        main.findViewById(R.id.loginHead).performClick();
        // The header opens LoginActivity only when nobody is logged in, so callers must be logged
        // out.
        Activity login = AppScreen.follow(main, 300);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    protected static void logIn(Activity login, String phone, String password) throws Exception {
        type(login, R.id.kil_account, phone);
        type(login, R.id.kil_password, password);
        click(login, R.id.btn_login);
    }

    /** A request from another device, straight to the API; the reply's body. */
    protected static String post(String path, String form) throws Exception {
        // setDoOutput with a written body makes HttpURLConnection send a POST.
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the calling test before the body is read.
        assertEquals(200, http.getResponseCode());
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            // The \A delimiter turns the whole body into one token. An empty body gives back an
            // empty string.
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    /** A view of the shown page (the pages of one activity share ids). */
    protected static View view(Activity activity, int id) {
        // Searching only the top fragment's view keeps an id repeated on a page underneath from
        // matching.
        return ((Fragment) AppScreen.top(activity)).getView().findViewById(id);
    }

    protected static KInputLayout input(Activity activity, int id) {
        // Used for the app's input layouts; any other view at that id throws ClassCastException.
        return (KInputLayout) view(activity, id);
    }

    protected static void type(Activity activity, int id, String text) {
        // Sets the text on the inner EditText of the input layout.
        input(activity, id).getEditText().setText(text);
    }

    protected static void click(Activity activity, int id) throws Exception {
        view(activity, id).performClick();
        AppScreen.follow(activity, 300);
    }

    protected static void back(Activity main) throws Exception {
        ((SupportActivity) main).onBackPressed();
        AppScreen.follow(main, 300);
    }

    /** Back to the main screen's tabs. */
    protected static void backHome(Activity main) throws Exception {
        // Presses back one page at a time until the main tabs are on top.
        while (!(AppScreen.top(main) instanceof MainFragment)) {
            back(main);
        }
    }

    /** Opens the row with that title. */
    protected static void open(Activity main, String title) throws Exception {
        AppScreen.row(main, title).performClick();
        AppScreen.follow(main, 500);
    }

    /** Taps a button of the dialog shown last. */
    protected static void answer(Activity main, String button) throws Exception {
        // The button is found as a row with that text in the latest dialog's window.
        AppScreen.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
        AppScreen.follow(main, 500);
    }

    /** The texts of the shown page. */
    protected static List<String> page(Activity main) {
        // Collects only from the top fragment, so texts of covered pages are left out.
        return AppScreen.texts(((Fragment) AppScreen.top(main)).getView());
    }

    /** A touch on a view's middle (ShadowLayout takes clicks only as touches). */
    protected static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events use the same time and point, so they read as a tap rather than a drag.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
