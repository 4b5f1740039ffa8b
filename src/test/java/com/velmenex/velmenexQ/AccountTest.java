/*
 * Robolectric tests that drive the real login, register, setting and Mine screens against the
 * server that ServerTest sets up. They check the outcome through toasts, visible texts, the top
 * fragment and which activities were created. A lifecycle listener registered before each test
 * records every created activity in order. After a logout or forced re-login, the test can then
 * pick up the newest MainActivity or LoginActivity instead of a stale reference. Each step that
 * starts network work is followed by AppScreen.follow before anything is asserted.
 */
package com.velmenex.velmenexQ;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavimex.android.utils.MD5Util;
import com.velmenex.velmenexQ.activitys.LoginActivity;
import com.velmenex.velmenexQ.activitys.MainActivity;
import com.velmenex.velmenexQ.business.account.FindPasswordFragment;
import com.velmenex.velmenexQ.business.account.LoginFragment;
import com.velmenex.velmenexQ.business.account.RegisterFragment;
import com.velmenex.velmenexQ.business.main.child.MineFragment;
import com.velmenex.velmenexQ.business.setting.ChangePasswordFragment;
import com.velmenex.velmenexQ.business.setting.SettingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs: register, log in, change password, log out, forced re-login, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {
    /**
     * Filled by the callbacks below in creation order; latest walks it from the end.
     */
    private final List<Activity> created = new ArrayList<>();

    @Before
    public void noteActivities() {
        // Registered on the application before each test, so activities the app opens by itself
        // are recorded too.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { created.add(activity); }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
    }

    @Test
    public void registerThenLogInShowsTheNameOnMineTab() throws Exception {
        Activity main = AppScreen.home();
        Activity login = loginScreen(main);
        // Each test registers its own number, from 13800000001 to 13800000005, so the accounts of
        // different tests do not clash.
        register(login, "13800000001", "secret1");
        logIn(login, "13800000001", "secret1");
        assertTrue(login.isFinishing());
        // The Mine tab must now show the name of the account just registered, and the login screen
        // must be closing.
        assertTrue(texts(main).contains("用户0001"));
    }

    @Test
    public void changePasswordLogsOutThenTheNewPasswordLogsInAndLogOutWorks() throws Exception {
        Activity main = AppScreen.home();
        Activity login = loginScreen(main);
        register(login, "13800000002", "secret1");
        logIn(login, "13800000002", "secret1");

        // Row 5 of the Mine menu opens SettingFragment, which the next line asserts.
        menu(main, 5);
        assertTrue(AppScreen.top(main) instanceof SettingFragment);
        click(main, R.id.btn_updatepassword);
        assertTrue(AppScreen.top(main) instanceof ChangePasswordFragment);
        type(main, R.id.kil_old_pwd, "secret1");
        type(main, R.id.kil_new_pwd, "secret2");
        // Submits the change from the top bar's right action. The app logs out, so both activities
        // are fetched again from created below.
        view(main, R.id.topbar_rightaction).performClick();
        AppScreen.follow(main, 500);
        // latest returns the newest instance of each type, which is the old one if none was
        // created since.
        main = latest(MainActivity.class);
        login = latest(LoginActivity.class);

        logIn(login, "13800000002", "secret2");
        assertTrue(login.isFinishing());
        // Switches to tab 3 before reading texts, so the name is read from that tab's views.
        AppScreen.tab(main, 3);
        assertTrue(texts(main).contains("用户0002"));
        menu(main, 5);
        click(main, R.id.rbtn_exit);
        // Confirms the exit dialog through its action button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_action).performClick();
        AppScreen.follow(main, 300);
        main = latest(MainActivity.class);
        AppScreen.tab(main, 3);
        // After logout the tab must show the not-logged-in text instead of the user's name.
        assertTrue(texts(main).contains("未登录"));
    }

    @Test
    public void wrongPasswordIsRefusedAndFindPasswordResetsIt() throws Exception {
        // Creates the account directly on the server, skipping the register screen. beforeReg is
        // posted first so that lastSmsCode has a code for this number.
        post("user/beforeReg", "account=13800000003&flag=1");
        // The password is sent as MD5Util's 32-character MD5 string, so a later login through the
        // screen with the plain "secret1" would match it.
        post("user/register", "account=13800000003&valiCode=" + server.lastSmsCode("13800000003")
                + "&password=" + MD5Util.get32MD5String("secret1"));
        Activity login = loginScreen(AppScreen.home());
        logIn(login, "13800000003", "secret9");
        // A wrong password keeps the login screen open and shows the server's message as a toast.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        click(login, R.id.tv_forgetpassword);
        assertTrue(AppScreen.top(login) instanceof FindPasswordFragment);
        type(login, R.id.kil_account, "13800000003");
        // getCodeView is the send-code button inside the code input; pressing it asks the server
        // for a reset code for the typed number.
        input(login, R.id.kil_code).getCodeView().performClick();
        AppScreen.follow(login, 300);
        type(login, R.id.kil_code, server.lastSmsCode("13800000003"));
        type(login, R.id.kil_password, "secret9");
        click(login, R.id.btn_find);
        // After the reset, the new password "secret9" must log in, which the next lines check.
        assertEquals(login.getString(R.string.password_modify_s), ShadowToast.getTextOfLatestToast());
        logIn(login, "13800000003", "secret9");
        assertTrue(login.isFinishing());
    }

    @Test
    public void wechatIsUnavailableAndRegisterRefusesEmptyPhoneAndWrongCode() throws Exception {
        Activity login = loginScreen(AppScreen.home());
        // No WeChat app exists in the test device, so the not-installed toast is expected.
        click(login, R.id.tv_wechat);
        assertEquals(login.getString(R.string.not_installed_wechat), ShadowToast.getTextOfLatestToast());

        click(login, R.id.tv_register);
        View sendCode = input(login, R.id.kil_code).getCodeView();
        // Without a phone number, the send-code press shows a popup asking for one and leaves the
        // button enabled.
        sendCode.performClick();
        assertTrue(texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .contains(login.getString(R.string.please_input_telphonenumber)));
        assertTrue(sendCode.isEnabled());
        type(login, R.id.kil_account, "13800000005");
        sendCode.performClick();
        AppScreen.follow(login, 300);
        // Picks a code that surely differs from the one sent: 111111 when the server sent 000000,
        // otherwise 000000.
        type(login, R.id.kil_code, server.lastSmsCode("13800000005").equals("000000") ? "111111" : "000000");
        type(login, R.id.kil_password, "secret1");
        tap(view(login, R.id.btn_register));
        AppScreen.follow(login, 500);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After the refused code, the register form is still on top.
        assertTrue(AppScreen.top(login) instanceof RegisterFragment);
    }

    @Test
    public void loginElsewhereAnswers2000AndTheAppLogsOutToTheLoginScreen() throws Exception {
        Activity main = AppScreen.home();
        Activity login = loginScreen(main);
        register(login, "13800000004", "secret1");
        logIn(login, "13800000004", "secret1");

        // Logs the same account in again directly on the server, so the session the app holds is
        // no longer the current one.
        post("user/login", "account=13800000004&password=" + MD5Util.get32MD5String("secret1"));
        // Moving between tabs 0 and 3 makes the app send a request with its old session, and the
        // answer carries the re-login message.
        AppScreen.tab(main, 0);
        AppScreen.tab(main, 3);
        assertEquals("您的账号在别处登录，请重新登录", ShadowToast.getTextOfLatestToast());
        // The forced logout leaves a LoginActivity open and not finishing.
        assertFalse(latest(LoginActivity.class).isFinishing());
    }

    /** From the login page: register with the code the server sent, which logs in and goes back. */
    private static void register(Activity login, String phone, String password) throws Exception {
        // Expects the login page to be showing. The register link puts RegisterFragment on top,
        // which the next line asserts.
        click(login, R.id.tv_register);
        assertTrue(AppScreen.top(login) instanceof RegisterFragment);
        type(login, R.id.kil_account, phone);
        input(login, R.id.kil_code).getCodeView().performClick();
        AppScreen.follow(login, 300);
        type(login, R.id.kil_code, server.lastSmsCode(phone));
        type(login, R.id.kil_password, password);
        tap(view(login, R.id.btn_register));
        AppScreen.follow(login, 500);
        assertTrue(AppScreen.top(login) instanceof LoginFragment);
    }

    /** Clicks a row of the Mine tab's menu. */
    private static void menu(Activity main, int position) throws Exception {
        // Searches the child fragments of the top fragment for MineFragment, so the Mine tab's
        // view must already exist.
        for (Fragment tab : ((Fragment) AppScreen.top(main)).getChildFragmentManager().getFragments()) {
            if (tab instanceof MineFragment) {
                RecyclerView menu = tab.getView().findViewById(R.id.recycler);
                // findViewHolderForAdapterPosition gives null for a row that is not laid out, so
                // position must be a row on screen.
                menu.findViewHolderForAdapterPosition(position).itemView.performClick();
            }
        }
        AppScreen.follow(main, 300);
    }

    /** The activity of that type the app created last. */
    private Activity latest(Class<? extends Activity> type) {
        // Searches from the end, so the newest matching activity wins; the result is null when
        // none of that type was created.
        for (int i = created.size() - 1; i >= 0; i--) {
            if (type.isInstance(created.get(i))) return created.get(i);
        }
        return null;
    }

    /**
     * Reads only the activity window's decor view, so dialogs and popups in their own windows are
     * not included.
     */
    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static List<String> texts(View view) {
        return AppScreen.texts(view);
    }
}
