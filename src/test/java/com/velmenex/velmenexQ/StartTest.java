/*
 * Walks the first start in order, each step acting on the screen the step before left: launcher to
 * guide, skip to the agreement dialog, agree to the main screen. A second launcher start then goes
 * straight to the main screen, so the agreement is expected to be remembered between starts.
 */
package com.velmenex.velmenexQ;

import android.app.Activity;
import android.app.Dialog;

import com.velmenex.velmenexQ.activitys.MainActivity;
import com.velmenex.velmenexQ.activitys.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start job: launcher, guide and agreement on first launch, then the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {

    @Test
    public void firstLaunchShowsGuideThenMainTabsAndSecondLaunchGoesStraightHome() throws Exception {
        Activity guide = AppScreen.follow(AppScreen.startLauncher(), 2500);
        assertTrue(guide instanceof SplashActivity);
        assertTrue(guide.findViewById(R.id.btn_skip).isShown());

        guide.findViewById(R.id.btn_skip).performClick();
        // ShadowDialog hands back the dialog shown most recently, so this is the one the skip
        // click is expected to have opened.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.agreeBtn).performClick();

        Activity main = AppScreen.follow(guide, 500);
        assertTrue(main instanceof MainActivity);
        assertEquals(Arrays.asList("首页", "已购", "发现", "我的"), AppScreen.texts(main.findViewById(R.id.bottomBar)));

        Activity again = AppScreen.follow(AppScreen.startLauncher(), 2500);
        assertTrue(again instanceof MainActivity);
    }
}
