/*
 * Tests account binding and the settings page from the Mine tab. WeChat sign-in is simulated by
 * calling the login page's callback directly with a stub platform whose user data carries the
 * given id. Phone binding reads the verification code from the test server. The settings test
 * seeds the image cache and checks four things: the shown size and its clearing, the push switch
 * through the notification count, the rating link through a registered market handler, and the
 * About pages' URLs. It ends by logging out. A second test covers the same page while logged out.
 */
package com.velmenex.velmenexQ;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.quavimex.android.app.UserDataManager;
import com.quavimex.android.cache.CacheManager;
import com.quavimex.android.utils.FileUtil;
import com.velmenex.velmenexQ.business.account.LoginFragment;
import com.velmenex.velmenexQ.business.bind.AccountBindFragment;
import com.velmenex.velmenexQ.business.bind.BindTelphoneFragment;
import com.velmenex.velmenexQ.business.main.MainFragment;
import com.velmenex.velmenexQ.business.play.PlayWebFragment;
import com.velmenex.velmenexQ.business.push.WTLivePushManager;
import com.velmenex.velmenexQ.business.setting.AboutFragment;
import com.velmenex.velmenexQ.business.setting.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine's account binding (phone and WeChat) and settings (cache, push, rating, About, log out). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class SettingsTest extends ServerTest {

    /**
     * A WeChat user binds a phone, unbinds it from the binding page, and binds a different number
     * there.
     */
    @Test
    public void wechatUserBindsAPhoneUnbindsItAndBindsAnother() throws Exception {
        Activity main = AppScreen.home();
        wechatLogIn(main, "wx-13920000001");
        // a WeChat user without a phone is asked to bind one
        answer(main, "确定");
        assertTrue(AppScreen.top(main) instanceof BindTelphoneFragment);
        bindPhone(main, "13920000001", true);
        assertEquals(main.getString(R.string.bind_phone_number_s), ShadowToast.getTextOfLatestToast());
        assertTrue(AppScreen.top(main) instanceof MainFragment);

        AppScreen.tab(main, 3);
        open(main, main.getString(R.string.accountbounded));
        assertTrue(AppScreen.top(main) instanceof AccountBindFragment);
        // The bound phone is shown masked, with its middle digits replaced by asterisks.
        assertTrue(page(main).toString(), page(main).contains("139****0001"));
        click(main, R.id.btn_binded);
        // Unbinding needs a confirmation. Afterwards the masked number is gone and the page shows
        // the bind offer text instead.
        answer(main, "确定");
        assertFalse(page(main).contains("139****0001"));
        assertTrue(page(main).contains("绑定后,将合并账号已购课程及余额"));

        // The bind button is pressed through touch events with tap, then the bind page opens.
        tap(view(main, R.id.btn_bind));
        AppScreen.follow(main, 300);
        assertTrue(AppScreen.top(main) instanceof BindTelphoneFragment);
        bindPhone(main, "13920000002", true);
        // Binding from the binding page returns there, not to the main tabs, and shows the new
        // masked number.
        assertTrue(AppScreen.top(main) instanceof AccountBindFragment);
        assertTrue(page(main).contains("139****0002"));
    }

    /**
     * A wrong code keeps the user on the bind page with the server's error toast. The Purchased
     * tab then still offers binding.
     */
    @Test
    public void bindingAPhoneRefusesAWrongCode() throws Exception {
        Activity main = AppScreen.home();
        wechatLogIn(main, "wx-13920000003");
        answer(main, "确定");
        bindPhone(main, "13920000003", false);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(AppScreen.top(main) instanceof BindTelphoneFragment);

        // still without a phone, the Purchased tab offers to bind one
        backHome(main);
        AppScreen.tab(main, 1);
        // The bind button is searched for inside the Purchased tab's bind layout, since only that
        // part of the screen is meant.
        tap(AppScreen.first(main.findViewById(R.id.layout_bind), view -> view.getId() == R.id.btn_bind));
        AppScreen.follow(main, 300);
        assertTrue(AppScreen.top(main) instanceof BindTelphoneFragment);
    }

    /**
     * A phone user sees their masked number and a WeChat entry. WeChat is not installed in the
     * test environment, so binding it only shows the not_installed_wechat toast.
     */
    @Test
    public void phoneUserIsOfferedWechatWhichIsNotAvailable() throws Exception {
        Activity main = loggedIn("13920000004");
        AppScreen.tab(main, 3);
        open(main, main.getString(R.string.accountbounded));
        assertTrue(page(main).contains("139****0004"));
        assertTrue(page(main).contains("微信"));
        tap(view(main, R.id.btn_bind));
        AppScreen.follow(main, 300);
        assertEquals(main.getString(R.string.not_installed_wechat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsClearTheCacheSwitchPushRateShowAboutAndLogOut() throws Exception {
        Activity main = loggedIn("13920000010");
        // an image as Fresco keeps it in the app's image cache (the host has no Fresco native code to load one)
        try (FileOutputStream image = new FileOutputStream(new File(CacheManager.getInstance().getImageCache().getDirectory(), "slide.cnt"))) {
            image.write(new byte[3000]);
        }

        AppScreen.tab(main, 3);
        open(main, main.getString(R.string.setting));
        assertTrue(AppScreen.top(main) instanceof SettingFragment);
        TextView size = (TextView) view(main, R.id.tv_cachevalue);
        // The page shows the combined size of both cache folders, formatted by FileUtil. Clearing
        // brings the text to 0B and the size to 0.
        assertEquals(FileUtil.formatFileSize(cached()), size.getText().toString());
        assertTrue(cached() > 0);
        click(main, R.id.btn_clearcache);
        answer(main, "确定");
        assertEquals("0B", size.getText().toString());
        assertEquals(0, cached());

        // with push off, a pushed message shows no notification
        Switch push = (Switch) view(main, R.id.switch_push);
        // Push starts switched on. One click turns it off and a pushed message adds no
        // notification; a second click turns it back on and the same message adds one.
        assertTrue(push.isChecked());
        push.performClick();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        WTLivePushManager.showNotification(main, "{\"type\":10,\"pushTitle\":\"系统通知\",\"pushDesc\":\"新通知\",\"id\":1}");
        assertEquals(0, shadowOf(notifications).size());
        push.performClick();
        WTLivePushManager.showNotification(main, "{\"type\":10,\"pushTitle\":\"系统通知\",\"pushDesc\":\"新通知\",\"id\":1}");
        assertEquals(1, shadowOf(notifications).size());

        // Registers a handler for the market link to this package, so the rating button finds a
        // store and starts it with that link.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + main.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.market";
        store.activityInfo.name = "Store";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, store);
        view(main, R.id.btn_score).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(market.getData(), started.getData());

        click(main, R.id.btn_about);
        assertTrue(AppScreen.top(main) instanceof AboutFragment);
        // The About page shows the version text V2.3.0.
        assertTrue(page(main).contains("V2.3.0"));
        click(main, R.id.btn_agreement);
        // The agreement and privacy pages load fixed file names under the server's share URL. Each
        // back returns one page, and the last one leaves About.
        assertEquals(server.shareUrl() + "agreement.html", shadowOf(web(main)).getLastLoadedUrl());
        back(main);
        click(main, R.id.btn_private);
        assertEquals(server.shareUrl() + "privacy.html", shadowOf(web(main)).getLastLoadedUrl());
        back(main);
        back(main);

        click(main, R.id.rbtn_exit);
        answer(main, "确定");
        // After confirming logout, the user manager reports no login before the screen restarts.
        assertFalse(UserDataManager.getInstance().isLogin());
        // the main screen starts again, logged out
        main = AppScreen.follow(main, 300);
        AppScreen.tab(main, 3);
        assertTrue(AppScreen.texts(main.getWindow().getDecorView()).contains("未登录"));
    }

    @Test
    public void loggedOutSettingsHaveNoLogOutAndRatingWithoutAMarketSaysSo() throws Exception {
        Activity main = AppScreen.home();
        AppScreen.tab(main, 3);
        open(main, main.getString(R.string.setting));
        // Logged out, the logout and change-password buttons are not shown.
        assertFalse(view(main, R.id.rbtn_exit).isShown());
        assertFalse(view(main, R.id.btn_updatepassword).isShown());
        view(main, R.id.btn_score).performClick();
        // No market handler is registered here, so nothing starts and the app shows its not-found
        // toast.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast());
    }

    /** Signs in with WeChat on the login page: the page gets what the WeChat SDK hands back once the user allows it. */
    private static void wechatLogIn(Activity main, String unionid) throws Exception {
        Activity login = loginScreen(main);
        // The stub user data answers the unionid key with the given id. The user id and name are
        // fixed values built from it.
        PlatformDb db = new PlatformDb() {
            public String get(String key) { return "unionid".equals(key) ? unionid : ""; }
            public String getUserId() { return "openid-" + unionid; }
            public String getUserName() { return "微信用户"; }
        };
        ((LoginFragment) AppScreen.top(login)).onComplete(new Wechat() {
            public PlatformDb getDb() { return db; }
        }, Platform.ACTION_AUTHORIZING, null);
        AppScreen.follow(login, 500);
        assertTrue(login.isFinishing());
    }

    /** On the bind page: the code sent to the phone (or another one), a password, then bind. */
    private static void bindPhone(Activity main, String phone, boolean rightCode) throws Exception {
        type(main, R.id.kil_account, phone);
        input(main, R.id.kil_code).getCodeView().performClick();
        AppScreen.follow(main, 300);
        assertEquals(main.getString(R.string.get_vcode_s), ShadowToast.getTextOfLatestToast());
        String code = server.lastSmsCode(phone);
        // A wrong code is picked so it always differs from the issued one: 000000, or 111111 when
        // the issued code is itself 000000.
        type(main, R.id.kil_code, rightCode ? code : code.equals("000000") ? "111111" : "000000");
        type(main, R.id.kil_password, "secret1");
        // Clicking bind waits 300 ms, and another 500 ms follows for the server's reply to be
        // shown.
        click(main, R.id.btn_bind);
        AppScreen.follow(main, 500);
    }

    /** Bytes in the cache folders settings measures. */
    private static long cached() {
        // The sum of the image and APK cache folders, the same folders the settings page sizes.
        return FileUtil.getDirSize(CacheManager.getInstance().getImageCache().getDirectory().getAbsolutePath())
                + FileUtil.getDirSize(CacheManager.getInstance().getApkCache().getDirectory().getAbsolutePath());
    }

    private static WebView web(Activity main) {
        // The web pages opened from About are PlayWebFragment pages, so the top page is checked
        // before its WebView is searched for.
        assertTrue(AppScreen.top(main) instanceof PlayWebFragment);
        return (WebView) AppScreen.first(((Fragment) AppScreen.top(main)).getView(), view -> view instanceof WebView);
    }
}
