/*
 * Robolectric tests that drive the app's home feed, full player, mini player and lesson web pages
 * against the test server, then check the shared player, the screens, dialogs and toasts. Each
 * test reaches the player through the home feed, sometimes after logging in with a phone number,
 * and waits with AppScreen.follow after every step that opens something. The player manager is a
 * single process-wide instance that every test shares, so it is released after each one. The
 * static helpers find the full player, its bottom bar items and the current page's WebView.
 */
package com.velmenex.velmenexQ;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.velmenex.velmenexQ.activitys.ImagePreviewActivity;
import com.velmenex.velmenexQ.activitys.LoginActivity;
import com.velmenex.velmenexQ.base.player.KPlayerManager;
import com.velmenex.velmenexQ.business.play.LeavingMessageFragment;
import com.velmenex.velmenexQ.business.play.PlayFragment;
import com.velmenex.velmenexQ.business.play.PlayWebFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import me.yokeyword.fragmentation.SupportActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full player with its controls and bottom bar, the mini player, and the lesson web pages' bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class PlayerTest extends ServerTest {
    /**
     * getInstance hands every test the same manager, so playback state carries from one test to
     * the next unless it is released.
     */
    private final KPlayerManager player = KPlayerManager.Companion.getInstance();

    /**
     * JUnit runs this after each test, whether the test passed or failed.
     */
    @After
    public void stopPlaying() {
        // the player outlives the test's activities
        player.releasePlayer(true);
    }

    @Test
    public void freeLessonPlaysSeeksChangesSpeedAndMovesToTheNext() throws Exception {
        // playFreeLesson has already asserted that PlayFragment is on top, so the player's buttons
        // are on screen for the clicks below.
        Activity main = playFreeLesson(AppScreen.home());
        // the player loads the lesson; its play button starts it
        click(main, R.id.btn_play);
        assertTrue(player.isPlayingNow());
        assertEquals("劳动争议仲裁流程", player.getPlayingAudioNow().title());
        click(main, R.id.next15);
        // The check is at least 15 rather than exactly 15 because playback keeps moving; the
        // failure message shows the actual progress.
        assertTrue(String.valueOf(player.getProgress()), player.getProgress() >= 15);
        // A single press of the speed button is expected to show 1.25.
        click(main, R.id.btn_speed);
        assertEquals("1.25", ((TextView) view(main, R.id.tv_speed)).getText().toString());
        view(main, R.id.btn_ppt).performClick();
        // The slide button opens the slide preview activity; "1/2" is its page label on the first
        // of two slides.
        Activity slides = AppScreen.follow(main, 500);
        assertTrue(slides instanceof ImagePreviewActivity);
        assertTrue(AppScreen.texts(slides.getWindow().getDecorView()).toString(), AppScreen.texts(slides.getWindow().getDecorView()).contains("1/2"));
        // The preview is closed and followed back so that the next clicks go to the player in
        // main.
        slides.finish();
        AppScreen.follow(main, 300);
        // Next moves to the following lesson, whose title is checked against the manager's current
        // audio.
        click(main, R.id.btn_next);
        assertEquals("刑事辩护中的证据审查", player.getPlayingAudioNow().title());
        click(main, R.id.btn_list);
        // The list button opens a dialog; tapping a row by its title switches playback to that
        // lesson.
        AppScreen.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "律师执业入门须知").performClick();
        AppScreen.follow(main, 500);
        assertEquals("律师执业入门须知", player.getPlayingAudioNow().title());

        // the guide overlay points at the button and leaves its id
        click(main, R.id.btn_email);
        AppScreen.follow(main, 300);
        // The dialog is fetched after the follow so that the email form is the latest dialog.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) AppScreen.first(dialog, view -> view instanceof EditText)).setText("reader@example.com");
        AppScreen.row(dialog, "发送").performClick();
        AppScreen.follow(main, 500);
        assertEquals("发送成功，请查收邮件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomBarCollectsOpensCoursewareAndRewardsFromTheBalance() throws Exception {
        // This account is logged in, so the favourite goes through; the logged-out case is tested
        // separately.
        Activity main = playFreeLesson(loggedIn("13600000001"));
        bottom(main, R.drawable.btn_fav);
        // The favourite count is the first child of the bar item, and after one tap it reads 1.
        assertEquals("1", ((TextView) ((ViewGroup) barItem(main, R.drawable.btn_fav)).getChildAt(0)).getText().toString());

        bottom(main, R.drawable.matter);
        assertTrue(AppScreen.top(main) instanceof PlayWebFragment);
        // The courseware page URL is the server's share base followed by the lesson path.
        assertEquals(server.shareUrl() + "speech/102/kejian", shadowOf(web(main)).getLastLoadedUrl());
        // a link to another site opens outside the bridged page, one on the page's own site stays in it
        WebViewClient client = shadowOf(web(main)).getWebViewClient();
        // Returning true means the WebView does not load the link; the app instead starts an
        // activity whose data is that URL.
        assertTrue(client.shouldOverrideUrlLoading(web(main), "https://other.example/"));
        assertEquals("https://other.example/", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(client.shouldOverrideUrlLoading(web(main), server.shareUrl() + "speech/102/other"));
        ((SupportActivity) main).onBackPressed();
        AppScreen.follow(main, 300);

        bottom(main, R.drawable.reward);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sheet's amount row 18 is picked, and the confirm dialog then repeats that amount.
        AppScreen.row(sheet, "18").performClick();
        sheet.findViewById(R.id.btn_reward).performClick();
        AppScreen.follow(main, 300);
        assertTrue(AppScreen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("需支付18元对李娜的打赏"));
        // Paying from the balance on this account gives the dialog that offers a top-up.
        AppScreen.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额").performClick();
        AppScreen.follow(main, 500);
        assertTrue(AppScreen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的余额不足，是否前往充值?"));
    }

    @Test
    public void favouriteWhileLoggedOutAsksForALogin() throws Exception {
        // No login here, so the favourite tap leads to LoginActivity.
        Activity main = playFreeLesson(AppScreen.home());
        bottom(main, R.drawable.btn_fav);
        assertTrue(AppScreen.follow(main, 300) instanceof LoginActivity);
    }

    @Test
    public void miniPlayerReopensTheFullPlayerOnThePlayingLesson() throws Exception {
        Activity main = AppScreen.home();
        // Tapping the lesson from the home feed starts playback and shows the bottom play bar; the
        // full player is opened only through that bar.
        AppScreen.row(main, "劳动争议仲裁流程").performClick();
        AppScreen.follow(main, 500);
        tap(main.findViewById(R.id.layout_playbottombar));
        AppScreen.follow(main, 500);
        assertTrue(AppScreen.top(main) instanceof PlayFragment);
        assertEquals("劳动争议仲裁流程", player.getPlayingAudioNow().title());
    }

    @Test
    public void commentFromTheTryReadPageBridgeReachesTheServer() throws Exception {
        Activity main = loggedIn("13600000002");
        AppScreen.row(main, "诉讼律师实战训练营").performClick();
        AppScreen.follow(main, 500);
        click(main, R.id.btn_tryread);
        AppScreen.row(main, "第1讲 概述").performClick();
        AppScreen.follow(main, 500);
        // the page calls the app's JS object as wutonglive.get("issuecomment")
        Object bridge = shadowOf(web(main)).getJavascriptInterface("wutonglive");
        Method get = bridge.getClass().getMethod("get", String.class);
        get.invoke(bridge, "issuecomment");
        AppScreen.follow(main, 500);
        assertTrue(AppScreen.top(main) instanceof LeavingMessageFragment);

        // Submitting with an empty message only shows a toast and keeps the page open.
        AppScreen.row(main, main.getString(R.string.subimt)).performClick();
        assertEquals("留言内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) view(main, R.id.et_message)).setText("请问第1讲的课件在哪里下载？");
        AppScreen.row(main, main.getString(R.string.subimt)).performClick();
        AppScreen.follow(main, 500);
        // only the server's answer closes the page
        assertTrue(AppScreen.top(main) instanceof PlayWebFragment);
    }

    /** Opens the first free sample from the home feed's free-zone list in the full player. */
    static Activity playFreeLesson(Activity main) throws Exception {
        // The free-zone row is found by its title, then its own "more" button opens the full list.
        AppScreen.row(main, "免费专区").findViewById(R.id.qtv_more).performClick();
        AppScreen.follow(main, 500);
        AppScreen.row(main, "劳动争议仲裁流程").performClick();
        AppScreen.follow(main, 800);
        assertTrue(AppScreen.top(main) instanceof PlayFragment);
        return main;
    }

    /** The player's bottom bar item with that icon. */
    static View barItem(Activity main, int icon) {
        // Bar items carry their icon resource id as a tag, so an icon without an item gives null
        // and the caller fails.
        return view(main, R.id.layout_bottom_container).findViewWithTag(icon);
    }

    /**
     * Clicks the item, then waits for whatever it opens.
     */
    static void bottom(Activity main, int icon) throws Exception {
        barItem(main, icon).performClick();
        AppScreen.follow(main, 500);
    }

    private static WebView web(Activity main) {
        // This assumes the top screen is a support-library Fragment that holds a WebView; it
        // returns the first WebView in that fragment's view.
        return (WebView) AppScreen.first(((Fragment) AppScreen.top(main)).getView(), view -> view instanceof WebView);
    }
}
