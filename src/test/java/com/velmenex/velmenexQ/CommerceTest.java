/*
 * Tests that drive the purchase flows through the app's own screens, on top of ServerTest's
 * session and navigation helpers. Each test logs in with its own account number. Recharges go
 * through the balance page with PayTask set so its next payment comes back paid, and purchases
 * pick a way to pay in the pay sheet. The tests then check the shown balance, the Purchased tab
 * and the payment records. Every click is followed by AppScreen.follow, so the pages and dialogs
 * it starts exist before the next step looks for them.
 */
package com.velmenex.velmenexQ;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.velmenex.velmenexQ.business.course.CourseDetailFragment;
import com.velmenex.velmenexQ.business.course.CourseNotPurchasedFragment;
import com.velmenex.velmenexQ.business.course.MCourseNotPurchasedFragment;
import com.velmenex.velmenexQ.business.pay.BalanceFragment;
import com.velmenex.velmenexQ.business.pay.PayRecordFragment;
import com.velmenex.velmenexQ.business.pay.ShoppingCartFragment;
import com.velmenex.velmenexQ.business.play.PlayFragment;
import com.velmenex.velmenexQ.business.play.PlayWebFragment;
import com.velmenex.velmenexQ.business.play.lesson.TryReadCourseListFragment;
import com.velmenex.velmenexQ.business.vip.VipFragment;
import com.velmenex.velmenexQ.business.vip.VipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharging, buying micro lessons, courses and VIP with the balance, the cart and the payment records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CommerceTest extends ServerTest {

    @Test
    public void rechargeThenBuyAMicroLessonWithBalanceOpensItAsBought() throws Exception {
        // The account numbers differ between tests, so balances and purchases from one test are
        // not mixed into another's arithmetic.
        Activity main = loggedIn("13700000001");
        // recharge returns the balance page's text right after the Alipay recharge of the 128
        // tier.
        assertEquals("128.00", recharge(main, "¥ 128.0"));
        open(main, "股权转让中的风险");
        assertTrue(AppScreen.top(main) instanceof MCourseNotPurchasedFragment);
        // Pays from the balance; answer then confirms the dialog that follows.
        pay(main, R.id.btn_pay, "余额");
        answer(main, "是");
        assertTrue(AppScreen.top(main) instanceof PlayFragment);

        back(main);
        AppScreen.tab(main, 3);
        // 128.00 - 98.10 = 29.90, the amount the micro lesson took from the balance.
        assertEquals("98.10", balance(main));
        back(main);
        AppScreen.tab(main, 0);
        // Reopening from the micro-lesson list now leads straight to the player, which shows the
        // purchase was kept.
        click(main, R.id.btn_micro_lessons);
        open(main, "股权转让中的风险");
        assertTrue(AppScreen.top(main) instanceof PlayFragment);

        // and the Purchased tab lists it and plays it
        back(main);
        // The two backs leave the player and then the list, reaching the tab bar again.
        back(main);
        AppScreen.tab(main, 1);
        open(main, "股权转让中的风险");
        assertTrue(AppScreen.top(main) instanceof PlayFragment);
    }

    @Test
    public void courseBoughtWithBalanceOpensItsDetailWithLessons() throws Exception {
        Activity main = loggedIn("13700000002");
        recharge(main, "¥ 128.0");
        open(main, "诉讼律师实战训练营");
        assertTrue(AppScreen.top(main) instanceof CourseNotPurchasedFragment);
        // The not-purchased course page shows the course's introduction text.
        assertTrue(page(main).contains("刚入行的诉讼律师"));
        click(main, R.id.btn_tryread);
        assertTrue(AppScreen.top(main) instanceof TryReadCourseListFragment);
        // The trial list leaves out the second lesson, which is opened further on only after the
        // course is bought.
        assertFalse(page(main).contains("第2讲 要点"));
        open(main, "第1讲 概述");
        assertTrue(AppScreen.top(main) instanceof PlayWebFragment);
        WebView web = (WebView) AppScreen.first(((Fragment) AppScreen.top(main)).getView(), view -> view instanceof WebView);
        // The trial lesson loads the h5 lesson page with cid=1001 and type=0.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("h5/lesson?cid=1001&type=0"));
        back(main);
        back(main);

        pay(main, R.id.btn_pay, "余额");
        answer(main, "是");
        // After the purchase, the course's detail page replaces the not-purchased page.
        assertTrue(AppScreen.top(main) instanceof CourseDetailFragment);
        open(main, "第2讲 要点");
        assertTrue(AppScreen.top(main) instanceof PlayFragment);
        // the player's detail button leads back to the course (found by its text: the guide overlay re-ids it)
        AppScreen.row(((Fragment) AppScreen.top(main)).getView(), main.getString(R.string.series_lessons)).performClick();
        AppScreen.follow(main, 500);
        assertTrue(AppScreen.top(main) instanceof CourseDetailFragment);

        // a reward for the lesson's lecturer, paid from the balance
        open(main, "第2讲 要点");
        PlayerTest.bottom(main, R.drawable.reward);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Picks the 18 tier in the reward sheet before the reward button is pressed.
        AppScreen.row(sheet, "18").performClick();
        sheet.findViewById(R.id.btn_reward).performClick();
        AppScreen.follow(main, 300);
        // The confirmation names the 18 to be paid and the lecturer who receives it.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("需支付18元对王磊的打赏"));
        AppScreen.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额").performClick();
        AppScreen.follow(main, 800);

        // the Purchased tab opens the course's detail
        backHome(main);
        AppScreen.tab(main, 1);
        open(main, "诉讼律师实战训练营");
        assertTrue(AppScreen.top(main) instanceof CourseDetailFragment);
        backHome(main);
        AppScreen.tab(main, 3);
        // 128.00 - 99.00 for the course - 18 for the reward = 11.00, so the course cost 99.00.
        assertEquals("11.00", balance(main));
    }

    @Test
    public void cartCheckoutBuysTheLessonAndThePaymentRecordsListIt() throws Exception {
        Activity main = loggedIn("13700000003");
        recharge(main, "¥ 18.0");
        open(main, "民法典合同编要点");
        click(main, R.id.btn_add_cart);
        icon(main, R.drawable.cart_n).performClick();
        AppScreen.follow(main, 500);
        assertTrue(AppScreen.top(main) instanceof ShoppingCartFragment);
        // a loaded cart starts all selected
        tap(view(main, R.id.btn_pay));
        AppScreen.follow(main, 300);
        AppScreen.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额").performClick();
        AppScreen.follow(main, 800);
        answer(main, "确定");
        // the cart reloads without what was bought
        assertFalse(page(main).contains("民法典合同编要点"));

        back(main);
        back(main);
        AppScreen.tab(main, 3);
        // 18.00 - 9.90 = 8.10, the same 9.90 that the payment record shows next.
        assertEquals("8.10", balance(main));
        back(main);
        main.findViewById(R.id.btn_payrecord).performClick();
        AppScreen.follow(main, 500);
        assertTrue(AppScreen.top(main) instanceof PayRecordFragment);
        assertTrue(page(main).toString(), page(main).contains("已选中购物车的实务  ¥9.90"));
        ((PayRecordFragment) AppScreen.top(main)).getViewpager().setCurrentItem(1);
        AppScreen.follow(main, 300);
        assertTrue(page(main).toString(), page(main).contains("充值 18.0"));
    }

    @Test
    public void shortBalanceUnpaidAlipayAndNoWechatBuyNothing() throws Exception {
        Activity main = loggedIn("13700000004");
        open(main, "股权转让中的风险");
        pay(main, R.id.btn_pay, "余额");
        // This account was never recharged, so paying from the balance only offers a recharge.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("您的余额不足，是否前往充值?"));
        ShadowDialog.getLatestDialog().dismiss();
        // No setNextPaymentPaid(true) comes before this payment, and the page reports the purchase
        // as cancelled.
        pay(main, R.id.btn_pay, "支付宝");
        assertEquals(main.getString(R.string.purchase_cancel), ShadowToast.getTextOfLatestToast());
        pay(main, R.id.btn_pay, "微信");
        assertEquals("未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());
        // After the three failed attempts, the page is still the not-purchased one.
        assertTrue(AppScreen.top(main) instanceof MCourseNotPurchasedFragment);
        icon(main, R.drawable.share).performClick();
        AppScreen.follow(main, 300);
        answer(main, "微信好友");
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());

        // an empty cart offers no payment
        icon(main, R.drawable.cart_n).performClick();
        AppScreen.follow(main, 500);
        // The latest dialog is kept so that, after the pay button on an empty cart, an identity
        // check proves that no new sheet opened.
        Dialog last = ShadowDialog.getLatestDialog();
        tap(view(main, R.id.btn_pay));
        AppScreen.follow(main, 300);
        assertTrue(ShadowDialog.getLatestDialog() == last);
    }

    @Test
    public void vipBoughtWithBalanceMakesTheUserAMember() throws Exception {
        Activity main = loggedIn("13700000005");
        recharge(main, "¥ 68.0");
        AppScreen.tab(main, 0);
        click(main, R.id.btn_vip);
        assertTrue(AppScreen.top(main) instanceof VipFragment);
        AppScreen.row(main, "月度会员").performClick();
        pay(main, R.id.openNow, "余额");
        assertEquals("会员购买成功", ShadowToast.getTextOfLatestToast());
        back(main);
        click(main, R.id.btn_vip);
        // The VIP flag is read from VipManager's single instance.
        assertTrue(VipManager.INSTANCE.isVipVisible());
        assertTrue(page(main).contains("月度会员"));
    }

    /** Recharges from the Mine tab's balance page with an Alipay answer that the test makes paid, then goes back; gives the balance the page showed. */
    private static String recharge(Activity main, String tier) throws Exception {
        // Tab 3 is the Mine tab, which holds the balance button.
        AppScreen.tab(main, 3);
        main.findViewById(R.id.btn_balance).performClick();
        AppScreen.follow(main, 500);
        assertTrue(AppScreen.top(main) instanceof BalanceFragment);
        // Set before the recharge button is tapped, so the Alipay answer to this recharge comes
        // back paid.
        PayTask.setNextPaymentPaid(true);
        // The tier row is found by its label, for example "¥ 128.0", and its own recharge button
        // is tapped.
        AppScreen.row(main, tier).findViewById(R.id.btn_recharge).performClick();
        AppScreen.follow(main, 300);
        AppScreen.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付宝").performClick();
        AppScreen.follow(main, 800);
        // Read before back, while the balance page is still the top fragment.
        String balance = shownBalance(main);
        back(main);
        // Ends on tab 0, so every caller continues from the first tab.
        AppScreen.tab(main, 0);
        return balance;
    }

    /** The balance page's amount, opened from the Mine tab. */
    private static String balance(Activity main) throws Exception {
        // The caller must already be on the Mine tab, where the balance button is.
        main.findViewById(R.id.btn_balance).performClick();
        AppScreen.follow(main, 500);
        return shownBalance(main);
    }

    private static String shownBalance(Activity main) {
        // Reads the amount from the top fragment's own view rather than from the whole window.
        return ((TextView) ((Fragment) AppScreen.top(main)).getView().findViewById(R.id.tv_balance)).getText().toString();
    }

    /** Taps a pay button and picks a way to pay in the sheet. */
    private static void pay(Activity main, int button, String way) throws Exception {
        click(main, button);
        // The pay sheet is the latest dialog, and the way to pay is picked by its row's text.
        AppScreen.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), way).performClick();
        // 800 ms leaves time for the payment request and its answer.
        AppScreen.follow(main, 800);
    }

    /** The shown page's button with that icon (the top bar's cart or share button). */
    private static View icon(Activity main, int drawable) {
        // Matches the first ImageView, in pre-order, whose drawable Robolectric records as created
        // from the given resource id.
        return AppScreen.first(((Fragment) AppScreen.top(main)).getView(), view -> view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable);
    }

    private static List<String> texts(Dialog dialog) {
        // Gives the dialog window's shown texts in layout order.
        return AppScreen.texts(dialog.getWindow().getDecorView());
    }
}
