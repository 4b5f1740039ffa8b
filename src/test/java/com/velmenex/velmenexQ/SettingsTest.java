package com.velmenex.velmenexQ;

import android.app.Activity;

import com.velmenex.velmenexQ.business.account.LoginFragment;
import com.velmenex.velmenexQ.business.bind.AccountBindFragment;
import com.velmenex.velmenexQ.business.bind.BindTelphoneFragment;
import com.velmenex.velmenexQ.business.main.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Mine's account binding (phone and WeChat). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class SettingsTest extends ServerTest {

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
        assertTrue(page(main).toString(), page(main).contains("139****0001"));
        click(main, R.id.btn_binded);
        answer(main, "确定");
        assertFalse(page(main).contains("139****0001"));
        assertTrue(page(main).contains("绑定后,将合并账号已购课程及余额"));

        tap(view(main, R.id.btn_bind));
        AppScreen.follow(main, 300);
        assertTrue(AppScreen.top(main) instanceof BindTelphoneFragment);
        bindPhone(main, "13920000002", true);
        assertTrue(AppScreen.top(main) instanceof AccountBindFragment);
        assertTrue(page(main).contains("139****0002"));
    }

    @Test
    public void bindingAPhoneRefusesAWrongCode() throws Exception {
        Activity main = AppScreen.home();
        wechatLogIn(main, "wx-13920000003");
        answer(main, "确定");
        bindPhone(main, "13920000003", false);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(AppScreen.top(main) instanceof BindTelphoneFragment);
    }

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

    /** Signs in with WeChat on the login page: the page gets what the WeChat SDK hands back once the user allows it. */
    private static void wechatLogIn(Activity main, String unionid) throws Exception {
        Activity login = loginScreen(main);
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
        type(main, R.id.kil_code, rightCode ? code : code.equals("000000") ? "111111" : "000000");
        type(main, R.id.kil_password, "secret1");
        click(main, R.id.btn_bind);
        AppScreen.follow(main, 500);
    }
}
