/*
 * Robolectric tests of the singles-mode screens, run against the BackendServer that TestBackend
 * provides. Each test first seeds users and relations straight into the server's store:
 * registrations, matchmaker links, coins under "qqbi" and follows. It then logs in, drives the
 * screens by clicks and polls, and checks both what the screens show and what the store recorded.
 * Screens opened by a click are read from the application's queue of started activities. For that
 * reason login() empties the queue first, and next() pops one entry per expected screen. Switching
 * users is just another login.
 */
package com.evderel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evderel.activity.gongxiangdanshen.AddMeWechatActivity;
import com.evderel.activity.gongxiangdanshen.DanshenActivity;
import com.evderel.activity.gongxiangdanshen.DashangChatActivity;
import com.evderel.activity.gongxiangdanshen.DashangWechatActivity;
import com.evderel.activity.gongxiangdanshen.GxdsMessageDeailActivity;
import com.evderel.activity.gongxiangdanshen.HeartActivity;
import com.evderel.activity.gongxiangdanshen.MeAddWechatActivity;
import com.evderel.activity.gongxiangdanshen.MyWechatActivity;
import com.evderel.activity.gongxiangdanshen.MyYuelaoActivity;
import com.evderel.activity.gongxiangdanshen.AttentionYuelaoActivity;
import com.evderel.activity.gongxiangdanshen.YuelaoActivity;
import com.evderel.activity.main.MainActivity;
import com.evderel.activity.mine.QqBActivity;
import com.evderel.util.SharedPrefUtil;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

import static com.evderel.TestBackend.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared singles, singles mode: recommended singles, likes, paid WeChat requests and chats, my page. */
@RunWith(RobolectricTestRunner.class)
public class DanshenTest {

    /**
     * Every user registered here gets this password, so login() needs only the phone kept in the
     * user's array.
     */
    private static final String PWD = "secret1";
    /**
     * Taken again before each test. Tests seed and inspect its store directly, not through
     * screens.
     */
    private BackendServer mServer;

    @Before
    public void setUp() {
        mServer = TestBackend.server();
    }

    /** Registers a user of the type; a matchmaker's application is approved by the operators. */
    private String[] register(int sex, String usertype) throws Exception {
        // Returns {phone, userid}: login() uses the phone, and the userid keys every store map.
        // Usertype "0" registers a single; any other type must pass store.approve, and a refusal
        // fails the test at once.
        String phone = TestBackend.newPhone();
        TestBackend.register(phone, PWD, sex, usertype, 4401);
        String userid = mServer.store.userByMobile(phone).get("userid");
        if (!"0".equals(usertype)) {
            assertTrue(mServer.store.approve(userid));
        }
        return new String[]{phone, userid};
    }

    /** A single in the circle of a new matchmaker, which says the text of it. */
    private String[] member(int sex, String says) throws Exception {
        String[] single = register(sex, "0");
        // Every call registers a fresh matchmaker of sex 1, so two members never share one unless
        // a test copies the link, as the like test does.
        String ylid = register(1, "1")[1];
        // Keyed by the single's id, valued by the matchmaker's id; yuelaoSays uses the same key.
        mServer.store.myMatchmaker.put(single[1], ylid);
        mServer.store.yuelaoSays.put(single[1], says);
        return single;
    }

    private String name(String[] user) {
        // Rows are found by this username, so it is read from the store rather than built from the
        // phone.
        return mServer.store.user(user[1]).get("username");
    }

    /** The view of a pager's page, once it has come. */
    private static View page(ViewPager pager, int position) {
        PagerAdapter adapter = pager.getAdapter();
        // A one-slot array, because the lambda can only assign through an effectively final local.
        // It keeps the fragment from the last poll.
        Fragment[] page = new Fragment[1];
        // The adapter must be one of the two fragment adapters; any other type fails the cast.
        // Polling repeats getItem until that fragment has a view.
        TestBackend.waitFor(() -> (page[0] = adapter instanceof FragmentPagerAdapter
                ? ((FragmentPagerAdapter) adapter).getItem(position)
                : ((FragmentStatePagerAdapter) adapter).getItem(position)).getView() != null);
        return page[0].getView();
    }

    /** Logs in; the screens that the login opened are left behind. */
    private static void login(String[] user) {
        TestBackend.login(user[0], PWD);
        // getNextStartedActivity removes the entry it returns, so the empty loop drains every
        // screen the login started. Without it, next() would see those screens instead of the one
        // a click opened.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // skipped
        }
    }

    /** Singles mode, on the tab of the button, once the tab's page has come. */
    private static View openTab(DanshenActivity danshen, int button, int position) {
        danshen.findViewById(button).performClick();
        ViewPager pager = (ViewPager) danshen.findViewById(R.id.vp_danshen);
        // Waiting on the current item makes sure the click has switched the pager before the page
        // is read. The position must match the button's tab.
        TestBackend.waitFor(() -> pager.getCurrentItem() == position);
        return page(pager, position);
    }

    private static DanshenActivity danshen() {
        return Robolectric.setupActivity(DanshenActivity.class);
    }

    /** The row of a list that shows the name, once it has come. */
    private static View row(View root, String name) {
        ListView list = (ListView) root.findViewById(R.id.lv_pulltofresh);
        View[] found = new View[1];
        // Each poll rebuilds every row with getView(i, null, list) and stops at the first row
        // whose TextViews include the name. A list filled late by the network is still found this
        // way.
        TestBackend.waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (find(row, TextView.class, name) != null) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The next screen started, built from its intent. */
    private static <T extends Activity> T next(Class<T> type) {
        // Pops the oldest started entry and checks its class before building. A click that started
        // nothing leaves a null intent, and this line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the same intent, so the screen gets the extras the app passed, then taken
        // through setup() to a resumed state.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of a view of the latest dialog, or null when it has none of that id. */
    private static String dialogText(int id) {
        TextView view = (TextView) ShadowDialog.getLatestDialog().findViewById(id);
        // Returning null lets callers poll for a dialog that has this view while another dialog is
        // still the latest.
        return view == null ? null : view.getText().toString();
    }

    /** Taps a coin amount on a pay screen and confirms it. */
    private static void pay(Activity screen, int amountButton) {
        screen.findViewById(amountButton).performClick();
        // Assumes the amount click shows its confirm dialog at once, and takes the latest dialog
        // to be that confirm.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void singleSeesFourTabsAndTheMembersOfCircles() throws Exception {
        String[] me = register(1, "0");
        // me's id is appended to each matchmaker text, so the text matches only rows seeded in
        // this run.
        String[] woman = member(2, "她温柔善良" + me[1]);
        String[] man = member(1, "他很可靠" + me[1]);
        login(me);
        // a single's shared-singles entry on the mine tab opens singles mode
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rb_mine).performClick();
        TestBackend.waitFor(() -> main.findViewById(R.id.tv_mine_gxds) != null);
        main.findViewById(R.id.tv_mine_gxds).performClick();
        DanshenActivity danshen = next(DanshenActivity.class);
        // Four pages, opened below by their buttons at positions 0 to 3.
        assertEquals(4, ((ViewPager) danshen.findViewById(R.id.vp_danshen)).getAdapter().getCount());
        assertTrue(openTab(danshen, R.id.rb_yuelao, 0).findViewById(R.id.gv_qymr_yuelao) != null);

        View recommended = openTab(danshen, R.id.rb_recommend, 1);
        View row = row(recommended, name(woman));
        // endsWith, because the row may put other text before the matchmaker's words.
        assertTrue(text(row, R.id.tv_yuelaoshuo).endsWith("她温柔善良" + me[1]));
        // The row must name the woman's own matchmaker, looked up through myMatchmaker.
        assertEquals(mServer.store.user(mServer.store.myMatchmaker.get(woman[1])).get("username"), text(row, R.id.tv_yuelao_name));
        // the same sex is not recommended
        ListView list = (ListView) recommended.findViewById(R.id.lv_pulltofresh);
        // Every row is rebuilt and checked, so the man, who has the same sex as me, must be absent
        // from all of them.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(find(list.getAdapter().getView(i, null, list), TextView.class, name(man)) == null);
        }
        assertTrue(openTab(danshen, R.id.rb_message, 2).findViewById(R.id.lv_pulltofresh) != null);
        assertTrue(openTab(danshen, R.id.rb_mine, 3).findViewById(R.id.rl_my_yuelao) != null);
    }

    @Test
    public void likeShowsInILikeAndInTheOthersLikesMe() throws Exception {
        String[] me = register(1, "0");
        String[] woman = member(2, "爱笑");
        login(me);
        // member() gave the woman a matchmaker, but me, created by register(), has none.
        View heart = row(openTab(danshen(), R.id.rb_recommend, 1), name(woman)).findViewById(R.id.iv_heart);
        // without a matchmaker of one's own, a single can't act on the recommended
        heart.performClick();
        TestBackend.waitFor(() -> "您还没有月老，请先找到自己的月老".equals(ShadowToast.getTextOfLatestToast()));
        // me now has the woman's matchmaker, and the second click on the same heart view succeeds.
        mServer.store.myMatchmaker.put(me[1], mServer.store.myMatchmaker.get(woman[1]));
        heart.performClick();
        TestBackend.waitFor(() -> "心动成功".equals(ShadowToast.getTextOfLatestToast()));
        // The icon is checked by the resource it was created from.
        assertEquals(R.mipmap.icon_heart, shadowOf(((ImageView) heart).getDrawable()).getCreatedFromResId());

        // A new singles-mode screen, so the message tab loads after the like.
        View messages = openTab(danshen(), R.id.rb_message, 2);
        messages.findViewById(R.id.ll_me_heart).performClick();
        row(next(HeartActivity.class).getWindow().getDecorView(), name(woman));

        login(woman);
        messages = openTab(danshen(), R.id.rb_message, 2);
        TextView badge = (TextView) messages.findViewById(R.id.tv_msg_count1);
        TestBackend.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The woman's badge counts the one like from me.
        assertEquals("1", badge.getText().toString());
        messages.findViewById(R.id.ll_heart_me).performClick();
        HeartActivity likesMe = next(HeartActivity.class);
        assertEquals("喜欢我的人", text(likesMe.getWindow().getDecorView(), R.id.tv_title));
        row(likesMe.getWindow().getDecorView(), name(me));
    }

    @Test
    public void wechatRequestWithoutCoinsOffersTheTopUp() throws Exception {
        // No "qqbi" is seeded, and the dialog below reports a balance of 0.
        String[] me = member(1, "");
        String[] woman = member(2, "");
        login(me);
        DanshenActivity danshen = danshen();
        row(openTab(danshen, R.id.rb_recommend, 1), name(woman)).findViewById(R.id.iv_wechat).performClick();
        TestBackend.waitFor(() -> shadowOf(danshen).peekNextStartedActivity() != null);
        DashangWechatActivity pay = next(DashangWechatActivity.class);
        pay(pay, R.id.iv_btn1);
        // String.valueOf turns a null from dialogText into "null", so startsWith never throws
        // while the dialog is not there yet.
        TestBackend.waitFor(() -> String.valueOf(dialogText(R.id.tv_content)).startsWith("您的鹊桥币余额"));
        assertEquals("您的鹊桥币余额：0个", dialogText(R.id.tv_content));
        // The refused payment keeps the pay screen open and stores no request from me.
        assertFalse(pay.isFinishing());
        assertTrue(mServer.store.wechatRequests.stream().noneMatch(q -> q.get("userid").equals(me[1])));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming the balance dialog starts the QqBActivity top-up screen.
        assertEquals(QqBActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidWechatRequestAcceptedShowsTheBoundWechat() throws Exception {
        String[] me = member(1, "");
        String[] woman = member(2, "");
        String ylid = mServer.store.myMatchmaker.get(woman[1]);
        // 500 coins: the second amount costs 200, which leaves 300, and the woman's matchmaker is
        // credited the whole 200.
        mServer.store.user(me[1]).put("qqbi", "500");
        login(me);
        DanshenActivity danshen = danshen();
        row(openTab(danshen, R.id.rb_recommend, 1), name(woman)).findViewById(R.id.iv_wechat).performClick();
        TestBackend.waitFor(() -> shadowOf(danshen).peekNextStartedActivity() != null);
        DashangWechatActivity pay = next(DashangWechatActivity.class);
        pay(pay, R.id.iv_btn2);
        TestBackend.waitFor(pay::isFinishing);
        assertEquals(300, mServer.store.coins(me[1]));
        assertEquals(200, mServer.store.coins(ylid));
        // the recommended page tells the request went out
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_know) != null);
        // asked again while it waits: refused, nothing paid
        pay = Robolectric.buildActivity(DashangWechatActivity.class, pay.getIntent()).setup().get();
        // A second pay screen, built from the same intent, asks for the same woman while the first
        // request is pending. It is refused, and the balance stays at 300.
        pay(pay, R.id.iv_btn1);
        TestBackend.waitFor(() -> "您已申请过TA的微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(300, mServer.store.coins(me[1]));

        // she binds her WeChat with its QR code on her page, then accepts
        login(woman);
        // From here the app acts as the woman.
        DanshenActivity hers = danshen();
        openTab(hers, R.id.rb_mine, 3).findViewById(R.id.rl_my_wechat).performClick();
        MyWechatActivity wechat = next(MyWechatActivity.class);
        // the upload needs the sign that the screen asks for when it opens
        TestBackend.arrive();
        // The test only needs a file that the picker result can point to. It then checks that the
        // stored path names an upload.
        File qrcode = new File(wechat.getCacheDir(), "qrcode.png");
        try (FileOutputStream out = new FileOutputStream(qrcode)) {
            out.write(new byte[]{9, 8, 7});
        }
        wechat.findViewById(R.id.iv_wechat_qrcode).performClick();
        // The picker intent is taken from the started-for-result queue and answered with the
        // file's Uri, as if the user had picked it.
        Intent pick = shadowOf(wechat).getNextStartedActivityForResult().intent;
        shadowOf(wechat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qrcode)));
        // Typing and saving wait until the latest dialog has closed.
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        TestBackend.type(wechat, R.id.et_wechat, "lucky" + woman[1]);
        wechat.findViewById(R.id.tv_save).performClick();
        TestBackend.waitFor(wechat::isFinishing);
        // The user row's QR image path must name an upload.
        assertTrue(mServer.store.user(woman[1]).get("weixin_img").contains("upload/qrcode_"));

        View messages = openTab(hers, R.id.rb_message, 2);
        // The second badge becomes visible once her message page has loaded.
        TextView badge = (TextView) messages.findViewById(R.id.tv_msg_count2);
        TestBackend.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        messages.findViewById(R.id.ll_add_me).performClick();
        AddMeWechatActivity addMe = next(AddMeWechatActivity.class);
        TextView waiting = (TextView) addMe.findViewById(R.id.tv_untreated_count);
        TestBackend.waitFor(() -> "1".equals(waiting.getText().toString()));
        ViewPager tabs = (ViewPager) addMe.findViewById(R.id.viewPager);
        View request = row(page(tabs, 0), name(me));
        // The row quotes the 200 coins paid with the second amount.
        assertEquals("打赏200鹊桥币申请加您微信", text(request, R.id.tv_type));
        request.findViewById(R.id.tv_agree).performClick();
        TestBackend.waitFor(() -> "已接受".equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.waitFor(() -> waiting.getVisibility() == View.GONE);
        // Accepting records exactly one match for the woman's matchmaker.
        assertEquals(1, mServer.store.matches.stream().filter(m -> m.get("ylid").equals(ylid)).count());

        login(me);
        openTab(danshen(), R.id.rb_message, 2).findViewById(R.id.ll_me_add).performClick();
        MeAddWechatActivity meAdd = next(MeAddWechatActivity.class);
        ViewPager mine = (ViewPager) meAdd.findViewById(R.id.viewPager);
        // Page 1 of my requests is where the accepted request is expected.
        mine.setCurrentItem(1);
        row(page(mine, 1), name(woman))
                .findViewById(R.id.tv_look_wechat_number).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && dialogText(R.id.tv_wechat_id) != null);
        // The dialog shows the wechat id she saved, so the accept carried it through to me.
        assertEquals("lucky" + woman[1], dialogText(R.id.tv_wechat_id));
    }

    @Test
    public void rejectedRequestIsAppliedForAgain() throws Exception {
        String[] me = member(1, "");
        String[] woman = member(2, "");
        // 300 coins pay the first amount twice: 300 - 100 - 100 leaves the 100 asserted at the
        // end.
        mServer.store.user(me[1]).put("qqbi", "300");
        login(me);
        // The pay screen is built directly with the extras the list would pass: "id" as the
        // woman's numeric id and "flag" 1.
        DashangWechatActivity pay = Robolectric.buildActivity(DashangWechatActivity.class,
                new Intent().putExtra("id", Integer.parseInt(woman[1])).putExtra("flag", 1)).setup().get();
        pay(pay, R.id.iv_btn1);
        TestBackend.waitFor(pay::isFinishing);

        login(woman);
        AddMeWechatActivity addMe = Robolectric.setupActivity(AddMeWechatActivity.class);
        ViewPager tabs = (ViewPager) addMe.findViewById(R.id.viewPager);
        // Page 0 of her list holds the pending request.
        row(page(tabs, 0), name(me)).findViewById(R.id.tv_reject).performClick();
        TestBackend.waitFor(() -> "已拒绝".equals(ShadowToast.getTextOfLatestToast()));

        login(me);
        MeAddWechatActivity meAdd = Robolectric.setupActivity(MeAddWechatActivity.class);
        ViewPager mine = (ViewPager) meAdd.findViewById(R.id.viewPager);
        // Page 2 of my requests is where the rejected request is expected, with its apply-again
        // button.
        mine.setCurrentItem(2);
        row(page(mine, 2), name(woman))
                .findViewById(R.id.tv_apply_again).performClick();
        pay = next(DashangWechatActivity.class);
        pay(pay, R.id.iv_btn1);
        TestBackend.waitFor(pay::isFinishing);
        assertEquals(100, mServer.store.coins(me[1]));
        // The newest request, appended last, is the one the second payment created.
        assertEquals("1", mServer.store.wechatRequests.get(mServer.store.wechatRequests.size() - 1).get("nstate"));
    }

    @Test
    public void paidChatOpensTheSinglesChatAndTheTextArrives() throws Exception {
        String[] me = member(1, "");
        String[] woman = member(2, "");
        // 100 coins: the first chat amount takes 50, as asserted once the chat screen starts.
        mServer.store.user(me[1]).put("qqbi", "100");
        login(me);
        DanshenActivity danshen = danshen();
        row(openTab(danshen, R.id.rb_recommend, 1), name(woman)).findViewById(R.id.iv_chat).performClick();
        TestBackend.waitFor(() -> shadowOf(danshen).peekNextStartedActivity() != null);
        DashangChatActivity pay = next(DashangChatActivity.class);
        pay(pay, R.id.iv_btn1);
        // The chat screen opens from the pay screen, so the wait is on pay's queue, not danshen's.
        TestBackend.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(50, mServer.store.coins(me[1]));
        GxdsMessageDeailActivity chat = next(GxdsMessageDeailActivity.class);
        // The chat is titled with the woman's name.
        assertEquals(name(woman), text(chat.getWindow().getDecorView(), R.id.tv_title));
        EaseChatInputMenu menu = (EaseChatInputMenu) chat.findViewById(R.id.ll);
        // The input and the send button are found by type and text inside the input menu.
        find(menu, EditText.class, null).setText("周末有空吗");
        find(menu, TextView.class, "发送").performClick();
        ListView sent = ((EaseChatMessageList) chat.findViewById(R.id.message_list)).getListView();
        // the header, the greeting and the text
        TestBackend.waitFor(() -> sent.getAdapter().getCount() == 3);

        login(woman);
        View messages = openTab(danshen(), R.id.rb_message, 2);
        View conversation = row(messages, name(me));
        // Her conversation row shows my last text and the no-reply marker.
        assertEquals("周末有空吗", text(conversation, R.id.tv_last_message));
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.iv_no_reply).getVisibility());
        // her only conversation, under the list's header
        ((ListView) messages.findViewById(R.id.lv_pulltofresh)).performItemClick(conversation, 1, 1);
        chat = next(GxdsMessageDeailActivity.class);
        ListView received = ((EaseChatMessageList) chat.findViewById(R.id.message_list)).getListView();
        // Her copy of the chat shows the same three rows.
        TestBackend.waitFor(() -> received.getAdapter().getCount() == 3);
    }

    @Test
    public void minePageOpensMyMatchmakerAndTheFollowedOnes() throws Exception {
        String[] me = member(2, "");
        String[] followed = register(1, "1");
        // Each follow is a {follower, followed matchmaker} pair.
        mServer.store.follows.add(new String[]{me[1], followed[1]});
        login(me);
        View mine = openTab(danshen(), R.id.rb_mine, 3);
        TestBackend.waitFor(() -> text(mine, R.id.tv_nickname).equals(name(me)));
        // The switch back to the matchmaker screen is hidden for a single.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_change_yuelao).getVisibility());
        mine.findViewById(R.id.rl_my_yuelao).performClick();
        MyYuelaoActivity myYuelao = next(MyYuelaoActivity.class);
        String ylid = mServer.store.myMatchmaker.get(me[1]);
        // The page is ready once it shows the username of my matchmaker.
        TestBackend.waitFor(() -> find(myYuelao.getWindow().getDecorView(), TextView.class,
                mServer.store.user(ylid).get("username")) != null);
        mine.findViewById(R.id.rl_attention_yuelao).performClick();
        row(next(AttentionYuelaoActivity.class).getWindow().getDecorView(), name(followed));

        // a matchmaker in singles mode switches back
        login(followed);
        // Set before the screen opens, so singles mode starts with identity 4; the click below
        // changes it to 3.
        SharedPrefUtil.putInt(RuntimeEnvironment.getApplication(), "identity", 4);
        DanshenActivity danshen = danshen();
        View change = openTab(danshen, R.id.rb_mine, 3).findViewById(R.id.tv_change_yuelao);
        TestBackend.waitFor(() -> change.getVisibility() == View.VISIBLE);
        change.performClick();
        assertEquals(YuelaoActivity.class.getName(), shadowOf(danshen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, SharedPrefUtil.getInt(danshen, "identity", 0));
        // The switch starts the matchmaker screen and then finishes singles mode.
        TestBackend.waitFor(danshen::isFinishing);
    }
}
