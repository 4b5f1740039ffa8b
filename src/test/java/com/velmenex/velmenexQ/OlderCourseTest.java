/*
 * Robolectric tests that drive the app's older home screen through whole user flows and then check
 * the screens, toasts, dialogs and the player service's state. Each test starts from welcome,
 * which binds a fresh MusicService and waits out the welcome timer; olderLoggedIn first registers
 * a phone number and signs in. Screens are followed with AppScreen.follow, which yields the
 * activity now in front, the same one when nothing started. The server, register and post come
 * from ServerTest. Both service controllers are per-test fields that stopMusic destroys
 * afterwards.
 */
package com.velmenex.velmenexQ;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.app.ui.activity.CourseDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.CourseIntroduceActivity;
import com.velmenex.velmenexQ.app.ui.activity.CourseListActivity;
import com.velmenex.velmenexQ.app.ui.activity.CourseVoiceListActivity;
import com.velmenex.velmenexQ.app.ui.activity.DownloadManagementActivity;
import com.velmenex.velmenexQ.app.ui.activity.LawFirmDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.LawFirmListActivity;
import com.velmenex.velmenexQ.app.ui.activity.LeavingMessageActivity;
import com.velmenex.velmenexQ.app.ui.activity.LoginActivity;
import com.velmenex.velmenexQ.app.ui.activity.MainActivity;
import com.velmenex.velmenexQ.app.ui.activity.MyCollectActivity;
import com.velmenex.velmenexQ.app.ui.activity.PPTActivity;
import com.velmenex.velmenexQ.app.ui.activity.PlayVoiceActivity;
import com.velmenex.velmenexQ.app.ui.activity.ShiWuAudioDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.VoiceClassListActivity;
import com.velmenex.velmenexQ.app.ui.activity.VoiceQuestionsListActivity;
import com.velmenex.velmenexQ.app.ui.activity.VoiceTryReadListActivity;
import com.velmenex.velmenexQ.app.ui.activity.VoiceSearchActivity;
import com.velmenex.velmenexQ.app.ui.activity.WebViewActivity;
import com.velmenex.velmenexQ.app.ui.activity.WelComeActivity;
import com.velmenex.velmenexQ.music.MusicProvider;
import com.velmenex.velmenexQ.music.MusicService;
import com.velmenex.velmenexQ.push.xiaomi.MessageReceiver;
import com.velmenex.velmenexQ.server.ApiServer;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older generation's micro lessons, courses, law firms and their player, reached from its home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class OlderCourseTest extends ServerTest {
    /**
     * Rebuilt in each welcome call; tests read the current media id, position and playing state
     * through music.get().
     */
    private ServiceController<MusicService> music;
    /**
     * Set only by the download test, so it stays null elsewhere.
     */
    private ServiceController<FileDownloadService.SeparateProcessService> downloader;

    /**
     * Destroys the services built by the finished test, skipping either one that was never
     * created.
     */
    @After
    public void stopMusic() {
        if (music != null) {
            music.destroy();
        }
        if (downloader != null) {
            downloader.destroy();
        }
    }

    @Test
    public void aFreeMicroLessonFromHomePlaysPausesAndMovesToTheNext() throws Exception {
        // A logged-out user, since this test never calls olderLoggedIn.
        MainActivity main = welcome();
        main.findViewById(R.id.layout_voice).performClick();
        // The lesson list opens from the home entry; 1000 ms gives its data time to load.
        Activity lessons = AppScreen.follow(main, 1000);
        assertTrue(lessons instanceof VoiceClassListActivity);
        AppScreen.row(lessons, "刑事辩护中的证据审查").performClick();
        Activity player = AppScreen.follow(lessons, 1000);
        assertTrue(player instanceof PlayVoiceActivity);
        // Read once the player screen has bound to the service that welcome registered.
        MusicService service = music.get();
        // the player opens paused on the lesson; its button plays it
        assertEquals(105, service.getPlayback().getCurrentMediaId());
        assertFalse(service.isPlaying());
        // this lesson has no slides
        press(player, R.id.btn_ppt);
        assertEquals("没有相关PPT图片", ShadowToast.getTextOfLatestToast());
        press(player, R.id.btn_play_control);
        assertTrue(service.isPlaying());
        press(player, R.id.btn_play_control);
        assertFalse(service.isPlaying());
        // The next lesson is whatever the play model now names; checking that it is not 105 shows
        // the queue really moved.
        press(player, R.id.btn_next);
        assertEquals(MusicProvider.getInstance().getPlayModel().getVoiceId(), service.getPlayback().getCurrentMediaId());
        assertTrue(service.getPlayback().getCurrentMediaId() != 105);
        // collecting asks a logged-out user to log in first
        Thread.sleep(600); // IntentUtil drops a start within 500 ms of the one before
        player.findViewById(R.id.btn_collection).performClick();
        assertTrue(AppScreen.follow(player, 300) instanceof LoginActivity);
        // The collect tap only leads to login, so the button stays unselected.
        assertFalse(player.findViewById(R.id.btn_collection).isSelected());
    }

    @Test
    public void aMicroLessonTypeListsThatTypesLessons() throws Exception {
        MainActivity main = welcome();
        main.findViewById(R.id.layout_voice).performClick();
        Activity lessons = AppScreen.follow(main, 1000);
        // The lesson types are the first GridView in the list screen; its item at index 1 is
        // clicked through the adapter view as a user tap would be.
        AdapterView<?> types = (AdapterView<?>) AppScreen.first(lessons.getWindow().getDecorView(), view -> view instanceof GridView);
        types.performItemClick(types.getChildAt(1), 1, types.getItemIdAtPosition(1)); // 劳动人事
        Activity type = AppScreen.follow(lessons, 1000);
        assertTrue(type instanceof CourseVoiceListActivity);
        List<String> texts = AppScreen.texts(type.getWindow().getDecorView());
        // The text list is the failure message, so a miss prints everything shown on the screen.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("劳动人事", "劳动争议仲裁流程", "知识产权侵权认定")));
        // A lesson of another type must not appear, so the screen is filtered, not a full list.
        assertFalse(texts.contains("民法典合同编要点"));
    }

    @Test
    public void aDiscoveryTypesPlayButtonQueuesThatTypesFreeLessons() throws Exception {
        MainActivity main = welcome();
        main.findViewById(R.id.tab_discovery).performClick();
        AppScreen.follow(main, 500);
        // Only the RecyclerView shown on the discovery tab, not one in a hidden tab.
        RecyclerView types = (RecyclerView) AppScreen.first(main.getWindow().getDecorView(), view -> view instanceof RecyclerView && view.isShown());
        // Picks the type card as a direct child of the list whose texts include that type's name,
        // then taps its own play button.
        AppScreen.first(types, view -> view.getParent() == types && AppScreen.texts(view).contains("劳动人事")).findViewById(R.id.tv_play).performClick();
        Activity player = AppScreen.follow(main, 1000);
        assertTrue(player instanceof PlayVoiceActivity);
        // The queue starts at 102, the type's first free lesson.
        assertEquals(102, music.get().getPlayback().getCurrentMediaId());
        // the type's locked lessons (106, 110) are left out
        press(player, R.id.btn_next);
        assertEquals(112, music.get().getPlayback().getCurrentMediaId());
        // Closes the player so it is not left in front.
        player.onBackPressed();
        AppScreen.follow(player, 300);
    }

    @Test
    public void aLockedMicroLessonNotBoughtOpensItsDetailPageNotThePlayer() throws Exception {
        MainActivity main = welcome();
        // The home screen's lesson list; its first row is a locked lesson this logged-out user has
        // not bought.
        AdapterView<?> lessons = main.findViewById(R.id.list_shiwu);
        lessons.performItemClick(lessons.getChildAt(0), 0, lessons.getItemIdAtPosition(0));
        Activity detail = AppScreen.follow(main, 1000);
        assertTrue(detail instanceof ShiWuAudioDetailActivity);
        assertTrue(AppScreen.texts(detail.getWindow().getDecorView()).contains("企业合规入门"));
    }

    @Test
    public void aTrainingCourseFromHomeShowsItsIntroductionAndItsFreeLessonPlaysFromItsWebPage() throws Exception {
        MainActivity main = welcome();
        // The home screen's list of training courses; its first row is the course whose
        // introduction is checked here.
        AdapterView<?> trains = main.findViewById(R.id.list_hot_train);
        trains.performItemClick(trains.getChildAt(0), 0, trains.getItemIdAtPosition(0));
        Activity introduce = AppScreen.follow(main, 1000);
        assertTrue(introduce instanceof CourseIntroduceActivity);
        List<String> texts = AppScreen.texts(introduce.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("诉讼律师实战训练营，系统讲解实务方法。"));
        press(introduce, R.id.btn_try_read);
        Activity tryRead = AppScreen.follow(introduce, 1000);
        assertTrue(tryRead instanceof VoiceTryReadListActivity);
        // its free lesson, under the course's title and date
        assertTrue(AppScreen.texts(tryRead.getWindow().getDecorView()).containsAll(Arrays.asList("诉讼律师实战训练营", "2026-10-01 09:00:00")));
        // it opens on its web page, whose bridge plays and pauses the lesson
        ((RecyclerView) AppScreen.first(tryRead.getWindow().getDecorView(), view -> view instanceof RecyclerView)).getChildAt(0).performClick();
        Activity web = AppScreen.follow(tryRead, 1000);
        assertTrue(web instanceof WebViewActivity);
        WebView page = (WebView) AppScreen.first(web.getWindow().getDecorView(), view -> view instanceof WebView);
        // The page URL carries the lesson id as cid, and type=0 is the kind it opens with.
        assertEquals(server.url() + "h5/lesson?cid=1001&type=0", page.getUrl());
        // The bridge object registered on the page under that name, called here as the page's
        // script would call it.
        WebViewActivity.JsPlayObject bridge = (WebViewActivity.JsPlayObject) shadowOf(page).getJavascriptInterface("wutonglive");
        bridge.get("startplay");
        // Lets the play request reach the service before its state is checked.
        AppScreen.follow(web, 300);
        assertTrue(music.get().isPlaying());
        // 1001 matches the cid in the page URL.
        assertEquals(1001, music.get().getPlayback().getCurrentMediaId());
        bridge.get("pauseplay");
        assertFalse(music.get().isPlaying());
        // https pages load no plain-http content; a link to another site opens outside the bridged page
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // True means the WebView does not load that other-site URL itself; it is handed to an
        // activity as the intent's data, and the page URL stays the same.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://other.example/"));
        assertEquals("https://other.example/", shadowOf(web).getNextStartedActivity().getDataString());
        assertEquals(server.url() + "h5/lesson?cid=1001&type=0", page.getUrl());
        // A URL on the app's own server loads inside the page and replaces its URL.
        client.shouldOverrideUrlLoading(page, server.url() + "h5/lesson?cid=1001&type=1");
        assertEquals(server.url() + "h5/lesson?cid=1001&type=1", page.getUrl());
    }

    @Test
    public void theSeriesCourseListOpensAnIntroductionThatStaysInertWhenItFailsToLoad() throws Exception {
        MainActivity main = welcome();
        main.findViewById(R.id.layout_wonderful_course).performClick();
        Activity courses = AppScreen.follow(main, 1000);
        assertTrue(courses instanceof CourseListActivity);
        List<String> texts = AppScreen.texts(courses.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("公司法系列课", "合同审查系列课")));
        assertFalse(texts.contains("诉讼律师实战训练营"));
        // Only the next request to that path fails with the given code and message; later calls
        // answer normally.
        server.failNext("course/queryCourseInfo", ApiServer.FAIL, "服务繁忙");
        AppScreen.row(courses, "公司法系列课").performClick();
        Activity introduce = AppScreen.follow(courses, 1000);
        assertTrue(introduce instanceof CourseIntroduceActivity);
        // nothing loaded: no payment choice, no try-read list
        Dialog shown = ShadowDialog.getLatestDialog();
        press(introduce, R.id.btn_subscription);
        press(introduce, R.id.btn_try_read);
        // No activity was started, so the introduction is still in front.
        assertEquals(introduce, AppScreen.follow(introduce, 300));
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aLawFirmFromHomeShowsItsLessonsAndCourses() throws Exception {
        MainActivity main = welcome();
        main.findViewById(R.id.tv_lawfirm_viewall).performClick();
        Activity firms = AppScreen.follow(main, 1000);
        assertTrue(firms instanceof LawFirmListActivity);
        // the list shows each firm's logo and count: the first is the seed's first firm
        RecyclerView list = (RecyclerView) AppScreen.first(firms.getWindow().getDecorView(), view -> view instanceof RecyclerView);
        list.getChildAt(0).performClick();
        Activity firm = AppScreen.follow(firms, 1000);
        assertTrue(firm instanceof LawFirmDetailActivity);
        List<String> texts = AppScreen.texts(firm.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("金诚律师事务所", "民法典合同编要点", "诉讼律师实战训练营")));
        // the lessons' section lays out the first 4 of the firm's 5 lessons, and the last of them opens
        AdapterView<?> lessons = firm.findViewById(R.id.list_lawfirm_voice);
        // The section lays out 4 rows, so the fifth lesson is not a child of this list.
        assertEquals(4, lessons.getChildCount());
        assertTrue(AppScreen.texts(lessons.getChildAt(3)).contains("公司并购尽职调查"));
        // The fourth row, index 3, opens a lesson detail page.
        lessons.performItemClick(lessons.getChildAt(3), 3, lessons.getItemIdAtPosition(3));
        assertTrue(AppScreen.follow(firm, 500) instanceof ShiWuAudioDetailActivity);
    }

    @Test
    public void searchFromHomeFindsMicroLessonsAndANewWordReplacesTheList() throws Exception {
        MainActivity main = welcome();
        main.findViewById(R.id.layout_search).performClick();
        Activity search = AppScreen.follow(main, 500);
        assertTrue(search instanceof VoiceSearchActivity);
        EditText words = search.findViewById(R.id.et_search);
        // Setting the text alone, with no button press, is enough for results to appear after the
        // wait.
        words.setText("合同");
        AppScreen.follow(search, 1000);
        List<String> texts = AppScreen.texts(search.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("民法典合同编要点", "租赁合同违约责任")));
        words.setText("并购");
        AppScreen.follow(search, 1000);
        texts = AppScreen.texts(search.getWindow().getDecorView());
        assertTrue(texts.contains("公司并购尽职调查"));
        // The second word's results replace the first, so a first-word lesson is gone.
        assertFalse(texts.contains("民法典合同编要点"));
    }

    @Test
    public void aLessonDownloadedFromThePlayerShowsInTheDownloadsOfTheMeTab() throws Exception {
        // A fresh phone number per test, so users do not collide in the server's data.
        MainActivity main = olderLoggedIn("13970000001");
        // the host creates the downloader's service for whoever binds it (its separate-process one, as no properties file asks otherwise)
        forgetDownloaderConnection();
        // Built only after the old connection is dropped, so the proxy binds to this instance.
        downloader = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        // Maps exactly this bind intent to the new service's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), downloader.get().onBind(bind));
        // Granted up front, so the player can write the lesson file without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.layout_voice).performClick();
        Activity lessons = AppScreen.follow(main, 1000);
        AppScreen.row(lessons, "刑事辩护中的证据审查").performClick();
        Activity player = AppScreen.follow(lessons, 1000);
        press(player, R.id.btn_download);
        confirm(player); // off Wi-Fi (as the host's network is), the data-use warning asks first
        assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
        // The expected local path of the lesson's audio, from the downloader's default path for
        // its URL.
        File file = new File(FileDownloadUtils.getDefaultSaveFilePath(MusicProvider.getInstance().getPlayModel().getVoiceUrl()));
        // it runs on the downloader's threads; its callbacks come through the main looper's delayed messages
        for (int waited = 0; !player.findViewById(R.id.btn_download).isSelected() && waited < 40; waited++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            AppScreen.follow(player, 200);
        }
        assertTrue(player.findViewById(R.id.btn_download).isSelected());
        // Both the button state and the file on disk show the download finished.
        assertTrue(file.length() > 0);
        // a downloaded lesson is not fetched again
        ShadowToast.reset();
        press(player, R.id.btn_download);
        assertEquals(null, ShadowToast.getLatestToast());

        player.onBackPressed();
        AppScreen.follow(player, 300);
        lessons.onBackPressed();
        assertEquals(main, AppScreen.follow(lessons, 300));
        Thread.sleep(600); // IntentUtil drops a start within 500 ms of the one before
        main.findViewById(R.id.tab_me).performClick();
        AppScreen.follow(main, 300);
        AdapterView<?> grid = main.findViewById(R.id.sgv_other_function);
        // The Me tab's function grid; its third item, index 2, opens the downloads list.
        grid.performItemClick(grid.getChildAt(2), 2, grid.getItemIdAtPosition(2));
        Activity downloads = AppScreen.follow(main, 1000);
        assertTrue(downloads instanceof DownloadManagementActivity);
        List<String> texts = AppScreen.texts(downloads.getWindow().getDecorView());
        // The downloaded lesson is listed by its title.
        assertTrue(texts.toString(), texts.contains("刑事辩护中的证据审查"));
    }

    @Test
    public void aTrainingCourseBoughtFromItsIntroductionListsItsLessonsWhichPlayAndItsIntroductionThenHandsOffToThem() throws Exception {
        MainActivity main = olderLoggedIn("13970000002");
        AdapterView<?> trains = main.findViewById(R.id.list_hot_train);
        trains.performItemClick(trains.getChildAt(0), 0, trains.getItemIdAtPosition(0));
        Activity introduce = AppScreen.follow(main, 1000);
        // an unpaid answer buys nothing
        press(introduce, R.id.btn_subscription);
        // The first payment is left unpaid, so the introduction stays in front with the
        // purchase-failed toast.
        pick(introduce, "支付宝支付");
        assertEquals(introduce, AppScreen.follow(introduce, 1000));
        assertEquals(introduce.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        // Makes the next payment answer a paid one, so the second attempt goes through.
        PayTask.setNextPaymentPaid(true);
        press(introduce, R.id.btn_subscription);
        pick(introduce, "支付宝支付");
        AppScreen.follow(introduce, 1000);
        // The dialog shown after subscribing must be confirmed before the course detail opens.
        confirm(introduce); // subscribed
        Activity detail = AppScreen.follow(introduce, 1000);
        assertTrue(detail instanceof CourseDetailActivity);
        List<String> texts = AppScreen.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("诉讼律师实战训练营", "第1讲 概述", "第3讲 案例")));
        // its audio tab's rows open the player
        AppScreen.row(detail, "课程音频").performClick();
        AppScreen.follow(detail, 300);
        // An audio row is a RecyclerView child that has a tv_voice_time view; the one titled as
        // the third lesson is chosen.
        AppScreen.first(detail.getWindow().getDecorView(), view -> view.getParent() instanceof RecyclerView
                && view.findViewById(R.id.tv_voice_time) != null && AppScreen.texts(view).contains("第3讲 案例")).performClick();
        Activity player = AppScreen.follow(detail, 1000);
        assertTrue(player instanceof PlayVoiceActivity);
        // 1003 is that third lesson's media id.
        assertEquals(1003, music.get().getPlayback().getCurrentMediaId());
        press(player, R.id.btn_play_control);
        assertTrue(music.get().isPlaying());

        player.onBackPressed();
        AppScreen.follow(player, 300);
        detail.onBackPressed();
        assertEquals(main, AppScreen.follow(detail, 300));
        // The same home row that opened the introduction before now goes straight to the course
        // detail, since the course is bought.
        trains.performItemClick(trains.getChildAt(0), 0, trains.getItemIdAtPosition(0));
        Activity handedOff = AppScreen.follow(main, 1000);
        assertTrue(handedOff instanceof CourseDetailActivity);

        // the purchased tab's training courses list it (and its series courses do not), and its row opens it
        handedOff.onBackPressed();
        assertEquals(main, AppScreen.follow(handedOff, 300));
        Thread.sleep(600); // IntentUtil drops a start within 500 ms of the one before
        main.findViewById(R.id.tab_subscribe).performClick();
        AppScreen.follow(main, 500);
        // The subscribe tab's pager is the shown ViewPager whose adapter has 3 pages.
        ViewPager kinds = (ViewPager) AppScreen.first(main.getWindow().getDecorView(), view -> view instanceof ViewPager && view.isShown()
                && ((ViewPager) view).getAdapter() != null && ((ViewPager) view).getAdapter().getCount() == 3);
        // Page 1 lists series courses and must not show the training course.
        kinds.setCurrentItem(1);
        AppScreen.follow(main, 1000);
        assertEquals(null, AppScreen.row(main, "诉讼律师实战训练营"));
        // Page 2 lists training courses and holds the bought one.
        kinds.setCurrentItem(2);
        AppScreen.follow(main, 1000);
        AppScreen.row(main, "诉讼律师实战训练营").performClick();
        Activity bought = AppScreen.follow(main, 1000);
        assertTrue(bought instanceof CourseDetailActivity);
        assertTrue(AppScreen.texts(bought.getWindow().getDecorView()).contains("第1讲 概述"));

        // a tapped push of the bought course (type 13) opens its detail
        bought.onBackPressed();
        assertEquals(main, AppScreen.follow(bought, 300));
        Thread.sleep(600);
        MiPushMessage message = new MiPushMessage();
        // The custom extra is JSON carrying the push type and the course id.
        message.getExtra().put("custom", "{\"type\":13,\"id\":201}");
        // Delivered as if the user tapped the notification.
        new MessageReceiver().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), message);
        Activity pushed = AppScreen.follow(main, 500);
        assertTrue(pushed instanceof CourseDetailActivity);
        // The detail shows the bought course's introduction text.
        assertEquals("诉讼律师实战训练营，系统讲解实务方法。", ((TextView) pushed.findViewById(R.id.tv_theme_intro)).getText().toString());
    }

    @Test
    public void aMicroLessonsSlidesOpenFromThePlayerAndItsSeekBarTurnsThem() throws Exception {
        MainActivity main = welcome();
        main.findViewById(R.id.layout_voice).performClick();
        Activity lessons = AppScreen.follow(main, 1000);
        AppScreen.row(lessons, "劳动争议仲裁流程").performClick();
        Activity player = AppScreen.follow(lessons, 1000);
        press(player, R.id.btn_ppt);
        Activity slides = AppScreen.follow(player, 300);
        assertTrue(slides instanceof PPTActivity);
        // The counter shows the first of two slides.
        assertTrue(AppScreen.texts(slides.getWindow().getDecorView()).contains("1/2"));
        ((SeekBar) slides.findViewById(R.id.seekbar_ppt)).setProgress(1);
        AppScreen.follow(slides, 300);
        // Setting seek bar progress 1 turns the pager to its second page, index 1.
        assertEquals(1, ((ViewPager) slides.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(AppScreen.texts(slides.getWindow().getDecorView()).contains("2/2"));
    }

    @Test
    public void aMessageLeftFromALessonsWebPageIsSentAndHandedBackToThePage() throws Exception {
        MainActivity main = olderLoggedIn("13970000003");
        AdapterView<?> trains = main.findViewById(R.id.list_hot_train);
        trains.performItemClick(trains.getChildAt(0), 0, trains.getItemIdAtPosition(0));
        Activity introduce = AppScreen.follow(main, 1000);
        press(introduce, R.id.btn_try_read);
        Activity tryRead = AppScreen.follow(introduce, 1000);
        ((RecyclerView) AppScreen.first(tryRead.getWindow().getDecorView(), view -> view instanceof RecyclerView)).getChildAt(0).performClick();
        Activity web = AppScreen.follow(tryRead, 1000);
        WebView page = (WebView) AppScreen.first(web.getWindow().getDecorView(), view -> view instanceof WebView);
        ((WebViewActivity.JsPlayObject) shadowOf(page).getJavascriptInterface("wutonglive")).get("issuecomment");
        Activity leave = AppScreen.follow(web, 500);
        assertTrue(leave instanceof LeavingMessageActivity);
        View submit = AppScreen.row(leave, leave.getString(R.string.submit));
        submit.performClick();
        // Submitting with no text only shows the prompt toast and stays on the screen.
        assertEquals(leave.getString(R.string.please_input_leaving_message), ShadowToast.getTextOfLatestToast());
        ((EditText) AppScreen.first(leave.getWindow().getDecorView(), view -> view instanceof EditText)).setText("举证期限可以延长吗？");
        submit.performClick();
        // A successful submit finishes the screen and returns to the web page.
        assertEquals(web, AppScreen.follow(leave, 1000));
        // the stand-in's message id and the text go back to the page (which then hears the player paused)
        Intent left = shadowOf(leave).getResultIntent();
        // The result carries a positive message id under the int key and the text under the string
        // key.
        assertTrue(left.getIntExtra("intent_extra_int_key", 0) > 0);
        assertEquals("举证期限可以延长吗？", left.getStringExtra("intent_extra_string_key"));
    }

    @Test
    public void aMicroLessonInThePlayerSeeksIsApplaudedCollectedAndAskedAboutAndTheListSwitchesToAnother() throws Exception {
        MainActivity main = olderLoggedIn("13970000004");
        // A question is saved for lesson 105 through the API beforehand, so the question list has
        // one to show.
        post("speech/saveQuestion", "userId=" + UserDataUtil.getInstance().getId() + "&speechId=105&articles=&quizDetail=&question="
                + URLEncoder.encode("非法证据怎么排除？", "UTF-8"));
        main.findViewById(R.id.layout_voice).performClick();
        Activity lessons = AppScreen.follow(main, 1000);
        AppScreen.row(lessons, "刑事辩护中的证据审查").performClick();
        Activity player = AppScreen.follow(lessons, 1000);
        MusicService service = music.get();
        press(player, R.id.btn_play_control);
        // dragging the seek bar moves the playback to its second
        SeekBar seek = player.findViewById(R.id.seekbar);
        // The listener is driven by hand around setProgress, as a real drag would start and stop
        // tracking.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        seek.setProgress(300);
        drag.onStopTrackingTouch(seek);
        AppScreen.follow(player, 300);
        long position = service.getPlayback().getCurrentStreamPosition();
        // Progress 300 is taken as seconds: the position must fall between 300000 and 302000 ms,
        // allowing up to 2 s of playback after the seek.
        assertTrue(String.valueOf(position), position >= 300000 && position < 302000);
        // applause and collection go to the stand-in and show with their counts
        TextView like = player.findViewById(R.id.btn_like), collect = player.findViewById(R.id.btn_collection);
        // Counts are read off the buttons before the taps, so each check compares against the
        // previous number plus one.
        int likes = Integer.parseInt(like.getText().toString()), collects = Integer.parseInt(collect.getText().toString());
        press(player, R.id.btn_like);
        assertTrue(like.isSelected());
        assertEquals(String.valueOf(likes + 1), like.getText().toString());
        press(player, R.id.btn_collection);
        assertEquals(player.getString(R.string.collect_s), ShadowToast.getTextOfLatestToast());
        assertTrue(collect.isSelected());
        assertEquals(String.valueOf(collects + 1), collect.getText().toString());

        Thread.sleep(600); // IntentUtil drops a start within 500 ms of the one before
        press(player, R.id.btn_leaving_message);
        Activity questions = AppScreen.follow(player, 1000);
        assertTrue(questions instanceof VoiceQuestionsListActivity);
        List<String> texts = AppScreen.texts(questions.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("讲师答疑", "非法证据怎么排除？")));
        questions.onBackPressed();
        assertEquals(player, AppScreen.follow(questions, 300));

        // the play list plays the lesson chosen, shown with its own (uncollected) state
        press(player, R.id.btn_voice_list);
        // Chosen from the list dialog shown by the play-list button.
        pick(player, "劳动争议仲裁流程");
        AppScreen.follow(player, 1000);
        assertEquals(102, service.getPlayback().getCurrentMediaId());
        assertTrue(service.isPlaying());
        assertTrue(AppScreen.texts(player.getWindow().getDecorView()).contains("劳动争议仲裁流程"));
        // The newly chosen lesson shows its own collect state, not the previous lesson's.
        assertFalse(player.findViewById(R.id.btn_collection).isSelected());

        // the collected lesson is in the Me tab's collection, and opens from it
        player.onBackPressed();
        AppScreen.follow(player, 300);
        lessons.onBackPressed();
        assertEquals(main, AppScreen.follow(lessons, 300));
        Thread.sleep(600);
        main.findViewById(R.id.tab_me).performClick();
        AppScreen.follow(main, 300);
        AdapterView<?> grid = main.findViewById(R.id.sgv_other_function);
        // The grid's first item, index 0, opens the collection list.
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        Activity collected = AppScreen.follow(main, 1000);
        assertTrue(collected instanceof MyCollectActivity);
        AppScreen.row(collected, "刑事辩护中的证据审查").performClick();
        Activity again = AppScreen.follow(collected, 1000);
        assertTrue(again instanceof PlayVoiceActivity);
        // Opened from the collection, the lesson shows as collected.
        assertTrue(again.findViewById(R.id.btn_collection).isSelected());
        // a player left open would keep a web page's bridge from queueing its lesson in the next test
        again.onBackPressed();
        AppScreen.follow(again, 300);
    }

    /**
     * The host keeps the downloader's connection, a static, from an earlier test's player (which got another service's
     * binder); a new process starts without one.
     */
    private static void forgetDownloaderConnection() throws Exception {
        // Reads the proxy's private handler field, which holds the ServiceConnection it binds
        // with; calling onServiceDisconnected on it makes the proxy drop the old binder, so the
        // next bind reaches the service built in this test.
        Field handler = FileDownloadServiceProxy.class.getDeclaredField("handler");
        handler.setAccessible(true);
        ((ServiceConnection) handler.get(FileDownloadServiceProxy.getImpl())).onServiceDisconnected(null);
    }

    /** Picks the row showing that text in the list dialog on top. */
    private static void pick(Activity activity, String text) {
        // Only rows laid out as children of the shown ListView are searched; when no row holds the
        // text, an AssertionError is thrown.
        ListView list = (ListView) AppScreen.first(activity.getWindow().getDecorView(), view -> view instanceof ListView && view.isShown());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppScreen.texts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the confirm button of the dialog on top. */
    private static void confirm(Activity activity) throws Exception {
        // The button is the shown view with id tv_confirm; 300 ms afterwards lets its action take
        // effect.
        View button = AppScreen.first(activity.getWindow().getDecorView(), view -> view.getId() == R.id.tv_confirm && view.isShown());
        button.performClick();
        AppScreen.follow(activity, 300);
    }

    /**
     * Taps the view with that id and waits 300 ms, so a click that opens a screen or dialog has
     * happened before the next check.
     */
    private static void press(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        AppScreen.follow(activity, 300);
    }

    /** A user registered at the API and logged in through the older login (host-started, as nothing current leads to it). */
    private MainActivity olderLoggedIn(String phone) throws Exception {
        // Registers the account with the API first, so the sign-in below can succeed.
        register(phone);
        Activity login = AppScreen.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        // Signs in with the account and password set just above.
        login.findViewById(R.id.btn_signin).performClick();
        AppScreen.follow(login, 500);
        // Checked before going on, since later steps need a logged-in user.
        assertTrue(UserDataUtil.getInstance().isLogin());
        Thread.sleep(600); // IntentUtil drops a start within 500 ms of the one before
        return welcome();
    }

    /** The welcome screen as the host launches it, and the older main screen its timer opens. */
    private MainActivity welcome() throws Exception {
        // the host creates the player's service for whoever binds it
        music = Robolectric.buildService(MusicService.class).create();
        // Registered before the welcome screen launches, so any screen binding MusicService gets
        // this service's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), music.get().onBind(new Intent()));
        Activity welcome = AppScreen.launch(new Intent(RuntimeEnvironment.getApplication(), WelComeActivity.class));
        // Runs the main looper 3000 ms ahead so the welcome timer fires and starts the main
        // screen.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS); // the welcome screen's timer
        return (MainActivity) AppScreen.follow(welcome, 500);
    }
}
