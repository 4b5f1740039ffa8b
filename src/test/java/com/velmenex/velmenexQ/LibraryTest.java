package com.velmenex.velmenexQ;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavimex.android.app.UserDataManager;
import com.velmenex.velmenexQ.activitys.LoginActivity;
import com.velmenex.velmenexQ.base.player.KPlayerManager;
import com.velmenex.velmenexQ.base.player.model.IAudio;
import com.velmenex.velmenexQ.business.account.MyCollectionFragment;
import com.velmenex.velmenexQ.business.account.NotificaionDetailFragment;
import com.velmenex.velmenexQ.business.download.AudioDownloadManager;
import com.velmenex.velmenexQ.business.download.DownloadManagementFragment;
import com.velmenex.velmenexQ.business.play.PlayFragment;
import com.velmenex.velmenexQ.business.play.PlayWebFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the user keeps, from Mine: downloads, My collection, lesson messages and notices; the Purchased tab logged out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class LibraryTest extends ServerTest {
    private static final String LESSON = "劳动争议仲裁流程";

    @After
    public void stopPlaying() {
        KPlayerManager.Companion.getInstance().releasePlayer(true);
    }

    @Test
    public void downloadedLessonIsListedOpensAndIsDeletedInEditMode() throws Exception {
        Activity main = PlayerTest.playFreeLesson(loggedIn("13500000001"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PlayerTest.bottom(main, R.drawable.download_status);
        View askData = AppScreen.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        if (askData != null) {
            askData.performClick(); // the host's network may not count as Wi-Fi
        }
        IAudio audio = KPlayerManager.Companion.getInstance().getPlayingAudioNow();
        for (int waited = 0; downloaded(audio).length() == 0 && waited < 10; waited++) {
            AppScreen.follow(main, 1000);
        }
        assertTrue(downloaded(audio).length() > 0);

        backHome(main);
        AppScreen.tab(main, 3);
        main.findViewById(R.id.btn_download).performClick();
        AppScreen.follow(main, 500);
        assertTrue(AppScreen.top(main) instanceof DownloadManagementFragment);
        open(main, LESSON);
        assertTrue(AppScreen.top(main) instanceof PlayFragment);
        back(main);

        AppScreen.row(main, main.getString(R.string.management)).performClick();
        AppScreen.follow(main, 500);
        view(main, R.id.del_checkbox).performClick();
        click(main, R.id.btn_delete);
        assertFalse(page(main).contains(LESSON));
        assertFalse(downloaded(audio).exists());
    }

    @Test
    public void favouriteIsListedInMyCollectionOpensAndIsRemoved() throws Exception {
        Activity main = PlayerTest.playFreeLesson(loggedIn("13500000002"));
        PlayerTest.bottom(main, R.drawable.btn_fav);
        backHome(main);
        assertTrue(collection(main).contains(LESSON));
        open(main, LESSON);
        assertTrue(AppScreen.top(main) instanceof PlayFragment);
        back(main);

        AppScreen.row(main, LESSON).performLongClick();
        AppScreen.follow(main, 300);
        answer(main, "确定");
        assertFalse(page(main).contains(LESSON));
        // the server forgot it too
        back(main);
        assertTrue(collection(main).contains(main.getString(R.string.data_empty)));
    }

    @Test
    public void lessonMessageIsListedOpensItsPageAndIsDeleted() throws Exception {
        Activity main = loggedIn("13500000003");
        // left from another device, on the course's free lesson
        post("v2/message/addMessage", "userId=" + UserDataManager.getInstance().getUserData().getId() + "&cId=1001&message="
                + URLEncoder.encode("第1讲的案例很实用", "UTF-8"));
        menu(main, R.string.my_message);
        assertTrue(page(main).contains("第1讲的案例很实用"));
        open(main, "第1讲 概述");
        assertTrue(AppScreen.top(main) instanceof PlayWebFragment);
        back(main);

        click(main, R.id.tv_del);
        assertTrue(page(main).contains(main.getString(R.string.data_empty)));
        back(main);
        menu(main, R.string.my_message);
        assertTrue(page(main).contains(main.getString(R.string.data_empty)));
    }

    @Test
    public void welcomeNoticeOpensUnreadAndIsReadAfterwards() throws Exception {
        Activity main = loggedIn("13500000004");
        menu(main, R.string.my_notification);
        assertTrue(page(main).contains("系统通知"));
        open(main, "系统通知");
        assertTrue(AppScreen.top(main) instanceof NotificaionDetailFragment);
        assertTrue(view(main, R.id.ll_readstate_bg).isSelected());
        back(main);
        open(main, "系统通知");
        assertFalse(view(main, R.id.ll_readstate_bg).isSelected());
    }

    @Test
    public void loggedOutEmptyAndFailedListsSaySo() throws Exception {
        register("13500000005");
        Activity main = AppScreen.home();
        AppScreen.tab(main, 1);
        AppScreen.row(main, main.getString(R.string.login_now)).performClick();
        Activity login = AppScreen.follow(main, 300);
        assertTrue(login instanceof LoginActivity);
        logIn(login, "13500000005", "secret1");
        AppScreen.follow(main, 500);
        assertTrue(AppScreen.texts(main.getWindow().getDecorView()).contains(main.getString(R.string.not_purchased_lesson)));
        server.failNext("v3/message/getMyMessageList", 1001, "服务繁忙");
        menu(main, R.string.my_message);
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
        assertTrue(page(main).contains(main.getString(R.string.network_error)));
    }

    /** Opens an entry of the Mine tab's menu. */
    private static void menu(Activity main, int title) throws Exception {
        AppScreen.tab(main, 3);
        open(main, main.getString(title));
    }

    /** The texts of My collection's micro-lesson tab. */
    private static List<String> collection(Activity main) throws Exception {
        menu(main, R.string.my_collection);
        ViewPager pager = ((MyCollectionFragment) AppScreen.top(main)).getViewpager();
        pager.setCurrentItem(1);
        AppScreen.follow(main, 300);
        return AppScreen.texts(((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView());
    }

    private static File downloaded(IAudio audio) {
        return new File(AudioDownloadManager.getInstance().getDownloadedLocalPath(audio));
    }
}
