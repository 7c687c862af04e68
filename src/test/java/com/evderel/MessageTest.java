/*
 * Robolectric tests drive the app's message screens against a test backend whose Store the tests
 * read and also write to set up each case. Each test registers fresh users through TestBackend and
 * logs one in through the real login screen. It then opens chats, the main screen's messages tab,
 * the secretary thread or the leave-word screens with the intents the app itself builds, and
 * checks both the views and the Store's message rows. The helpers share mStore and the chat SDK's
 * client singleton, so the order of login, open and send calls in a test decides whose account a
 * message belongs to. The push tests send broadcasts straight to the app and read back which
 * screen or broadcast followed.
 */
package com.evderel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evderel.activity.find.welfare.MemberPowerDetailActivity;
import com.evderel.activity.gongxiangdanshen.DanshenActivity;
import com.evderel.activity.gongxiangdanshen.YuelaoActivity;
import com.evderel.activity.login.LoginActivity;
import com.evderel.activity.main.MainActivity;
import com.evderel.activity.main.PhoneLiveActivity;
import com.evderel.activity.main.matchmaking.MatchMakingActivity;
import com.evderel.activity.message.LeaveWordActivity;
import com.evderel.activity.message.LeaveWordReplyActivity;
import com.evderel.activity.message.MessageDeailActivity;
import com.evderel.activity.message.XiaomishuActivity;
import com.evderel.activity.mine.GiftMineActivity;
import com.evderel.activity.user.UserInfoActivity;
import com.evderel.activity.weibo.AdvertisingActivity;
import com.evderel.activity.weibo.WeiboDetailPicActivity;
import com.evderel.adapter.message.MessageLvAdapter;
import com.evderel.chatrow.MyChatRowBigExpression;
import com.evderel.chatrow.MyChatRowText;
import com.evderel.http.Http;
import com.evderel.http.api.MessageAPI;
import com.evderel.util.SharedPrefUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.zaaach.citypicker.CityPickerActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.Store;

import static com.evderel.TestBackend.find;
import static com.evderel.TestBackend.sendFirstGift;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages part: one-to-one chat, the secretary's thread, leave word and its replies. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * The backend's data, read by count() and by assertions; tests also put fields on user rows
     * (step, qqbi) or add system messages before a screen loads, so the screen sees that case.
     */
    private Store mStore;

    /**
     * Every test registers its own users with new phones, so counts filtered by user id only see
     * rows from that test.
     */
    @Before
    public void setUp() {
        // Read again before each test, so the field always points at the backend's current store.
        mStore = TestBackend.server().store;
    }

    /** A new single, with its phone (its chat account) and id. */
    private static String[] newUser() throws Exception {
        // Index 0 is the phone, which this file also uses as the chat account id (the hxid extra,
        // getConversation, chatAs); index 1 is the backend user id as a decimal string, parsed to
        // int where an intent needs it.
        String phone = TestBackend.newPhone();
        return new String[]{phone, TestBackend.registerSingle(phone, "secret1", 1).getUserid()};
    }

    /** Logs in on the login screen, which also logs in to chat. */
    private static void login(String[] user) {
        // setupActivity runs the whole create, start and resume cycle before the fields are typed.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        TestBackend.type(login, R.id.et_phone, user[0]);
        TestBackend.type(login, R.id.et_pwd, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        // Waiting for isFinishing means callers go on only after the login screen closed itself;
        // calling login again with another user, as the first test does for B, switches the
        // logged-in user.
        TestBackend.waitFor(login::isFinishing);
    }

    /** The chat with a user, opened as a conversation row opens it. */
    private MessageDeailActivity openChat(String[] other) {
        // userid is the logged-in id, otuserid the other user's id as an int extra (the same form
        // the tests later read with getIntExtra), hxid the other's phone as chat account, and head
        // the avatar from the Store's upic field.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDeailActivity.class)
                .putExtra("userid", EvdeRelApp.getUserId()).putExtra("otuserid", Integer.parseInt(other[1]))
                .putExtra("hxid", other[0]).putExtra("head", mStore.user(other[1]).get("upic"));
        // setup() runs the chat through resume, so its loading starts before the title check.
        MessageDeailActivity chat = Robolectric.buildActivity(MessageDeailActivity.class, intent).setup().get();
        TextView title = (TextView) chat.findViewById(R.id.tv_title);
        // The title gets text only after the screen has the other user's name, so waiting here
        // keeps tests from sending before the chat is ready; the first test then compares that
        // title with the Store's username.
        TestBackend.waitFor(() -> title.getText().length() > 0);
        return chat;
    }

    /**
     * Types into the chat input menu's edit field and taps the button found by its send label, so
     * a send runs through the same menu code as a user's tap.
     */
    private static void sendText(Activity chat, String text) {
        EaseChatInputMenu menu = (EaseChatInputMenu) chat.findViewById(R.id.ll);
        find(menu, EditText.class, null).setText(text);
        find(menu, TextView.class, "发送").performClick();
    }

    /**
     * The ListView inside EaseChatMessageList; its adapter count is what the tests poll to see a
     * message appear or stay absent.
     */
    private static ListView messages(Activity chat) {
        return ((EaseChatMessageList) chat.findViewById(R.id.message_list)).getListView();
    }

    /**
     * Builds a fresh row from the adapter instead of reading on-screen children, so it works
     * before layout, and its class shows which chat row type the adapter chose for that message.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Counts Store messages by sender id, receiver id and read flag, all compared as strings. In
     * these tests "0" marks a message not yet read and "1" one read after the receiver opened the
     * chat. Example: after A sends a text and an emoticon to B, count(a, b, "0") is 2; once B
     * opens the chat, count(a, b, "1") reaches 2.
     */
    private int count(String from, String to, String read) {
        int n = 0;
        for (Map<String, String> m : mStore.messages) {
            n += m.get("from").equals(from) && m.get("to").equals(to) && m.get("read").equals(read) ? 1 : 0;
        }
        return n;
    }

    /**
     * A sends a text and a big emoticon; both show in A's chat with their own row types, reach the
     * backend as unread, show on B's side and turn read when B opens the chat.
     */
    @Test
    public void textAndBigEmoticonReachTheOtherUsersChat() throws Exception {
        // A sends, B receives.
        String[] a = newUser(), b = newUser();
        login(a);
        MessageDeailActivity chat = openChat(b);
        assertEquals(mStore.user(b[1]).get("username"), ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        sendText(chat, "你好");
        ListView list = messages(chat);
        // Waiting for the text row before sending the emoticon fixes the order of the two rows:
        // position 0 text, position 1 emoticon.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 1);
        // the first big emoticon of the app's own group (after the demo's four)
        EaseChatInputMenu menu = (EaseChatInputMenu) chat.findViewById(R.id.ll);
        // Opens the emoticon panel through its label.
        find(menu, TextView.class, "表情").performClick();
        // The icons' container is taken as the parent of the first ImageView found in the menu;
        // child 4 is the first icon after the four before it.
        ViewGroup icons = (ViewGroup) find(menu, ImageView.class, null).getParent();
        icons.getChildAt(4).performClick();
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 2);
        // The adapter picks the row class by message type, so these two checks prove each message
        // was built as the right kind.
        assertTrue(row(list, 0) instanceof MyChatRowText);
        assertTrue(row(list, 1) instanceof MyChatRowBigExpression);
        // Both messages are stored from A to B with read "0".
        assertEquals(2, count(a[1], b[1], "0"));

        // Logging in as B switches the app's user; the chat opened next reads the history on B's
        // side.
        login(b);
        MessageDeailActivity bChat = openChat(a);
        ListView bList = messages(bChat);
        // Asserted with no wait, so both messages must be in the list once setup returns.
        assertEquals(2, bList.getAdapter().getCount());
        assertEquals("你好", find(row(bList, 0), TextView.class, "你好").getText().toString());
        // received: the avatar, then the emoticon
        assertNotNull(((ImageView) ((ViewGroup) row(bList, 1)).getChildAt(1)).getDrawable());
        // opening the chat read them
        TestBackend.waitFor(() -> count(a[1], b[1], "1") == 2);
    }

    /**
     * A chat opened only with ids, as from a notification, must still find B's chat account to
     * send through.
     */
    @Test
    public void chatOpenedByUserIdFindsTheChatAccount() throws Exception {
        String[] a = newUser(), b = newUser();
        login(a);
        // as a notification opens it: no chat account, no head
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDeailActivity.class)
                .putExtra("userid", EvdeRelApp.getUserId()).putExtra("otuserid", Integer.parseInt(b[1]));
        // With no hxid extra, the chat has only otuserid to find B's chat account from.
        MessageDeailActivity chat = Robolectric.buildActivity(MessageDeailActivity.class, intent).setup().get();
        TextView title = (TextView) chat.findViewById(R.id.tv_title);
        TestBackend.waitFor(() -> title.getText().length() > 0);
        sendText(chat, "在吗");
        // The row appearing in the list shows the send went through the input menu.
        TestBackend.waitFor(() -> messages(chat).getAdapter().getCount() == 1);
        // B's phone is B's chat account id, so exactly one message in the local conversation keyed
        // by that phone proves the chat resolved the right account from the user id alone.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation(b[0]).getAllMessages().size());
    }

    /**
     * Logs the chat client in as the given account with an empty password and ignores every
     * callback; the tests use it only to switch the account that creates or sends a message.
     */
    private static void chatAs(String account) {
        EMClient.getInstance().login(account, "", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** The main screen on the messages tab, once its list has come. */
    private static ListView openMessagesTab(ActivityController<MainActivity> main) {
        // setup runs MainActivity's lifecycle; the messages tab's list exists only after its radio
        // button was clicked.
        main.setup();
        main.get().findViewById(R.id.rb_message).performClick();
        TestBackend.waitFor(() -> main.get().findViewById(R.id.lv_pulltofresh) != null);
        ListView list = (ListView) main.get().findViewById(R.id.lv_pulltofresh);
        // Both conditions are needed: conversations() returns null until the adapter wrapped under
        // the header is a MessageLvAdapter.
        TestBackend.waitFor(() -> list.getAdapter() != null && conversations(list) != null);
        return list;
    }

    /**
     * Returns null when the wrapped adapter is not yet the conversation adapter, which the wait in
     * openMessagesTab relies on.
     */
    private static MessageLvAdapter conversations(ListView list) {
        // The list has a header, so the ListView wraps its adapter in a HeaderViewListAdapter; the
        // unwrapped adapter counts conversations only, with position 0 the first conversation.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        return adapter instanceof MessageLvAdapter ? (MessageLvAdapter) adapter : null;
    }

    /**
     * Whether the messages tab's radio button shows an unread badge.
     */
    private static boolean badged(Activity main) {
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
        // drawable; any drawable there counts as the badge.
        return ((TextView) main.findViewById(R.id.rb_message)).getCompoundDrawables()[2] != null;
    }

    /**
     * One unread message shows as a counted conversation and a tab badge until B opens it; a
     * failed first load shows a toast and the next resume still lists the conversation.
     */
    @Test
    public void messagesTabListsConversationUnreadUntilOpened() throws Exception {
        String[] a = newUser(), b = newUser();
        login(a);
        // from B's profile
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userid", b[1]);
        // The chat is opened from B's profile page, once its nickname loaded, so the intent tested
        // is the one the profile's chat button builds.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
        TextView nickname = (TextView) info.findViewById(R.id.tv_nickname_userinfo);
        TestBackend.waitFor(() -> nickname.getText().length() > 0);
        info.findViewById(R.id.tv_chat_userinfo).performClick();
        Intent chat = shadowOf(info).getNextStartedActivity();
        // The intent the profile started, with its extras, is used to build A's chat.
        MessageDeailActivity aChat = Robolectric.buildActivity(MessageDeailActivity.class, chat).setup().get();
        sendText(aChat, "你好");
        // the chat sends once the backend took the message
        TestBackend.waitFor(() -> count(a[1], b[1], "0") == 1 && messages(aChat).getAdapter().getCount() == 1);

        login(b);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        ListView list = openMessagesTab(main);
        // Both the one conversation row and the badge must show; either alone can appear first.
        TestBackend.waitFor(() -> conversations(list).getCount() == 1 && badged(main.get()));
        // row 0 is the header
        View row = conversations(list).getView(0, null, list);
        // The row names the sender from the Store.
        assertEquals(mStore.user(a[1]).get("username"), ((TextView) row.findViewById(R.id.username)).getText().toString());
        // A count of 1 for the single text A sent.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_messagenum)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_messagenum).getVisibility());

        // the header's own area opens nothing
        shadowOf(main.get()).clearNextStartedActivities();
        // Positions here are the ListView's own, where 0 is the header, so clicking it must start
        // nothing; the first conversation sits at position 1.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        list.performItemClick(row, 1, 0);
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        // The conversation click opens the chat with A's id as an int otuserid.
        assertEquals(Integer.parseInt(a[1]), open.getIntExtra("otuserid", 0));
        // Main is paused while the chat is open and resumed after it closes, as when a user
        // returns to the tab; the badge is only checked after that resume.
        main.pause();
        MessageDeailActivity bChat = Robolectric.buildActivity(MessageDeailActivity.class, open).setup().get();
        // The unread message is already in the chat's history when setup returns.
        assertEquals(1, messages(bChat).getAdapter().getCount());
        // Opening the chat marks the message read on the backend.
        TestBackend.waitFor(() -> count(a[1], b[1], "1") == 1);
        bChat.finish();
        main.resume();
        TestBackend.waitFor(() -> !badged(main.get()));
        // A new row view from the same adapter shows the count after the read.
        View read = conversations(list).getView(0, null, list);
        // INVISIBLE keeps the count view's space in the row while hiding it.
        assertEquals(View.INVISIBLE, read.findViewById(R.id.tv_messagenum).getVisibility());

        // a first load whose user info failed says so, and the next resume lists the conversation
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        // The tab switch and failCalls run inside a synchronized block on mStore, so any backend
        // code that locks the same Store waits until userinfo_detail is set to fail.
        synchronized (mStore) {
            again.get().findViewById(R.id.rb_message).performClick();
            TestBackend.waitFor(() -> again.get().findViewById(R.id.lv_pulltofresh) != null);
            TestBackend.failCalls("userinfo_detail");
        }
        TestBackend.arrive();
        // The toast this screen shows when that load fails.
        assertTrue(ShadowToast.showedToast("网络异常！请检查网络"));
        // The pause and resume load the list again; the test waits for the new adapter and its one
        // conversation.
        again.pause().resume();
        ListView relisted = (ListView) again.get().findViewById(R.id.lv_pulltofresh);
        TestBackend.waitFor(() -> relisted.getAdapter() != null && conversations(relisted) != null
                && conversations(relisted).getCount() == 1);
    }

    /**
     * A message that arrives while the messages tab is open adds its conversation, shows the
     * bell's red point and the badge; tapping the bell hides the point and stores that choice.
     */
    @Test
    public void arrivingMessageRefreshesTabAndRingsBell() throws Exception {
        String[] a = newUser(), b = newUser();
        login(b);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        ListView list = openMessagesTab(main);
        View redPoint = main.get().findViewById(R.id.iv_redpoint);
        // No message has arrived yet, so the red point is gone.
        assertEquals(View.GONE, redPoint.getVisibility());

        // A, on another phone, writes to B, whose chat is logged in here
        Http.getInstance().create(MessageAPI.class).sendMseeage(Integer.parseInt(a[1]), Integer.parseInt(b[1]), "在吗", null).execute();
        // The message is created while the client is logged in as A and sent after switching back
        // to B, the account this screen lists conversations for.
        chatAs(a[0]);
        EMMessage message = EMMessage.createTxtSendMessage("在吗", b[0]);
        chatAs(b[0]);
        EMClient.getInstance().chatManager().sendMessage(message);
        // The new conversation row and the red point must both show.
        TestBackend.waitFor(() -> conversations(list).getCount() == 1 && redPoint.getVisibility() == View.VISIBLE);
        assertTrue(badged(main.get()));

        main.get().findViewById(R.id.iv_bell).performClick();
        assertEquals(View.GONE, redPoint.getVisibility());
        // The default true passed to getBoolean means a bell_state key left unwritten would fail
        // this check, so the tap must have stored false.
        assertFalse(SharedPrefUtil.getBoolean(main.get(), "bell_state", true));
    }

    /**
     * The messages tab's header shows the secretary's unread count and opens the secretary thread,
     * the leave-word screen and the city picker, whose result is shown and saved.
     */
    @Test
    public void tabHeaderOpensSecretaryExpertAndCityPicker() throws Exception {
        String[] b = newUser();
        login(b);
        // A system message for B before the tab opens gives the secretary row a count of 1.
        mStore.systemMessage(b[1], "欢迎加入");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        ListView list = openMessagesTab(main);
        TextView secretaryCount = (TextView) main.get().findViewById(R.id.tv_xms_messagenum);
        TestBackend.waitFor(() -> secretaryCount.getVisibility() == View.VISIBLE);
        assertEquals("1", secretaryCount.getText().toString());
        // The banners' ViewPager is the first child of the slideshow view; the test waits until
        // its adapter holds two pages.
        ViewPager banners = (ViewPager) ((ViewGroup) main.get().findViewById(R.id.slideshowView)).getChildAt(0);
        TestBackend.waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2);

        main.get().findViewById(R.id.ll_xms).performClick();
        // The count hides as soon as the row is tapped, checked before the started screen is read.
        assertEquals(View.INVISIBLE, secretaryCount.getVisibility());
        Intent secretary = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(XiaomishuActivity.class.getName(), secretary.getComponent().getClassName());
        // The secretary thread gets -1 as otuserid, the same value the secretary test below opens
        // it with.
        assertEquals(-1, secretary.getIntExtra("otuserid", 0));
        main.get().findViewById(R.id.ll_qgzj).performClick();
        assertEquals(LeaveWordActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        TextView city = (TextView) main.get().findViewById(R.id.tv_position);
        city.performClick();
        Intent pick = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CityPickerActivity.class.getName(), pick.getComponent().getClassName());
        // receiveResult hands the main screen the picker's result with the city in the picked_city
        // extra; the screen must show it and save it under location.
        shadowOf(main.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("picked_city", "杭州"));
        assertEquals("杭州", city.getText().toString());
        assertEquals("杭州", SharedPrefUtil.getString(main.get(), "location", null));
    }

    /**
     * When B's record has step 3, A's text is refused with a membership popup and nothing is sent;
     * its button leads to the membership detail.
     */
    @Test
    public void higherMemberRefusesTextWithUpgradePopup() throws Exception {
        String[] a = newUser(), b = newUser();
        // Set on B's row before A logs in, so the chat sees it when it loads B.
        mStore.user(b[1]).put("step", "3");
        login(a);
        MessageDeailActivity chat = openChat(b);
        sendText(chat, "你好");
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup names the level the step calls for.
        assertEquals("珊瑚会员", ((TextView) popup.getContentView().findViewById(R.id.level)).getText().toString());
        // A refused text leaves no chat row and no backend record.
        assertEquals(0, messages(chat).getAdapter().getCount());
        assertEquals(0, count(a[1], b[1], "0"));
        popup.getContentView().findViewById(R.id.lijikaitong).performClick();
        Intent upgrade = shadowOf(chat).getNextStartedActivity();
        assertEquals(MemberPowerDetailActivity.class.getName(), upgrade.getComponent().getClassName());
        // The detail screen gets type as the string "2", not an int extra.
        assertEquals("2", upgrade.getStringExtra("type"));
    }

    /**
     * A gift in chat is refused with a toast when A's coins are short; with coins it is sent,
     * costs one coin per gift and shows as a row, and a count raised in the picker is kept and
     * charged.
     */
    @Test
    public void giftInChatCostsCoinsOrIsRefused() throws Exception {
        String[] a = newUser(), b = newUser();
        login(a);
        MessageDeailActivity chat = openChat(b);
        // The gift entry is the label's parent view, which sendFirstGift taps to open the picker.
        View giftEntry = find(chat.findViewById(R.id.ll), TextView.class, "礼物");
        sendFirstGift((View) giftEntry.getParent(), chat);
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Before any coins are put on A's record the gift is refused with this toast, and no gift
        // row for A is stored.
        assertEquals("鹊桥币不足", ShadowToast.getTextOfLatestToast());
        assertTrue(mStore.giftsSent.stream().noneMatch(g -> g.get("userid").equals(a[1])));

        // Ten coins are enough for the gifts that follow.
        mStore.user(a[1]).put("qqbi", "10");
        PopupWindow popup = sendFirstGift((View) giftEntry.getParent(), chat);
        ListView list = messages(chat);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 1);
        assertFalse(popup.isShowing());
        // One gift costs one coin here: 10 - 1 = 9.
        assertEquals(9, mStore.coins(a[1]));
        // The chat row's text names the gift sent.
        assertTrue(find(row(list, 0), TextView.class, null).getText().toString().contains("玫瑰"));

        // a count raised and left shows again when the picker reopens, and that count is sent
        ((View) giftEntry.getParent()).performClick();
        // The picker popup reopened by the untracked tap above; its count is raised to 2 and it is
        // dismissed without sending.
        PopupWindow raised = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        raised.getContentView().findViewById(R.id.tv_addgiftcount).performClick();
        raised.dismiss();
        popup = sendFirstGift((View) giftEntry.getParent(), chat);
        // Reopening the picker shows the raised count 2 instead of starting from one.
        assertEquals("2", ((TextView) popup.getContentView().findViewById(R.id.tv_giftcount)).getText().toString());
        // Two gifts at one coin each: 9 - 2 = 7.
        TestBackend.waitFor(() -> mStore.coins(a[1]) == 7);
    }

    /**
     * The secretary thread lists B's system message as the other side's message, sends A's text as
     * A's own and stored to the secretary, and lets a gift be sent for a coin.
     */
    @Test
    public void secretaryThreadShowsSystemMessagesAndTakesText() throws Exception {
        String[] a = newUser();
        login(a);
        mStore.systemMessage(a[1], "欢迎加入");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiaomishuActivity.class)
                .putExtra("userid", EvdeRelApp.getUserId()).putExtra("otuserid", -1);
        XiaomishuActivity secretary = Robolectric.buildActivity(XiaomishuActivity.class, intent).setup().get();
        ListView list = (ListView) secretary.findViewById(R.id.lv_messageDetail);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("鹊桥小秘书", ((TextView) secretary.findViewById(R.id.tv_title)).getText().toString());
        // System messages are shown on the other side's field of the row.
        assertEquals("欢迎加入", ((TextView) row(list, 0).findViewById(R.id.tv_hismessage)).getText().toString());

        TestBackend.type(secretary, R.id.et_sendmessage, "请问怎么升级");
        secretary.findViewById(R.id.btn_send).performClick();
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 2);
        View mine = row(list, 1);
        assertEquals("请问怎么升级", ((TextView) mine.findViewById(R.id.tv_mymessage)).getText().toString());
        // In a row of A's own, the other side's field is GONE, so the same row layout serves both
        // sides.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_hismessage).getVisibility());
        // The text is stored to Store.SECRETARY as unread.
        assertEquals(1, count(a[1], Store.SECRETARY, "0"));

        mStore.user(a[1]).put("qqbi", "5");
        sendFirstGift(secretary.findViewById(R.id.iv_gift_message), secretary);
        TestBackend.waitFor(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        // With 5 coins one gift leaves 5 - 1 = 4.
        assertEquals(4, mStore.coins(a[1]));
    }

    /**
     * An empty leave word is refused with a toast; a written one finishes the screen, is listed
     * without an answer, and shows the answer the backend adds.
     */
    @Test
    public void leftWordIsListedWithItsAnswer() throws Exception {
        String[] a = newUser();
        // The user id is set without going through the login screen.
        EvdeRelApp.setUserId(Integer.parseInt(a[1]));
        LeaveWordActivity leave = Robolectric.setupActivity(LeaveWordActivity.class);
        leave.findViewById(R.id.tv_my_reply).performClick();
        assertEquals(LeaveWordReplyActivity.class.getName(), shadowOf(leave).getNextStartedActivity().getComponent().getClassName());
        leave.findViewById(R.id.tv_send).performClick();
        // Sending with empty text shows this toast; the screen is only expected to finish after
        // real text is sent.
        assertEquals("请填写留言内容", ShadowToast.getTextOfLatestToast());
        TestBackend.type(leave, R.id.et_leave_word, "怎样找到合适的人");
        leave.findViewById(R.id.tv_send).performClick();
        TestBackend.waitFor(leave::isFinishing);

        LeaveWordReplyActivity replies = Robolectric.setupActivity(LeaveWordReplyActivity.class);
        ListView list = (ListView) replies.findViewById(R.id.lv_pulltofresh);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("怎样找到合适的人", ((TextView) row(list, 0).findViewById(R.id.tv_leaveword)).getText().toString());
        // No answer yet, so the reply field is empty.
        assertEquals("", ((TextView) row(list, 0).findViewById(R.id.tv_reply)).getText().toString());

        // The answer is written straight to the Store, then a new reply screen is set up so the
        // list is loaded again.
        mStore.answerLeaveWord(a[1], "多参加线下活动");
        replies = Robolectric.setupActivity(LeaveWordReplyActivity.class);
        ListView answered = (ListView) replies.findViewById(R.id.lv_pulltofresh);
        TestBackend.waitFor(() -> answered.getAdapter().getCount() == 1);
        assertEquals("多参加线下活动", ((TextView) row(answered, 0).findViewById(R.id.tv_reply)).getText().toString());
    }

    /** Sends a push broadcast as the push SDK does, to the app's package, and returns what started. */
    private static Intent push(String action, String extra) {
        // The category is the app's package and the JSON payload goes in the push SDK's extra key.
        Intent intent = new Intent(action).addCategory("com.evderel").putExtra(JPushInterface.EXTRA_EXTRA, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling the main looper delivers the broadcast before reading what it started;
        // getNextStartedActivity then takes the latest started intent, or null if none.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Class name of the screen an opened notification started.
     */
    private static String opened(String extra) {
        return push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra).getComponent().getClassName();
    }

    /**
     * An opened notification starts the login screen when no user id is set; with one it routes by
     * flag and type to the matching screen, the chat getting the id as otuserid.
     */
    @Test
    public void openedNotificationRoutesToLoginOrItsScreen() {
        // Before setUserId, both a chat push and a live push open the login screen.
        assertEquals(LoginActivity.class.getName(), opened("{\"flag\":\"2\",\"id\":\"5\"}"));
        assertEquals(LoginActivity.class.getName(), opened("{\"flag\":\"1\",\"type\":\"1\"}"));

        // User id 3 is not registered in this test; only the screens started are checked.
        EvdeRelApp.setUserId(3);
        Intent chat = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"flag\":\"2\",\"id\":\"5\"}");
        assertEquals(MessageDeailActivity.class.getName(), chat.getComponent().getClassName());
        // Flag 2 opens the chat with the push's id field as an int otuserid.
        assertEquals(5, chat.getIntExtra("otuserid", 0));
        // Flag 1 chooses its screen by type: 1 the live screen, 3 the matchmaking screen.
        assertEquals(PhoneLiveActivity.class.getName(), opened("{\"flag\":\"1\",\"type\":\"1\"}"));
        assertEquals(MatchMakingActivity.class.getName(), opened("{\"flag\":\"1\",\"type\":\"3\"}"));
        assertEquals(GiftMineActivity.class.getName(), opened("{\"flag\":\"3\"}"));
        assertEquals(DanshenActivity.class.getName(), opened("{\"flag\":\"7\"}"));
        assertEquals(YuelaoActivity.class.getName(), opened("{\"flag\":\"9\"}"));
        // a post opens its detail, then the ad page over it (the latest started comes first)
        assertEquals(AdvertisingActivity.class.getName(), opened("{\"flag\":\"6\",\"type\":\"5\",\"id\":\"8\"}"));
        Intent post = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeiboDetailPicActivity.class.getName(), post.getComponent().getClassName());
        // The post's id is passed on as the string wbid.
        assertEquals("8", post.getStringExtra("wbid"));
    }

    /**
     * A received notification is followed by the app broadcast its flag selects, carrying a num
     * extra.
     */
    @Test
    public void receivedNotificationBecomesTheAppBroadcastItNames() {
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"flag\":\"7\"}");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"flag\":\"10\"}");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // the two pushes, each followed by its broadcast
        assertEquals(4, sent.size());
        assertEquals("receive_heart", sent.get(1).getAction());
        assertEquals("1", sent.get(1).getStringExtra("num"));
        assertEquals("receive_dsq_event", sent.get(3).getAction());
        // The list records both the two pushes and what the receiver sent, so indexes 1 and 3 are
        // the app's broadcasts: flag 7 gives receive_heart with num "1", flag 10 gives
        // receive_dsq_event with num "4".
        assertEquals("4", sent.get(3).getStringExtra("num"));
    }
}
