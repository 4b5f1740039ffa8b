package com.velmenex.velmenexQ;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.support.v7.widget.SwitchCompat;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.quavimex.android.cache.CacheManager;
import com.velmenex.velmenexQ.app.ui.activity.AboutActivity;
import com.velmenex.velmenexQ.app.ui.activity.AccountBindActivity;
import com.velmenex.velmenexQ.app.ui.activity.AccountManagementActivity;
import com.velmenex.velmenexQ.app.ui.activity.BlackListActivity;
import com.velmenex.velmenexQ.app.ui.activity.ContactCustomerServiceActivity;
import com.velmenex.velmenexQ.app.ui.activity.EditUserInfoActivity;
import com.velmenex.velmenexQ.app.ui.activity.LeaveMessageListActivity;
import com.velmenex.velmenexQ.app.ui.activity.LoginActivity;
import com.velmenex.velmenexQ.app.ui.activity.MessageDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.MessageListActivity;
import com.velmenex.velmenexQ.app.ui.activity.ModifyPasswordActivity;
import com.velmenex.velmenexQ.app.ui.activity.SetActivity;
import com.velmenex.velmenexQ.app.ui.activity.MainActivity;
import com.velmenex.velmenexQ.app.ui.activity.SignupActivity;
import com.velmenex.velmenexQ.app.ui.activity.WelComeActivity;
import com.velmenex.velmenexQ.app.ui.fragment.MeFragment;
import com.quavimex.android.utils.MD5Util;
import com.velmenex.velmenexQ.net.OkHttpUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The older generation's account screens, reached from its welcome screen and its Me tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class OlderAccountTest extends ServerTest {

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
        // WeChat through the stand-ins is not installed
        press(login, R.id.img_login_weixin);
        assertEquals(login.getString(R.string.not_installed_wechat), ShadowToast.getTextOfLatestToast());

        text(login, R.id.et_password, "secret1");
        press(login, R.id.btn_signin);
        assertEquals(login.getString(R.string.login_s), ShadowToast.getTextOfLatestToast());
        assertTrue(AppScreen.follow(login, 300) instanceof MainActivity);

        main.findViewById(R.id.tab_me).performClick();
        settle(main);
        assertTrue(shown(main) instanceof MeFragment);
        assertEquals("用户0001", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("1", unread(main, 5)); // the welcome notice
    }

    @Test
    public void signsUpWithTheTextedCode() throws Exception {
        MainActivity main = welcome();
        Activity login = loginFrom(main);
        Activity signup = press(login, R.id.layout_right_container);
        assertTrue(signup instanceof SignupActivity);

        text(signup, R.id.et_account, "13950000002");
        press(signup, R.id.btn_resend);
        assertEquals(signup.getString(R.string.get_vcode_s), ShadowToast.getTextOfLatestToast());
        String code = server.lastSmsCode("13950000002");
        text(signup, R.id.et_password, "secret1");
        text(signup, R.id.et_code, code.equals("123456") ? "654321" : "123456");
        press(signup, R.id.btn_signup);
        assertFalse(signup.isFinishing());
        assertFalse(UserDataUtil.getInstance().isLogin());
        text(signup, R.id.et_code, code);
        ((CheckBox) signup.findViewById(R.id.checkbox_agreement)).setChecked(false);
        press(signup, R.id.btn_signup);
        assertEquals(signup.getString(R.string.agree_agreement), ShadowToast.getTextOfLatestToast());

        ((CheckBox) signup.findViewById(R.id.checkbox_agreement)).setChecked(true);
        press(signup, R.id.btn_signup);
        assertEquals(signup.getString(R.string.register_s), ShadowToast.getTextOfLatestToast());
        assertTrue(AppScreen.follow(signup, 300) instanceof MainActivity);
        assertTrue(UserDataUtil.getInstance().isLogin());
    }

    @Test
    public void aLoginElsewhereAsksToLogInAgainAndLogsOut() throws Exception {
        MainActivity main = loggedIn("13950000003", "secret1");
        post("user/login", "account=13950000003&password=" + MD5Util.get32MD5String("secret1"));

        main.findViewById(R.id.tab_me).performClick();
        settle(main);
        String tip = "您的账号在别处登录，请重新登录";
        View decor = main.getWindow().getDecorView();
        assertTrue(AppScreen.texts(decor).contains(tip));
        AppScreen.first(decor, view -> view.getId() == R.id.tv_confirm && view.isShown()).performClick();
        settle(main);
        assertFalse(UserDataUtil.getInstance().isLogin());
        assertFalse(AppScreen.texts(decor).contains(tip));
    }

    @Test
    public void settingsChangeThePasswordThatLogsInAfterwards() throws Exception {
        MainActivity main = loggedIn("13950000004", "secret1");
        Activity settings = fromMe(main, 7);
        assertTrue(settings instanceof SetActivity);
        Activity modify = press(settings, R.id.tv_updatepwd);
        assertTrue(modify instanceof ModifyPasswordActivity);

        View done = modify.findViewById(R.id.layout_right_container);
        press(modify, done);
        assertEquals(modify.getString(R.string.please_input_password_format3, 6, 16), ShadowToast.getTextOfLatestToast());
        text(modify, R.id.et_old_pwd, "secret1");
        text(modify, R.id.et_new_pwd, "secret1");
        press(modify, done);
        assertEquals(modify.getString(R.string.the_new_password_cannot_be_consistent_with_the_old_password), ShadowToast.getTextOfLatestToast());
        text(modify, R.id.et_old_pwd, "secret0");
        text(modify, R.id.et_new_pwd, "secret2");
        press(modify, done);
        assertFalse(modify.isFinishing());
        assertTrue(UserDataUtil.getInstance().isLogin());

        text(modify, R.id.et_old_pwd, "secret1");
        press(modify, done);
        assertEquals(modify.getString(R.string.modify_s), ShadowToast.getTextOfLatestToast());
        assertFalse(UserDataUtil.getInstance().isLogin());
        main = (MainActivity) AppScreen.follow(modify, 300);
        Activity login = loginFrom(main);
        text(login, R.id.et_account, "13950000004");
        text(login, R.id.et_password, "secret2");
        press(login, login.findViewById(R.id.btn_signin));
        assertTrue(UserDataUtil.getInstance().isLogin());
    }

    @Test
    public void aboutOffersTheNewerVersionAndDownloadsIt() throws Exception {
        MainActivity main = loggedIn("13950000005", "secret1");
        Activity settings = fromMe(main, 7);
        Activity about = press(settings, R.id.tv_about);
        assertTrue(about instanceof AboutActivity);
        assertEquals(about.getString(R.string.has_new_version), ((TextView) about.findViewById(R.id.check_update)).getText().toString());

        press(about, about.findViewById(R.id.ll_check_update));
        View decor = about.getWindow().getDecorView();
        assertTrue(AppScreen.texts(decor).contains("修复了一些问题"));
        press(about, AppScreen.first(decor, view -> view.getId() == R.id.tv_confirm && view.isShown()));
        File apk = new File(CacheManager.getInstance().getApkCache().getDirectory(), "update.apk");
        for (int i = 0; i < 50 && !apk.exists(); i++) {
            AppScreen.follow(about, 100);
        }
        assertEquals("stand-in package", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp") // the host's default screen
    public void settingsClearTheCacheTurnPushOffAndLogOut() throws Exception {
        MainActivity main = loggedIn("13950000006", "secret1");
        File cached = new File(main.getCacheDir(), "picture.jpg");
        Files.write(cached.toPath(), new byte[4096]);
        Activity settings = fromMe(main, 7);
        TextView size = settings.findViewById(R.id.tv_cache);
        assertNotEquals("0K", size.getText().toString());
        press(settings, settings.findViewById(R.id.tv_clear));
        press(settings, AppScreen.first(settings.getWindow().getDecorView(), view -> view.getId() == R.id.tv_confirm && view.isShown()));
        assertEquals("0K", size.getText().toString());
        assertFalse(cached.exists());

        SwitchCompat push = settings.findViewById(R.id.switch_push);
        assertTrue(push.isChecked());
        push.performClick();
        assertTrue(UserDataUtil.getInstance().isDisablePush());

        press(settings, settings.findViewById(R.id.out_account));
        assertFalse(UserDataUtil.getInstance().isLogin());
        assertTrue(AppScreen.follow(settings, 300) instanceof MainActivity);
    }

    @Test
    public void theNoticeCentreOpensANoticeThatIsThenRead() throws Exception {
        MainActivity main = loggedIn("13950000007", "secret1");
        Activity notices = fromMeGrid(main, 5);
        assertTrue(notices instanceof MessageListActivity);
        assertTrue(AppScreen.texts(notices.getWindow().getDecorView()).contains("系统通知"));

        Activity detail = press(notices, AppScreen.row(notices, "系统通知"));
        assertTrue(detail instanceof MessageDetailActivity);
        assertTrue(AppScreen.texts(detail.getWindow().getDecorView()).contains("欢迎加入，免费专区的实务微课登录即可收听"));
        detail.onBackPressed();
        settle(detail);
        notices.onBackPressed();
        settle(notices);
        assertEquals("", unread(main, 5));
    }

    @Test
    public void leftMessagesAreListedAndDeleted() throws Exception {
        MainActivity main = loggedIn("13950000008", "secret1");
        post("v2/message/addMessage", "userId=" + UserDataUtil.getInstance().getId() + "&cId=1001&message=" + "讲得很清楚");
        Activity messages = fromMeGrid(main, 3);
        assertTrue(messages instanceof LeaveMessageListActivity);
        View decor = messages.getWindow().getDecorView();
        assertTrue(AppScreen.texts(decor).contains("讲得很清楚"));

        press(messages, AppScreen.first(decor, view -> view.getId() == R.id.tv_message_del && view.isShown()));
        assertFalse(AppScreen.texts(decor).contains("讲得很清楚"));
        messages.onBackPressed();
        assertTrue(settle(messages) instanceof MainActivity);
        assertFalse(AppScreen.texts(fromMeGrid(main, 3).getWindow().getDecorView()).contains("讲得很清楚"));
    }

    @Test
    public void accountManagementShowsThePhoneAndWechatCannotBeBoundHere() throws Exception {
        MainActivity main = loggedIn("13950000009", "secret1");
        Activity account = fromMe(main, 6);
        assertTrue(account instanceof AccountManagementActivity);
        assertEquals("139****0009", ((TextView) account.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(account.getString(R.string.not_bind), ((TextView) account.findViewById(R.id.tv_wechat_bind_state)).getText().toString());
        press(account, R.id.layout_wechat_bind_state);
        assertEquals(account.getString(R.string.not_installed_wechat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBlackListShowsABlockedUserWhoIsThenRemoved() throws Exception {
        register("13950000010");
        MainActivity main = loggedIn("13950000011", "secret1");
        String me = UserDataUtil.getInstance().getId();
        post("user/addBlackList", "userId=" + me + "&hisId=" + (Integer.parseInt(me) - 1));
        Activity settings = fromMe(main, 7);
        Activity blackList = press(settings, R.id.tv_black_list);
        assertTrue(blackList instanceof BlackListActivity);
        View decor = blackList.getWindow().getDecorView();
        assertTrue(AppScreen.texts(decor).contains("用户0010"));

        press(blackList, AppScreen.first(decor, view -> view.getId() == R.id.tv_swipMenuText));
        assertFalse(AppScreen.texts(decor).contains("用户0010"));
        blackList.onBackPressed();
        settle(blackList);
        assertFalse(AppScreen.texts(press(settings, R.id.tv_black_list).getWindow().getDecorView()).contains("用户0010"));
    }

    @Test
    public void customerServiceNamesTheOfficialWechat() throws Exception {
        MainActivity main = loggedIn("13950000012", "secret1");
        Activity service = fromMe(main, 5);
        assertTrue(service instanceof ContactCustomerServiceActivity);
        assertEquals("官方微信：示例频道", ((TextView) service.findViewById(R.id.tv_gfwechat)).getText().toString());
        // WeChat through the stand-ins is not installed: the request goes nowhere and the page stays
        assertTrue(press(service, R.id.tv_add_friend) == service);
    }

    @Test
    public void editsTheProfileThatMeThenShows() throws Exception {
        MainActivity main = loggedIn("13950000013", "secret1");
        main.findViewById(R.id.tab_me).performClick();
        settle(main);
        Activity edit = press(main, R.id.layout_usercenter);
        assertTrue(edit instanceof EditUserInfoActivity);
        View done = edit.findViewById(R.id.layout_right_container);

        text(edit, R.id.et_username, "律师 小王!");
        press(edit, done);
        assertEquals(edit.getString(R.string.nickname_format, 1, 38), ShadowToast.getTextOfLatestToast());
        text(edit, R.id.et_username, "律师小王");
        text(edit, R.id.et_trade, "123");
        press(edit, done);
        assertEquals(edit.getString(R.string.trade_format, 1, 10), ShadowToast.getTextOfLatestToast());
        text(edit, R.id.et_trade, "法律");
        text(edit, R.id.et_usersign, "专注合同纠纷");
        press(edit, done);
        assertEquals(edit.getString(R.string.modify_s), ShadowToast.getTextOfLatestToast());
        assertTrue(settle(edit) instanceof MainActivity);
        assertEquals("律师小王", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("专注合同纠纷", ((TextView) main.findViewById(R.id.tv_sign)).getText().toString());
    }

    @Test
    public void aWechatUserBindsAPhoneAndThenLogsInWithIt() throws Exception {
        MainActivity main = wechatLoggedIn("wx-13950000020");
        Activity account = fromMe(main, 6);
        assertEquals(account.getString(R.string.not_bind), ((TextView) account.findViewById(R.id.tv_phone_bind_state)).getText().toString());
        Activity bind = press(account, R.id.layout_phone_bind_state);
        assertTrue(bind instanceof AccountBindActivity);
        assertTrue(AppScreen.texts(bind.getWindow().getDecorView()).contains(bind.getString(R.string.bind_phone_number)));

        press(bind, R.id.btn_done);
        assertEquals(bind.getString(R.string.please_input_telphonenumber), ShadowToast.getTextOfLatestToast());
        text(bind, R.id.et_account, "13950000020");
        press(bind, R.id.btn_resend);
        assertEquals(bind.getString(R.string.get_vcode_s), ShadowToast.getTextOfLatestToast());
        press(bind, R.id.btn_done);
        assertEquals(bind.getString(R.string.please_input_vcode_format, 6), ShadowToast.getTextOfLatestToast());
        String code = server.lastSmsCode("13950000020");
        text(bind, R.id.et_code, code.equals("123456") ? "654321" : "123456");
        press(bind, R.id.btn_done);
        assertEquals(bind.getString(R.string.please_input_password_format, 6, 16), ShadowToast.getTextOfLatestToast());
        text(bind, R.id.et_password, "secret1");
        press(bind, R.id.btn_done);
        assertFalse(bind.isFinishing()); // the wrong code binds nothing

        text(bind, R.id.et_code, code);
        press(bind, R.id.btn_done);
        assertEquals(bind.getString(R.string.bind_phone_number_s), ShadowToast.getTextOfLatestToast());
        assertTrue(settle(bind) == account);
        assertEquals("139****0020", ((TextView) account.findViewById(R.id.tv_phone_bind_state)).getText().toString());

        account.onBackPressed();
        settle(account);
        Activity settings = fromMe(main, 7);
        press(settings, R.id.out_account);
        assertFalse(UserDataUtil.getInstance().isLogin());
        main = (MainActivity) AppScreen.follow(settings, 300);
        Activity login = loginFrom(main);
        text(login, R.id.et_account, "13950000020");
        text(login, R.id.et_password, "secret1");
        press(login, R.id.btn_signin);
        assertEquals(login.getString(R.string.login_s), ShadowToast.getTextOfLatestToast());
        assertEquals("13950000020", UserDataUtil.getInstance().getPhone());
    }

    @Test
    public void aBoundPhoneIsChangedAndThenUnbound() throws Exception {
        MainActivity main = wechatLoggedIn("wx-13950000021");
        // the phone bound already, from another device
        post("user/beforeReg", "account=13950000021&flag=3");
        post("v6/account/bindingMobile", "userId=" + UserDataUtil.getInstance().getId() + "&mobile=13950000021&valiCode="
                + server.lastSmsCode("13950000021") + "&password=" + MD5Util.get32MD5String("secret1"));
        Activity account = fromMe(main, 6);
        assertEquals("139****0021", ((TextView) account.findViewById(R.id.tv_phone_bind_state)).getText().toString());

        Activity change = choose(account, account.getString(R.string.change_phone_number));
        assertTrue(change instanceof AccountBindActivity);
        text(change, R.id.et_account, "13950000022");
        press(change, R.id.btn_resend);
        text(change, R.id.et_code, server.lastSmsCode("13950000022"));
        text(change, R.id.et_password, "secret2");
        press(change, R.id.btn_done);
        assertEquals(change.getString(R.string.change_phone_number_s), ShadowToast.getTextOfLatestToast());
        assertTrue(settle(change) == account);
        assertEquals("139****0022", ((TextView) account.findViewById(R.id.tv_phone_bind_state)).getText().toString());

        choose(account, account.getString(R.string.unbind));
        press(account, AppScreen.first(account.getWindow().getDecorView(), view -> view.getId() == R.id.tv_confirm && view.isShown()));
        assertEquals(account.getString(R.string.unbind_phone_number_s), ShadowToast.getTextOfLatestToast());
        assertTrue(account.isFinishing());
        assertEquals(account.getString(R.string.not_bind), ((TextView) fromMe(main, 6).findViewById(R.id.tv_phone_bind_state)).getText().toString());
    }

    /** Opens a function of the Me tab's grid. */
    private static Activity fromMeGrid(MainActivity main, int function) throws Exception {
        main.findViewById(R.id.tab_me).performClick();
        settle(main);
        AdapterView<?> grid = main.findViewById(R.id.sgv_other_function);
        grid.performItemClick(grid.getChildAt(function), function, grid.getItemIdAtPosition(function));
        return settle(main);
    }

    /** The unread count a function of the Me tab's grid shows ("" for none). */
    private static String unread(MainActivity main, int function) {
        AdapterView<?> grid = main.findViewById(R.id.sgv_other_function);
        TextView count = grid.getChildAt(function).findViewById(R.id.msg_unread_num);
        return count.isShown() ? count.getText().toString() : "";
    }

    /** Opens a row of the Me tab's list, as the list lays it out. */
    private static Activity fromMe(MainActivity main, int row) throws Exception {
        main.findViewById(R.id.tab_me).performClick();
        settle(main);
        AdapterView<?> list = main.findViewById(R.id.list_function);
        assertEquals(list.getCount(), list.getChildCount());
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        return settle(main);
    }

    /** A user registered at the API, logged in through the older login; back on the older main screen. */
    private static MainActivity loggedIn(String phone, String password) throws Exception {
        register(phone);
        MainActivity main = welcome();
        Activity login = loginFrom(main);
        text(login, R.id.et_account, phone);
        text(login, R.id.et_password, password);
        press(login, R.id.btn_signin);
        assertTrue(AppScreen.follow(login, 300) instanceof MainActivity);
        return main;
    }

    /** On the account screen: the phone row's choice with that text (unbind or change the number). */
    private static Activity choose(Activity account, String option) throws Exception {
        press(account, R.id.layout_phone_bind_state);
        ListView options = (ListView) AppScreen.first(account.getWindow().getDecorView(), view -> view instanceof ListView && view.isShown());
        for (int i = 0; i < options.getChildCount(); i++) {
            View row = options.getChildAt(i);
            if (AppScreen.texts(row).contains(option)) {
                int position = options.getPositionForView(row);
                options.performItemClick(row, position, options.getItemIdAtPosition(position));
            }
        }
        return settle(account);
    }

    /** Signs in with WeChat on the older login: the page gets what the WeChat SDK hands back once the user allows it. */
    private static MainActivity wechatLoggedIn(String unionid) throws Exception {
        MainActivity main = welcome();
        LoginActivity login = (LoginActivity) loginFrom(main);
        PlatformDb db = new PlatformDb() {
            public String get(String key) { return "unionid".equals(key) ? unionid : ""; }
            public String getUserId() { return "openid-" + unionid; }
            public String getUserName() { return "微信用户"; }
        };
        login.onComplete(new Wechat() {
            public PlatformDb getDb() { return db; }
        }, Platform.ACTION_AUTHORIZING, null);
        assertTrue(settle(login) instanceof MainActivity);
        return main;
    }

    /** The older launch screen, started from outside (no current screen leads to the older ones). */
    private static MainActivity welcome() throws Exception {
        Activity welcome = AppScreen.launch(new Intent(RuntimeEnvironment.getApplication(), WelComeActivity.class));
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS); // the welcome screen's timer
        return (MainActivity) AppScreen.follow(welcome, 500);
    }

    /** The circle tab's ask button asks a logged-out user to log in. */
    private static Activity loginFrom(MainActivity main) throws Exception {
        press(main, R.id.tab_circle);
        Activity login = press(main, R.id.fab_ask_question);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    private static void text(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static Activity press(Activity activity, int id) throws Exception {
        return press(activity, activity.findViewById(id));
    }

    private static Activity press(Activity activity, View view) throws Exception {
        view.performClick();
        return settle(activity);
    }

    /** Runs the looper until the older client's calls are answered (and past IntentUtil's 500 ms between two starts). */
    private static Activity settle(Activity activity) throws Exception {
        AppScreen.follow(activity, 550);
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
