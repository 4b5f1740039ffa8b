/*
 * Drives the older generation's balance, cart, reward and push screens end to end under
 * Robolectric, against the test server reached through ServerTest's register and post. Each test
 * registers a fresh phone number, logs in through olderMine, and then taps through the screens.
 * The helpers find views by walking only the shown parts of the decor view, and settle keeps
 * following screen changes while the OkHttp dispatcher still has calls running.
 * PayTask.setNextPaymentPaid chooses whether the next Alipay answer is paid. The UserDataUtil and
 * ActivitysManager singletons carry state between steps, and userPace's real sleeps keep launches
 * from being dropped.
 */
package com.velmenex.velmenexQ;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.app.ActivitysManager;
import com.velmenex.velmenexQ.app.ui.activity.BalanceActivity;
import com.velmenex.velmenexQ.app.ui.activity.CourseIntroduceActivity;
import com.velmenex.velmenexQ.app.ui.activity.LoginActivity;
import com.velmenex.velmenexQ.app.ui.activity.MainActivity;
import com.velmenex.velmenexQ.app.ui.activity.MessageDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.PlayVoiceActivity;
import com.velmenex.velmenexQ.app.ui.activity.PurchaseHistoryActivity;
import com.velmenex.velmenexQ.app.ui.activity.ShoppingCartActivity;
import com.velmenex.velmenexQ.app.ui.activity.VoiceTryReadListActivity;
import com.velmenex.velmenexQ.app.ui.activity.WebViewActivity;
import com.velmenex.velmenexQ.app.ui.activity.WelComeActivity;
import com.velmenex.velmenexQ.music.MusicService;
import com.velmenex.velmenexQ.net.OkHttpUtils;
import com.velmenex.velmenexQ.push.WTLivePushManager;
import com.velmenex.velmenexQ.push.receiver.NotificationBroadcastReceiver;
import com.velmenex.velmenexQ.push.xiaomi.MessageReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older generation's balance, payments, cart and payment records, reached from its Mine tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class OlderCommerceTest extends ServerTest {

    /**
     * Runs before every test, so one test's older screens never remain under the next test's
     * login.
     */
    @Before
    public void olderLoggedOut() throws Exception {
        ActivitysManager.getInstance().removeAll(); // the older screens' own stack outlives the host's
    }

    @Test
    public void rechargeWithAPaidAlipayAnswerRaisesTheBalance() throws Exception {
        Activity main = olderMine("13960000001");
        Activity balance = open(main, R.id.layout_balance_enquiry);
        assertTrue(balance instanceof BalanceActivity);
        // A newly registered user starts with a zero balance, shown with two decimals.
        assertEquals("¥0.00", balanceText(balance));

        // Without this flag the Alipay answer is unpaid, which is the failure path in the next
        // test.
        PayTask.setNextPaymentPaid(true);
        recharge(balance, "¥ 18.00", "支付宝支付");
        assertEquals("¥18.00", balanceText(balance));
        // The stored balance is a plain decimal string, "18.0", not the "¥18.00" text shown on
        // screen.
        assertEquals("18.0", UserDataUtil.getInstance().getBalance());
    }

    @Test
    public void unpaidAlipayAnswerAndNoWechatLeaveTheBalance() throws Exception {
        Activity main = olderMine("13960000002");
        Activity balance = open(main, R.id.layout_balance_enquiry);
        // No paid flag is set, so this Alipay answer fails and leaves only the purchase_failed
        // toast.
        recharge(balance, "¥ 6.00", "支付宝支付");
        assertEquals(balance.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        // The WeChat choice ends in the not-installed toast, and no payment is made.
        recharge(balance, "¥ 6.00", "微信支付");
        assertEquals(balance.getString(R.string.not_installed_wechat), ShadowToast.getTextOfLatestToast());
        assertEquals("¥0.00", balanceText(balance));
    }

    @Test
    public void cartCheckedOutWithBalanceBuysWhatIsLeftAndThePaymentRecordsListIt() throws Exception {
        Activity main = olderMine("13960000003");
        Activity balance = open(main, R.id.layout_balance_enquiry);
        PayTask.setNextPaymentPaid(true);
        recharge(balance, "¥ 68.00", "支付宝支付");
        // Closes the success dialog, so the back press that follows leaves the balance screen and
        // not just the dialog.
        confirm(balance);
        balance.onBackPressed();
        settle(balance, 300);
        String id = UserDataUtil.getInstance().getId();
        // The cart is filled through the API rather than the UI, with two items for the new user's
        // id.
        post("v2/cart/add", "userId=" + id + "&id=101");
        post("v2/cart/add", "userId=" + id + "&id=102");

        Activity cart = open(main, R.id.layout_shopping_cart);
        assertTrue(cart instanceof ShoppingCartActivity);
        View row = cartRow(cart, "劳动争议仲裁流程");
        assertNotNull(cartRow(cart, "民法典合同编要点"));
        // The row's swipe-menu button removes that item, so only the other item is left to check
        // out.
        row.findViewById(R.id.tv_swipMenuText).performClick();
        settle(cart, 300);
        assertEquals(null, cartRow(cart, "劳动争议仲裁流程"));
        cart.findViewById(R.id.tv_pay).performClick();
        settle(cart, 300);
        pick(cart, "余额支付");
        settle(cart, 800);
        confirm(cart);
        // The cart screen finishes itself after the confirm that follows a successful balance
        // payment.
        assertTrue(cart.isFinishing());

        balance = open(main, R.id.layout_balance_enquiry);
        // The 68.00 recharge less the one remaining item at 9.90 (the amount the records list
        // shows) gives 58.10.
        assertEquals("¥58.10", balanceText(balance));
        balance.onBackPressed();
        settle(balance, 300);
        Activity records = open(main, R.id.layout_purchase_records);
        assertTrue(records instanceof PurchaseHistoryActivity);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the list's delayed first refresh
        settle(records, 300);
        List<String> texts = AppScreen.texts(records.getWindow().getDecorView());
        // The collected texts are the failure message, so a miss shows what the records screen
        // actually contains.
        assertTrue(texts.toString(), texts.contains("已选中购物车的实务") && texts.contains("¥9.90"));
    }

    @Test
    public void emptyCartPaysNothingAndAShortBalanceOffersARecharge() throws Exception {
        Activity main = olderMine("13960000004");
        Activity cart = open(main, R.id.layout_shopping_cart);
        cart.findViewById(R.id.tv_pay).performClick();
        settle(cart, 300);
        assertTrue(lists(cart).isEmpty()); // no payment sheet
        cart.onBackPressed();
        settle(cart, 300);

        // Only one item goes into the cart, and the balance is still zero, so a balance payment
        // cannot cover it.
        post("v2/cart/add", "userId=" + UserDataUtil.getInstance().getId() + "&id=101");
        cart = open(main, R.id.layout_shopping_cart);
        cart.findViewById(R.id.tv_pay).performClick();
        settle(cart, 300);
        pick(cart, "余额支付");
        settle(cart, 300);
        // The shortfall message appears in the dialog body, not as a toast, so it is found among
        // the window's texts.
        assertTrue(AppScreen.texts(cart.getWindow().getDecorView()).contains(cart.getString(R.string.purchase_failed_yebz)));
        confirm(cart);
        // Confirming the shortfall dialog opens the balance screen, with int extra 1 in its
        // intent.
        Activity balance = settle(cart, 500);
        assertTrue(balance instanceof BalanceActivity);
        assertEquals(1, balance.getIntent().getIntExtra("intent_extra_int_key", 0));
        // The cart screen is still queried after the balance screen opened, to show that its item
        // was not bought.
        assertNotNull(cartRow(cart, "民法典合同编要点")); // still in the cart, nothing bought
    }

    @Test
    public void rewardFromTheOlderPlayerIsPaidFromTheBalance() throws Exception {
        Activity main = olderMine("13960000005");
        Activity balance = open(main, R.id.layout_balance_enquiry);
        PayTask.setNextPaymentPaid(true);
        recharge(balance, "¥ 18.00", "支付宝支付");
        confirm(balance);
        balance.onBackPressed();
        settle(balance, 300);
        // the player binds the player service, as the host binds a local service
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(main, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        // a practice push opens the older player
        WTLivePushManager.getInstance().clickHandler(main, "{\"type\":2,\"id\":102}");
        // The longer settle gives the push handler time to load the lesson and start the player.
        Activity player = settle(main, 800);
        assertTrue(player instanceof PlayVoiceActivity);

        player.findViewById(R.id.btn_reward).performClick();
        settle(player, 300);
        // The reward sheet's amounts are the first shown GridView, and the first cell is the 6
        // yuan tier.
        GridView amounts = (GridView) AppScreen.first(player.getWindow().getDecorView(), view -> view instanceof GridView && view.isShown());
        amounts.performItemClick(amounts.getChildAt(0), 0, 0); // 一杯咖啡, ¥6
        List<View> send = new ArrayList<>();
        // The player's own reward button shares this id, so the last shown match, found after it
        // in tree order, is treated as the sheet's send button.
        collect(player.getWindow().getDecorView(), view -> view.getId() == R.id.btn_reward, send);
        send.get(send.size() - 1).performClick();
        settle(player, 300);
        pick(player, "余额支付");
        settle(player, 800);
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        player.onBackPressed();
        settle(player, 300);
        balance = open(main, R.id.layout_balance_enquiry);
        // 18.00 recharged less the 6.00 reward leaves 12.00.
        assertEquals("¥12.00", balanceText(balance));
    }

    @Test
    public void olderPushPayloadsOpenTheScreensTheirTypesName() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the news page binds the player service, as the host binds a local service
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        // a pass-through message from MiPush shows a notification; its tap opens the notice
        MiPushMessage message = new MiPushMessage();
        // A type 11 payload with id 3, and the push title and description that the notification
        // shows.
        message.getExtra().put("custom", "{\"type\":11,\"id\":3,\"title\":\"版本更新\",\"pushTitle\":\"新消息\",\"pushDesc\":\"点击查看\"}");
        new MessageReceiver().onReceivePassThroughMessage(app, message);
        // The notification is looked up under id 11, and send() fires its content intent as a tap
        // would.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11);
        notification.contentIntent.send();
        // Followed from no current screen, because the notification starts the screen from outside
        // any activity.
        Activity shown = AppScreen.follow(null, 500);
        assertTrue(shown instanceof MessageDetailActivity);
        // The payload's id reaches the detail screen as its int extra.
        assertEquals(3, shown.getIntent().getIntExtra("intent_extra_int_key", 0));

        // a tapped MiPush notification, and the notification receiver's payload
        message.getExtra().put("custom", "{\"type\":15,\"id\":201}");
        new MessageReceiver().onNotificationMessageClicked(app, message);
        shown = AppScreen.follow(shown, 500);
        assertTrue(shown instanceof VoiceTryReadListActivity);
        // a course's push (type 12) opens its introduction
        Thread.sleep(600);
        message.getExtra().put("custom", "{\"type\":12,\"id\":201}");
        new MessageReceiver().onNotificationMessageClicked(app, message);
        shown = AppScreen.follow(shown, 500);
        assertTrue(shown instanceof CourseIntroduceActivity);
        // A type 9 payload carries a URL on the test server and opens it in the web screen.
        new NotificationBroadcastReceiver().onReceive(app, new Intent().putExtra("MSG", "{\"type\":9,\"url\":\"" + server.shareUrl() + "speech/101/kejian\",\"title\":\"课件\"}"));
        shown = AppScreen.follow(shown, 500);
        assertTrue(shown instanceof WebViewActivity);
        new NotificationBroadcastReceiver().onReceive(app, new Intent().putExtra("MSG", "{\"type\":99}"));
        // An unknown type, 99, ends on the main screen.
        assertTrue(AppScreen.follow(shown, 500) instanceof MainActivity);
    }

    /** The cart's row showing that title, or null. */
    private static View cartRow(Activity cart, String title) {
        // Only the first RecyclerView and its laid-out children are searched, so a row scrolled
        // out of view reads as absent and gives null.
        RecyclerView list = (RecyclerView) AppScreen.first(cart.getWindow().getDecorView(), view -> view instanceof RecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppScreen.texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the confirm button of the dialog on top. */
    private static void confirm(Activity activity) throws Exception {
        // When no shown tv_confirm is found, get(-1) throws instead of returning quietly.
        List<View> buttons = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), view -> view.getId() == R.id.tv_confirm, buttons);
        // collect walks the tree in order, so the last match is taken as the topmost dialog's
        // button.
        buttons.get(buttons.size() - 1).performClick();
        settle(activity, 300);
    }

    /** The older login (host-started, as no current screen leads to it), then welcome, main screen and its Mine tab. */
    private static Activity olderMine(String phone) throws Exception {
        // The account must exist at the API first; the fixed password typed below is the one the
        // login is expected to accept.
        register(phone);
        Activity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.btn_signin).performClick();
        settle(login, 300);
        assertTrue(UserDataUtil.getInstance().isLogin());
        // Login itself launches a screen, so the pause stops the welcome launch from being
        // dropped.
        userPace();
        Activity welcome = start(WelComeActivity.class);
        // Idling three seconds of looper time lets the welcome timer fire and open the main
        // screen.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS); // the welcome screen's timer
        Activity main = settle(welcome, 500);
        assertTrue(main instanceof MainActivity);
        main.findViewById(R.id.tab_me).performClick();
        // Mine is the tab whose layouts hold the balance, cart and records entries that the tests
        // open.
        return settle(main, 500);
    }

    private static Activity open(Activity from, int id) throws Exception {
        // Every open pauses first, because a tap soon after the previous launch would otherwise
        // start nothing.
        userPace();
        from.findViewById(id).performClick();
        return settle(from, 500);
    }

    /** Taps a tier's recharge button and picks a way to pay in the payment sheet. */
    private static void recharge(Activity balance, String tier, String way) throws Exception {
        ListView tiers = balance.findViewById(R.id.list_top_up_item);
        // Every row showing the tier text gets its button clicked, and the loop does not stop at
        // the first match.
        for (int i = 0; i < tiers.getChildCount(); i++) {
            if (AppScreen.texts(tiers.getChildAt(i)).contains(tier)) {
                tiers.getChildAt(i).findViewById(R.id.btn_recharge).performClick();
            }
        }
        settle(balance, 300);
        pick(balance, way);
        // 800 ms, longer than other steps, lets the payment answer and the balance refresh arrive.
        settle(balance, 800);
    }

    /** Picks the row showing that text in the list dialog on top. */
    private static void pick(Activity activity, String text) {
        List<View> lists = lists(activity);
        // The last ListView found in tree order is taken as the list dialog on top.
        ListView list = (ListView) lists.get(lists.size() - 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (AppScreen.texts(child).contains(text)) {
                // The child's index need not equal its adapter position once the list scrolls, so
                // the position comes from the list.
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // Fails the test with the missing text instead of silently clicking nothing.
        throw new AssertionError("no row " + text);
    }

    /** The shown list views (a list dialog's body among them). */
    private static List<View> lists(Activity activity) {
        List<View> out = new ArrayList<>();
        // Hidden lists are skipped, so an empty result means no list dialog is showing.
        collect(activity.getWindow().getDecorView(), view -> view instanceof ListView, out);
        return out;
    }

    private static void collect(View view, Predicate<View> test, List<View> out) {
        // A hidden view's whole subtree is skipped, since none of it can be visible or tapped.
        if (!view.isShown()) {
            return;
        }
        if (test.test(view)) {
            out.add(view);
        }
        // Depth first and in order, so parents come before children and earlier siblings before
        // later ones.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), test, out);
        }
    }

    private static String balanceText(Activity balance) {
        // The shown text, such as "¥18.00", not the stored value.
        return ((TextView) balance.findViewById(R.id.tv_user_balance)).getText().toString();
    }

    /** A user's pace between screens: IntentUtil drops a launch within 500 ms (real time) of the one before. */
    private static void userPace() throws InterruptedException {
        // Sleeps in real time, because the launch guard measures wall-clock time, not the looper's
        // clock.
        Thread.sleep(600);
    }

    /** Follows the screens while the older client's HTTP calls run. */
    private static Activity settle(Activity current, long millis) throws Exception {
        Activity shown = AppScreen.follow(current, millis);
        // After the first follow it takes at most 200 more rounds of 50 ms while OkHttp calls are
        // still running, and stops as soon as none are.
        for (int i = 0; i < 200 && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0; i++) {
            shown = AppScreen.follow(shown, 50);
        }
        // A last 200 ms follow lets callbacks queued by the finished calls run.
        return AppScreen.follow(shown, 200);
    }

    /** Started as the host starts an activity from outside (no current screen leads to the older ones). */
    private static Activity start(Class<? extends Activity> screen) throws Exception {
        // NEW_TASK is needed because the launch comes from the application context, not from an
        // activity.
        return AppScreen.launch(new Intent(RuntimeEnvironment.getApplication(), screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
