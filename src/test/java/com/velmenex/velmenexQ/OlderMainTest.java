/*
 * Drives the app's screens under Robolectric against the server that ServerTest provides. Each
 * test launches an activity through AppScreen, then clicks views or posts an EventBus event. It
 * lets AppScreen.follow return the activity that ends up in front, and asserts on that activity's
 * type and visible texts. The helper welcome runs the welcome screen's timer and returns the
 * MainActivity that the main-screen tests start from. The helper shown picks the visible tab
 * fragment. Tests that need an account first register a phone number with the server and then log
 * in or reset its password.
 */
package com.velmenex.velmenexQ;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.velmenex.velmenexQ.app.ui.activity.CourseIntroduceActivity;
import com.velmenex.velmenexQ.app.ui.activity.ForgotPasswordActivity;
import com.velmenex.velmenexQ.app.ui.activity.LoginActivity;
import com.velmenex.velmenexQ.app.ui.activity.MainActivity;
import com.velmenex.velmenexQ.app.ui.activity.MessageListActivity;
import com.velmenex.velmenexQ.app.ui.activity.PlayVoiceActivity;
import com.velmenex.velmenexQ.app.ui.activity.ShiWuAudioDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.WelComeActivity;
import com.velmenex.velmenexQ.app.ui.fragment.CircleFragment;
import com.velmenex.velmenexQ.app.ui.fragment.DiscoveryFragment;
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

import java.util.Arrays;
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
        // welcome returns only after the welcome timer has fired, so the home tab is already the
        // one fragment not hidden.
        MainActivity main = welcome();
        assertTrue(shown(main) instanceof HomeFragment);
        // the stand-in's newest micro lesson, a training course and a series course (its answered questions change as
        // other tests ask and answer in the circle)
        List<String> home = AppScreen.texts(shown(main).getView());
        assertTrue(home.containsAll(Arrays.asList("企业合规入门", "诉讼律师实战训练营", "公司法系列课")));

        // Every tab click is followed by AppScreen.follow on the main screen before shown looks at
        // the fragment manager, so the switch has been handled by the time the new fragment is
        // checked.
        main.findViewById(R.id.tab_discovery).performClick();
        AppScreen.follow(main, 500);
        assertTrue(shown(main) instanceof DiscoveryFragment);
        assertTrue(AppScreen.texts(shown(main).getView()).containsAll(Arrays.asList("每天一节实务微课，听懂执业中的真问题", "民商事")));

        main.findViewById(R.id.tab_circle).performClick();
        AppScreen.follow(main, 500);
        assertTrue(shown(main) instanceof CircleFragment);
        assertTrue(AppScreen.texts(shown(main).getView()).contains("合同约定的违约金过高，法院会调整吗？"));
        // a paying screen switches to the purchased tab
        EventBus.getDefault().post(new ActivitySwitchTabEvent(1, 0));
        // The assertion below expects the event with arguments (1, 0) to land on
        // SubscribeFragment, so its first argument is what selects that tab here.
        AppScreen.follow(main, 300);
        assertTrue(shown(main) instanceof SubscribeFragment);
        // a fresh install is logged out: its purchases ask for a login
        assertTrue(AppScreen.texts(shown(main).getView()).contains(main.getString(R.string.login_now)));

        main.findViewById(R.id.tab_me).performClick();
        AppScreen.follow(main, 500);
        // getChildAt returns null for an index past the children that were laid out, so the grid
        // must have at least six item views for the click on position 5 to reach a real item.
        AdapterView<?> functions = shown(main).getView().findViewById(R.id.sgv_other_function);
        functions.performItemClick(functions.getChildAt(5), 5, functions.getItemIdAtPosition(5)); // 消息中心
        Activity messages = AppScreen.follow(main, 500);
        assertTrue(messages instanceof MessageListActivity);
        List<String> texts = AppScreen.texts(messages.getWindow().getDecorView());
        assertTrue(texts.contains(main.getString(R.string.bottom_tab_me)));
    }

    @Test
    public void olderLoginsForgotPasswordResetsItAndReturns() throws Exception {
        // This test uses its own number, one that no other test here registers, so the reset works
        // on an account it created itself.
        register("13612000001");
        Activity login = AppScreen.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.tv_forgot_password).performClick();
        Activity find = AppScreen.follow(login, 500);
        assertTrue(find instanceof ForgotPasswordActivity);
        assertTrue(AppScreen.top(find) instanceof FindPasswordFragment);

        type(find, R.id.kil_account, "13612000001");
        // Clicking the code view asks the server for an SMS code, and follow lets that request
        // finish. lastSmsCode can then return the code sent to this number, which is the one the
        // reset needs.
        input(find, R.id.kil_code).getCodeView().performClick();
        AppScreen.follow(find, 300);
        type(find, R.id.kil_code, server.lastSmsCode("13612000001"));
        type(find, R.id.kil_password, "secret9");
        click(find, R.id.btn_find);
        // A successful reset shows the password-modified toast and finishes the page, returning to
        // the login screen underneath.
        assertEquals(find.getString(R.string.password_modify_s), ShadowToast.getTextOfLatestToast());
        assertTrue(find.isFinishing());
    }

    @Test
    public void aUserLoggedInFromTheCircleSeesTheirNameOnTheMeTab() throws Exception {
        register("13940000001");
        MainActivity main = welcome();
        main.findViewById(R.id.tab_circle).performClick();
        AppScreen.follow(main, 500);
        // Asking a question while logged out opens the login screen, which is how this test
        // reaches the circle's login path.
        main.findViewById(R.id.fab_ask_question).performClick();
        Activity login = AppScreen.follow(main, 300);
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.et_account)).setText("13940000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.btn_signin).performClick();
        // After signing in, the login screen closes and the same MainActivity instance is in front
        // again, not a new one.
        assertEquals(main, AppScreen.follow(login, 500));

        main.findViewById(R.id.tab_me).performClick();
        AppScreen.follow(main, 500);
        // The asserted name ends in 0001, the last four digits of the number registered above.
        assertTrue(AppScreen.texts(shown(main).getView()).contains("用户0001"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp") // the host's default screen
    public void theHomesSectionsLayOutAllTheirRowsAndTheLastOnesOpen() throws Exception {
        MainActivity main = welcome();
        View home = shown(main).getView();
        // A count equal to the child count means every adapter row has its own laid-out view, even
        // on this short screen. This is what lets getChildAt below reach row 3 of the lessons and
        // row 1 of the trainings.
        for (int id : new int[] {R.id.list_shiwu, R.id.gv_good_lawfirm, R.id.list_hot_train, R.id.list_wonderful_series, R.id.list_boutique_q_a}) {
            AdapterView<?> section = home.findViewById(id);
            assertTrue(section.getCount() > 1);
            assertEquals(section.getCount(), section.getChildCount());
        }
        AdapterView<?> lessons = home.findViewById(R.id.list_shiwu);
        lessons.performItemClick(lessons.getChildAt(3), 3, lessons.getItemIdAtPosition(3));
        Activity lesson = AppScreen.follow(main, 500);
        // Either activity is accepted, since a micro lesson row may open a detail page or the
        // player.
        assertTrue(lesson instanceof ShiWuAudioDetailActivity || lesson instanceof PlayVoiceActivity);
        lesson.finish();
        assertEquals(main, AppScreen.follow(lesson, 300));
        Thread.sleep(600); // IntentUtil drops a start within 500 ms of the one before
        AdapterView<?> trains = home.findViewById(R.id.list_hot_train);
        trains.performItemClick(trains.getChildAt(1), 1, trains.getItemIdAtPosition(1));
        assertTrue(AppScreen.follow(main, 500) instanceof CourseIntroduceActivity);
    }

    /** The welcome screen as the host launches it, and the older main screen its timer opens. */
    private static MainActivity welcome() throws Exception {
        Activity welcome = AppScreen.launch(new Intent(RuntimeEnvironment.getApplication(), WelComeActivity.class));
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS); // the welcome screen's timer
        // The cast throws ClassCastException if the welcome timer opens anything other than the
        // main screen, failing the test early.
        return (MainActivity) AppScreen.follow(welcome, 500);
    }

    /**
     * Returns the first fragment in the manager's list that is not hidden, or null if none are
     * added or all are hidden. Callers use the result directly, so a null fails the test with a
     * NullPointerException.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (!page.isHidden()) {
                return page;
            }
        }
        return null;
    }
}
