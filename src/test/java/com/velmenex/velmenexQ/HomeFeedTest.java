package com.velmenex.velmenexQ;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.velmenex.velmenexQ.base.player.KPlayerManager;
import com.velmenex.velmenexQ.business.course.CourseListFragment;
import com.velmenex.velmenexQ.business.lawfirm.LawFirmDetailFragment;
import com.velmenex.velmenexQ.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home feed (tab 0) from v6/speech/queryHomeData, its quick buttons, free samples and law firm rows; a tall screen shows every section. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class HomeFeedTest extends ServerTest {

    @Test
    public void homeTabShowsEachSectionWithCatalogueTitles() throws Exception {
        List<String> texts = AppScreen.texts(AppScreen.home().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "每日推荐", "股权转让中的风险",
                "免费专区", "劳动争议仲裁流程",
                "精品培训课", "诉讼律师实战训练营",
                "精彩系列课", "合同审查系列课",
                "实务微课", "企业合规入门",
                "专业机构", "课程数:2")));
    }

    @Test
    public void freeSamplePlaysAndPausesInPlace() throws Exception {
        Activity main = AppScreen.home();
        AppScreen.row(main, "劳动争议仲裁流程").performClick();
        AppScreen.follow(main, 300);
        assertTrue(KPlayerManager.Companion.getInstance().isPlayingNow());
        assertEquals("劳动争议仲裁流程", KPlayerManager.Companion.getInstance().getPlayingAudioNow().title());
        AppScreen.row(main, "劳动争议仲裁流程").performClick();
        AppScreen.follow(main, 300);
        assertFalse(KPlayerManager.Companion.getInstance().isPlayingNow());
        // the mini player's stop button releases the player, whose state outlives this test's activity
        main.findViewById(R.id.btn_audiostop).performClick();
        AppScreen.follow(main, 300);
        assertNull(KPlayerManager.Companion.getInstance().getPlayingAudioNow());
    }

    @Test
    public void failedHomeRequestShowsErrorViewAndToast() throws Exception {
        server.failNext("v6/speech/queryHomeData", ApiServer.FAIL, "服务繁忙");
        Activity main = AppScreen.home();
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
        List<String> texts = AppScreen.texts(main.getWindow().getDecorView());
        assertTrue(texts.contains(main.getString(R.string.network_error)));
        assertFalse(texts.contains("每日推荐"));
    }

    @Test
    public void seriesButtonOpensSeriesCoursesFromServer() throws Exception {
        Activity main = AppScreen.home();
        main.findViewById(R.id.btn_series_lessons).performClick();
        AppScreen.follow(main, 500);
        assertTrue(((SupportActivity) main).getTopFragment() instanceof CourseListFragment);
        List<String> texts = AppScreen.texts(main.getWindow().getDecorView());
        assertTrue(texts.containsAll(Arrays.asList("系列课", "公司法系列课", "合同审查系列课")));
        assertFalse(texts.contains("诉讼律师实战训练营"));
    }

    @Test
    public void lawFirmRowOpensItsDetailAndMoreListsAllItsMicroLessons() throws Exception {
        Activity main = AppScreen.home();
        AppScreen.row(main, "课程数:7").performClick();
        AppScreen.follow(main, 500);
        Fragment detail = (Fragment) ((SupportActivity) main).getTopFragment();
        assertTrue(detail instanceof LawFirmDetailFragment);
        assertTrue(AppScreen.texts(detail.getView()).containsAll(Arrays.asList("金诚律师事务所", "民法典合同编要点")));
        assertFalse(AppScreen.texts(detail.getView()).contains("建设工程款优先受偿"));
        detail.getView().findViewById(R.id.qtv_more).performClick();
        AppScreen.follow(main, 500);
        assertTrue(((SupportActivity) main).getTopFragment() instanceof CourseListFragment);
        assertTrue(AppScreen.texts(main.getWindow().getDecorView()).contains("建设工程款优先受偿"));
    }
}
