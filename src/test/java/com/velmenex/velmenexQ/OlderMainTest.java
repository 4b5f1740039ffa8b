package com.velmenex.velmenexQ;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;

import com.velmenex.velmenexQ.app.ui.activity.ForgotPasswordActivity;
import com.velmenex.velmenexQ.app.ui.activity.LoginActivity;
import com.velmenex.velmenexQ.app.ui.activity.MainActivity;
import com.velmenex.velmenexQ.app.ui.activity.MessageListActivity;
import com.velmenex.velmenexQ.app.ui.activity.WelComeActivity;
import com.velmenex.velmenexQ.app.ui.fragment.CircleFragment;
import com.velmenex.velmenexQ.app.ui.fragment.HomeFragment;
import com.velmenex.velmenexQ.app.ui.fragment.SubscribeFragment;
import com.velmenex.velmenexQ.business.account.FindPasswordFragment;
import com.velmenex.velmenexQ.event.ActivitySwitchTabEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older generation's main screen, started from its welcome screen, and the older login's find-password page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class OlderMainTest extends ServerTest {

    @Test
    public void welcomeOpensTheFiveTabsAndAScreenAboveNamesTheTabItCameFrom() throws Exception {
        Activity welcome = open(WelComeActivity.class);
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS); // the welcome screen's timer
        MainActivity main = (MainActivity) AppScreen.follow(welcome, 500);
        assertTrue(shown(main) instanceof HomeFragment);

        main.findViewById(R.id.tab_circle).performClick();
        AppScreen.follow(main, 500);
        assertTrue(shown(main) instanceof CircleFragment);
        // a paying screen switches to the purchased tab
        EventBus.getDefault().post(new ActivitySwitchTabEvent(1, 0));
        AppScreen.follow(main, 300);
        assertTrue(shown(main) instanceof SubscribeFragment);

        main.findViewById(R.id.tab_me).performClick();
        AppScreen.follow(main, 500);
        AdapterView<?> functions = shown(main).getView().findViewById(R.id.sgv_other_function);
        functions.performItemClick(functions.getChildAt(5), 5, functions.getItemIdAtPosition(5)); // 消息中心
        Activity messages = AppScreen.follow(main, 500);
        assertTrue(messages instanceof MessageListActivity);
        List<String> texts = AppScreen.texts(messages.getWindow().getDecorView());
        assertTrue(texts.contains(main.getString(R.string.bottom_tab_me)));
    }

    @Test
    public void olderLoginsForgotPasswordResetsItAndReturns() throws Exception {
        register("13612000001");
        Activity login = open(LoginActivity.class);
        login.findViewById(R.id.tv_forgot_password).performClick();
        Activity find = AppScreen.follow(login, 500);
        assertTrue(find instanceof ForgotPasswordActivity);
        assertTrue(AppScreen.top(find) instanceof FindPasswordFragment);

        type(find, R.id.kil_account, "13612000001");
        input(find, R.id.kil_code).getCodeView().performClick();
        AppScreen.follow(find, 300);
        type(find, R.id.kil_code, server.lastSmsCode("13612000001"));
        type(find, R.id.kil_password, "secret9");
        click(find, R.id.btn_find);
        assertEquals(find.getString(R.string.password_modify_s), ShadowToast.getTextOfLatestToast());
        assertTrue(find.isFinishing());
    }

    /** Started as the host starts an activity from outside (no current screen leads to the older ones). */
    private static Activity open(Class<? extends Activity> screen) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(app, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return AppScreen.follow(null, 300);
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
