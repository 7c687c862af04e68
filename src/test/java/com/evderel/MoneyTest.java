/*
 * Robolectric tests that drive the app's coin, cash, order, gift and membership screens against an
 * in-process backend and check both the on-screen text and the backend's stored data. Before each
 * test, setUp registers a fresh user and logs in through the login screen. Each test then opens
 * activities directly or through next and fromMinePage, clicks views, and waits with
 * TestBackend.waitFor for the asynchronous answers. Payments never complete here: Alipay answers
 * cancelled, WeChat Pay leaves a flag in shared preferences, and wechatAnswers feeds
 * WXPayEntryActivity the responses it would get from the WeChat app.
 */
package com.evderel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evderel.activity.find.welfare.MemberPowerDetailActivity;
import com.evderel.activity.login.LoginActivity;
import com.evderel.activity.main.MainActivity;
import com.evderel.activity.message.MessageDeailActivity;
import com.evderel.activity.mine.CashActivity;
import com.evderel.activity.mine.CashRecordsActivity;
import com.evderel.activity.mine.CashRulesActivity;
import com.evderel.activity.mine.CashSuccessActivity;
import com.evderel.activity.mine.GiftMineActivity;
import com.evderel.activity.mine.OrderMineActivity;
import com.evderel.activity.mine.QqBActivity;
import com.evderel.fragment.mine.gift.ReceivedGiftFragment;
import com.evderel.fragment.mine.gift.SendGiftFrament;
import com.evderel.activity.mine.member.OpenMemberActivity;
import com.evderel.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.evderel.util.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coins, cash, orders, gifts and the membership screens. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /**
     * Backend shared with TestBackend; its store holds the users, orders, coins, captchas, SMS
     * codes and withdrawals that the assertions read.
     */
    private BackendServer mServer;
    private String mPhone;
    /**
     * Stored record of the logged-in user; tests write "qqbi" and "step" into it before opening a
     * screen and expect that screen to show those values.
     */
    private Map<String, String> mUser;

    @Before
    public void setUp() throws Exception {
        // Each run gets a new phone number, so users and orders from earlier tests never match
        // mUser's userid.
        mServer = TestBackend.server();
        mPhone = TestBackend.newPhone();
        TestBackend.registerSingle(mPhone, "secret1", 1);
        mUser = mServer.store.userByMobile(mPhone);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        TestBackend.type(login, R.id.et_phone, mPhone);
        TestBackend.type(login, R.id.et_pwd, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        // Login answers asynchronously, so setUp waits until the app's current user id equals the
        // new user's stored id before any test starts.
        TestBackend.waitFor(() -> EvdeRelApp.getUserId() == Integer.parseInt(mUser.get("userid")));
        // Drops the main screen started by the login, so the next started intent a test reads
        // comes from its own clicks.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Starts the screen that the activity started last. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) {
        // Takes the pending start intent. If nothing was started, intent is null and getComponent
        // throws a NullPointerException, which fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's component name, and the cast is unchecked. If the
            // caller assigns the result to the wrong screen type, that shows up as a
            // ClassCastException at the caller.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // Builds the screen with the intent that started it, so its extras reach onCreate just
            // as they would on a device.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the screen behind an entry of the mine tab. */
    private static <T extends Activity> T fromMinePage(int entry) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rb_mine).performClick();
        // Runs the posted work so the mine tab's views exist before the entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the starts made while MainActivity was set up, so next(main) returns the screen
        // opened by the entry.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(entry).performClick();
        return next(main);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts this user's orders whose state is "1". In the membership test, both the cancelled
     * Alipay order and the WeChat order still count, which gives 2.
     */
    private int unpaidOrders() {
        int count = 0;
        for (Map<String, String> order : mServer.store.orders) {
            count += order.get("userid").equals(mUser.get("userid")) && order.get("state").equals("1") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void memberPowersLeadToAPaymentThatStaysUnpaid() {
        // as the chat's upgrade popup opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberPowerDetailActivity.class);
        // Extras as the chat's upgrade popup sends them: type "1" with the member level name,
        // which the screen shows as the title and price.
        intent.putExtra("type", "1");
        intent.putExtra("member", "珍珠");
        MemberPowerDetailActivity powers = Robolectric.buildActivity(MemberPowerDetailActivity.class, intent).setup().get();
        // Prices load asynchronously, so the test waits for the yearly price before reading the
        // title.
        TestBackend.waitFor(() -> text(powers, R.id.tv_money).equals("298元/年"));
        assertEquals("珍珠会员", text(powers, R.id.tv_title));

        powers.findViewById(R.id.tv_openmember_memberdetail).performClick();
        OpenMemberActivity open = next(powers);
        ListView prices = (ListView) open.findViewById(R.id.listView);
        assertEquals(2, prices.getAdapter().getCount());
        assertEquals("开通珍珠会员", text(open, R.id.tv_title));
        // Position 1 selects the second of the two prices; the screen then shows 98, the zfprice
        // later stored on the order.
        prices.performItemClick(prices.getChildAt(1), 1, 1);
        assertEquals("98元", text(open, R.id.tv_money));

        // Alipay (the default) answers cancelled
        open.findViewById(R.id.tv_commit).performClick();
        TestBackend.waitFor(() -> "操作取消".equals(ShadowToast.getTextOfLatestToast()));
        // The newest order is the last entry in the store, here the one just created by the Alipay
        // attempt.
        Map<String, String> order = mServer.store.orders.get(mServer.store.orders.size() - 1);
        assertEquals("98", order.get("zfprice"));
        assertEquals("1", order.get("zftype"));
        // WeChat Pay is handed to an app that isn't there
        open.findViewById(R.id.rb_weixin).performClick();
        open.findViewById(R.id.tv_commit).performClick();
        TestBackend.waitFor(() -> unpaidOrders() == 2);
        // Value 1 marks a membership payment handed to WeChat; the top-up test expects 2 for
        // coins.
        TestBackend.waitFor(() -> SharedPrefUtil.getInt(open, "wechatpayflag", 0) == 1);
        // The level stays at step "1", both on the server and in preferences, because neither
        // payment finished.
        assertEquals("1", mUser.get("step"));
        assertEquals("1", SharedPrefUtil.getString(open, "step", null));
        assertTrue(mServer.store.orders.get(mServer.store.orders.size() - 1).get("zftype").equals("2"));
    }

    @Test
    public void topUpEndsUnpaidAndItsOrderIsCancelledInMyOrders() {
        // The coin screen is expected to show this balance of 120 coins.
        mUser.put("qqbi", "120");
        QqBActivity qqb = fromMinePage(R.id.tv_mine_coins);
        TestBackend.waitFor(() -> text(qqb, R.id.tv_number).equals("120个"));
        qqb.findViewById(R.id.rb_2).performClick();
        // The second preset costs 20.00 for 200 coins, which matches 10 coins per yuan; the custom
        // 35 coins below cost 3.5.
        assertEquals("20.00", text(qqb, R.id.tv_money));
        qqb.findViewById(R.id.btn_commit).performClick();
        TestBackend.waitFor(() -> "操作取消".equals(ShadowToast.getTextOfLatestToast()));
        // a custom count of coins, by WeChat Pay
        qqb.findViewById(R.id.btn_other).performClick();
        TestBackend.type(qqb, R.id.et_number, "35");
        // Lets the text watcher's price update run before the price is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3.5", text(qqb, R.id.tv_money));
        qqb.findViewById(R.id.rb_weixin).performClick();
        qqb.findViewById(R.id.btn_commit).performClick();
        TestBackend.waitFor(() -> SharedPrefUtil.getInt(qqb, "wechatpayflag", 0) == 2);
        // Neither attempt was paid, so the balance stays at 120.
        assertEquals(120, mServer.store.coins(mUser.get("userid")));

        // both orders wait unpaid in my orders, newest first; paying again stays unpaid
        OrderMineActivity orders = fromMinePage(R.id.tv_mine_orders);
        ListView unpaid = (ListView) orders.findViewById(R.id.lv_nopayfragment);
        TestBackend.waitFor(() -> unpaid.getAdapter().getCount() == 2);
        // Newest first, so position 1 is the older 200-coin order from the first attempt.
        View row = unpaid.getAdapter().getView(1, null, unpaid);
        assertEquals("鹊桥币200个", ((TextView) row.findViewById(R.id.goodsname)).getText().toString());
        assertEquals("20.00", ((TextView) row.findViewById(R.id.orderprice)).getText().toString());
        row.findViewById(R.id.btn_payorder).performClick();
        // Paying an open order from the list shows only a "not available yet" toast and does not
        // change the order.
        assertEquals("在线支付暂未开通，敬请期待", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.btn_cancelorder).performClick();
        TestBackend.waitFor(() -> unpaid.getAdapter().getCount() == 1);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // After the cancel, only the 35-coin WeChat order is left unpaid.
        assertEquals("鹊桥币35个", ((TextView) unpaid.getAdapter().getView(0, null, unpaid)
                .findViewById(R.id.goodsname)).getText().toString());

        orders.findViewById(R.id.rb_cancelled).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cancelled tab reuses the same list id, so the lookup is repeated after the tab
        // switch.
        ListView cancelled = (ListView) orders.findViewById(R.id.lv_nopayfragment);
        TestBackend.waitFor(() -> cancelled.getAdapter().getCount() == 1);
        View gone = cancelled.getAdapter().getView(0, null, cancelled);
        assertEquals("鹊桥币200个", ((TextView) gone.findViewById(R.id.goodsname)).getText().toString());
        // Cancelled orders show no cancel button.
        assertEquals(View.GONE, gone.findViewById(R.id.btn_cancelorder).getVisibility());
        orders.findViewById(R.id.rb_paied).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View empty = orders.findViewById(R.id.rl_empty_order);
        // No order was paid, so the paid tab shows its empty view.
        TestBackend.waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aGiftSentInAChatShowsInTheSendersAndTheReceiversLists() throws Exception {
        String otherPhone = TestBackend.newPhone();
        String other = TestBackend.registerSingle(otherPhone, "secret1", 2).getUserid();
        mUser.put("qqbi", "100");
        // Opens a chat the way the message list does: own id, the other user's id, their chat id
        // (their phone) and their picture.
        Intent chatWith = new Intent(RuntimeEnvironment.getApplication(), MessageDeailActivity.class)
                .putExtra("userid", EvdeRelApp.getUserId()).putExtra("otuserid", Integer.parseInt(other))
                .putExtra("hxid", otherPhone).putExtra("head", mServer.store.user(other).get("upic"));
        MessageDeailActivity chat = Robolectric.buildActivity(MessageDeailActivity.class, chatWith).setup().get();
        // Finds the view labelled as gifts inside the chat's bottom bar and passes its parent,
        // which holds the gift controls, to sendFirstGift.
        TestBackend.sendFirstGift((View) TestBackend.find(chat.findViewById(R.id.ll), TextView.class, "礼物").getParent(), chat);
        TestBackend.waitFor(() -> mServer.store.coins(mUser.get("userid")) == 99);

        GiftMineActivity mine = fromMinePage(R.id.tv_mine_gifts);
        mine.findViewById(R.id.rb_sent).performClick();
        ListView sent = giftList(mine, SendGiftFrament.class);
        TestBackend.waitFor(() -> sent.getAdapter().getCount() == 1);
        View row = sent.getAdapter().getView(0, null, sent);
        assertEquals("玫瑰 × 1", ((TextView) row.findViewById(R.id.tv_gift)).getText().toString());
        assertEquals(mServer.store.user(other).get("username"),
                ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
        // The sender has received nothing, so their received page is empty.
        assertEquals(0, giftList(mine, ReceivedGiftFragment.class).getAdapter().getCount());

        // the receiver's, as the push receiver opens it
        EvdeRelApp.setUserId(Integer.parseInt(other));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftMineActivity.class);
        // Extra "register" = "1", as the push receiver sets it; the test reads only the received
        // page from this screen.
        intent.putExtra("register", "1");
        GiftMineActivity theirs = Robolectric.buildActivity(GiftMineActivity.class, intent).setup().get();
        ListView received = giftList(theirs, ReceivedGiftFragment.class);
        TestBackend.waitFor(() -> received.getAdapter().getCount() == 1);
        assertEquals(mUser.get("username"), ((TextView) received.getAdapter().getView(0, null, received)
                .findViewById(R.id.tv_username)).getText().toString());
    }

    /** The list of the gift page of that type. */
    private static ListView giftList(GiftMineActivity activity, Class<?> page) {
        // Runs pending work so the pager has attached its fragments and their views before the
        // search.
        shadowOf(Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return (ListView) fragment.getView().findViewById(R.id.lv_pulltofresh);
            }
        }
        // Fails the test if no attached fragment has the requested type.
        throw new AssertionError("no page " + page);
    }

    /** Asks for the SMS code on the withdrawal screen, answering the picture captcha. */
    private String obtainCashCode(CashActivity cash) {
        // Removes any earlier code, so the returned value can only come from this request.
        mServer.store.smsCodes.remove(mPhone);
        cash.findViewById(R.id.tv_obtaincode_register).performClick();
        // The first click asks the server for a picture captcha. The server stores the captcha
        // under the phone, and the dialog then expects that text.
        TestBackend.waitFor(() -> mServer.store.captchas.containsKey(mPhone));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_txyzm)).setText(mServer.store.captchas.get(mPhone));
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The button label ending with the "resend" text shows the SMS countdown has started,
        // which means the code was sent.
        TestBackend.waitFor(() -> text(cash, R.id.tv_obtaincode_register).endsWith("重新获取"));
        return mServer.store.smsCodes.get(mPhone);
    }

    private CashActivity openCash(String coins) {
        mUser.put("qqbi", coins);
        CashActivity cash = Robolectric.setupActivity(CashActivity.class);
        // Waits until the screen shows the given balance, so later amount checks use the right
        // coins.
        TestBackend.waitFor(() -> text(cash, R.id.tv_qqb_number).contains(coins));
        return cash;
    }

    private static void fillCash(CashActivity cash, String money, String code) {
        TestBackend.type(cash, R.id.et_money, money);
        TestBackend.type(cash, R.id.et_name, "张三");
        // The account text comes back on the success screen as a WeChat account.
        TestBackend.type(cash, R.id.et_accounts, "wx-zhangsan");
        TestBackend.type(cash, R.id.et_code, code);
        cash.findViewById(R.id.btn_cash).performClick();
    }

    @Test
    public void withdrawalTakesTheCoinsAndIsListed() {
        CashActivity cash = openCash("500");
        cash.findViewById(R.id.iv_right).performClick();
        CashRulesActivity rules = next(cash);
        // The rules text starts with the rate of 10 coins to 1 yuan, which is the rate the
        // withdrawal checks below depend on.
        TestBackend.waitFor(() -> text(rules, R.id.tv_content).startsWith("10个鹊桥币折合1元"));

        fillCash(cash, "20", obtainCashCode(cash));
        // Submission is asynchronous; the success screen is started only after the server accepts
        // it.
        TestBackend.waitFor(() -> shadowOf(cash).peekNextStartedActivity() != null);
        CashSuccessActivity success = next(cash);
        // Withdrawing 20 yuan at 10 coins per yuan takes 200 of the 500 coins, which leaves 300.
        assertEquals("剩余鹊桥币：300个", text(success, R.id.tv_my_qqbi));
        assertEquals("到账帐户：微信 wx-zhangsan", text(success, R.id.tv_cash_account));
        assertEquals(300, mServer.store.coins(mUser.get("userid")));

        CashRecordsActivity records = fromMinePage(R.id.tv_mine_cash_records);
        ListView list = (ListView) records.findViewById(R.id.lv_cash_records);
        // Lets delayed work on the main looper run before the list count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("微信", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("+20 RMB", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void withdrawalIsRefusedOnScreen() {
        CashActivity cash = openCash("500");
        String code = obtainCashCode(cash);
        // Picks a code that surely differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        fillCash(cash, "20", code.equals("000000") ? "111111" : "000000");
        TestBackend.waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // more than the 50 yuan that 500 coins make: the screen refuses at once
        fillCash(cash, "60", code);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.btn_know).performClick();
        assertFalse(notice.isShowing());
        assertNull(shadowOf(cash).peekNextStartedActivity());
        assertEquals(500, mServer.store.coins(mUser.get("userid")));
        // The refused attempts left no withdrawal record for this user.
        assertTrue(mServer.store.withdrawals.stream().noneMatch(w -> w.get("userid").equals(mUser.get("userid"))));
    }

    /** Hands WXPayEntryActivity a payment response the way the WeChat app sends it. */
    private WXPayEntryActivity wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response travels as a bundle, the way the WeChat SDK writes it.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // The SDK's send starts WXPayEntryActivity with that bundle; the intent is then taken back
        // and used to build the activity.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @Test
    public void wechatPayResultShowsAndOnlyAPaidMembershipRefreshesTheLevel() {
        // -2 is the WeChat SDK's code for a payment cancelled by the user, and 0 is its code for
        // success.
        WXPayEntryActivity entry = wechatAnswers(-2);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());

        // a paid membership (set by the test, as the server's notice would) refreshes the level
        mUser.put("step", "3");
        // Flag 2 marks a coin top-up; on success it keeps the stored level at "1" even though the
        // server record now says "3".
        SharedPrefUtil.putInt(entry, "wechatpayflag", 2);
        wechatAnswers(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", SharedPrefUtil.getString(entry, "step", null));
        // Flag 1 marks a membership payment, so success reloads the level from the server. The
        // stored step then becomes "3".
        SharedPrefUtil.putInt(entry, "wechatpayflag", 1);
        wechatAnswers(0);
        TestBackend.waitFor(() -> "3".equals(SharedPrefUtil.getString(entry, "step", null)));
    }
}
