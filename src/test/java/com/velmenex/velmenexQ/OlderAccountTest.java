package com.velmenex.velmenexQ;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.app.ui.activity.LoginActivity;
import com.velmenex.velmenexQ.app.ui.activity.MainActivity;
import com.velmenex.velmenexQ.app.ui.activity.SignupActivity;
import com.velmenex.velmenexQ.app.ui.activity.WelComeActivity;
import com.velmenex.velmenexQ.app.ui.fragment.MeFragment;
import com.velmenex.velmenexQ.net.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older generation's account screens, reached from its welcome screen and its Me tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class OlderAccountTest extends ServerTest {

    @Before
    public void loggedOut() throws Exception {
        // the older user store outlives the per-test application, as the newer one does
        UserDataUtil.getInstance().clearPref();
    }

    @Test
    public void logsInWithItsPasswordAndMeShowsTheUser() throws Exception {
        register("13950000001");
        MainActivity main = welcome();
        Activity login = loginFrom(main);

        press(login, R.id.btn_signin);
        assertEquals(login.getString(R.string.please_input_telphonenumber), ShadowToast.getTextOfLatestToast());
        text(login, R.id.et_account, "13950000001");
        text(login, R.id.et_password, "123");
        press(login, R.id.btn_signin);
        assertEquals(login.getString(R.string.please_input_password_format2, 6, 16), ShadowToast.getTextOfLatestToast());
        text(login, R.id.et_password, "secret2");
        press(login, R.id.btn_signin);
        assertFalse(login.isFinishing());

        text(login, R.id.et_password, "secret1");
        press(login, R.id.btn_signin);
        assertEquals(login.getString(R.string.login_s), ShadowToast.getTextOfLatestToast());
        assertTrue(AppScreen.follow(login, 300) instanceof MainActivity);

        main.findViewById(R.id.tab_me).performClick();
        settle(main);
        assertTrue(shown(main) instanceof MeFragment);
        assertEquals("用户0001", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
    }

    /** The older launch screen, started from outside (no current screen leads to the older ones). */
    private static MainActivity welcome() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS); // the welcome screen's timer
        return (MainActivity) AppScreen.follow(welcome, 500);
    }

    /** The circle tab's ask button asks a logged-out user to log in. */
    private static Activity loginFrom(MainActivity main) throws Exception {
        main.findViewById(R.id.tab_circle).performClick();
        AppScreen.follow(main, 300);
        main.findViewById(R.id.fab_ask_question).performClick();
        Activity login = AppScreen.follow(main, 300);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    private static void text(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void press(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle(activity);
    }

    /** Runs the looper until the older client's calls are answered. */
    private static Activity settle(Activity activity) throws Exception {
        AppScreen.follow(activity, 200);
        for (int i = 0; i < 100 && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0; i++) {
            AppScreen.follow(activity, 100);
        }
        return AppScreen.follow(activity, 200);
    }

    private static Fragment shown(MainActivity main) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (!page.isHidden()) {
                return page;
            }
        }
        return null;
    }
}
