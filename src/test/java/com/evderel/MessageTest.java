package com.evderel;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evderel.activity.find.welfare.MemberPowerDetailActivity;
import com.evderel.activity.login.LoginActivity;
import com.evderel.activity.message.LeaveWordActivity;
import com.evderel.activity.message.LeaveWordReplyActivity;
import com.evderel.activity.message.MessageDeailActivity;
import com.evderel.activity.message.XiaomishuActivity;
import com.evderel.chatrow.MyChatRowBigExpression;
import com.evderel.chatrow.MyChatRowText;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages part: one-to-one chat, the secretary's thread, leave word and its replies. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private Store mStore;

    @Before
    public void setUp() {
        mStore = TestBackend.server().store;
    }

    /** A new single, with its phone (its chat account) and id. */
    private static String[] newUser() throws Exception {
        String phone = TestBackend.newPhone();
        return new String[]{phone, TestBackend.registerSingle(phone, "secret1", 1).getUserid()};
    }

    /** Logs in on the login screen, which also logs in to chat. */
    private static void login(String[] user) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        TestBackend.type(login, R.id.et_phone, user[0]);
        TestBackend.type(login, R.id.et_pwd, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        TestBackend.waitFor(login::isFinishing);
    }

    /** The chat with a user, opened as a conversation row opens it. */
    private MessageDeailActivity openChat(String[] other) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDeailActivity.class)
                .putExtra("userid", EvdeRelApp.getUserId()).putExtra("otuserid", Integer.parseInt(other[1]))
                .putExtra("hxid", other[0]).putExtra("head", mStore.user(other[1]).get("upic"));
        MessageDeailActivity chat = Robolectric.buildActivity(MessageDeailActivity.class, intent).setup().get();
        TextView title = (TextView) chat.findViewById(R.id.tv_title);
        TestBackend.waitFor(() -> title.getText().length() > 0);
        return chat;
    }

    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || root instanceof TextView
                && ((TextView) root).getText().toString().equals(text))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void sendText(Activity chat, String text) {
        EaseChatInputMenu menu = (EaseChatInputMenu) chat.findViewById(R.id.ll);
        find(menu, EditText.class, null).setText(text);
        find(menu, TextView.class, "发送").performClick();
    }

    private static ListView messages(Activity chat) {
        return ((EaseChatMessageList) chat.findViewById(R.id.message_list)).getListView();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private int count(String from, String to, String read) {
        int n = 0;
        for (Map<String, String> m : mStore.messages) {
            n += m.get("from").equals(from) && m.get("to").equals(to) && m.get("read").equals(read) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void textAndBigEmoticonReachTheOtherUsersChat() throws Exception {
        String[] a = newUser(), b = newUser();
        login(a);
        MessageDeailActivity chat = openChat(b);
        assertEquals(mStore.user(b[1]).get("username"), ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        sendText(chat, "你好");
        ListView list = messages(chat);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 1);
        // the first big emoticon of the app's own group (after the demo's four)
        EaseChatInputMenu menu = (EaseChatInputMenu) chat.findViewById(R.id.ll);
        find(menu, TextView.class, "表情").performClick();
        ViewGroup icons = (ViewGroup) find(menu, ImageView.class, null).getParent();
        icons.getChildAt(4).performClick();
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(row(list, 0) instanceof MyChatRowText);
        assertTrue(row(list, 1) instanceof MyChatRowBigExpression);
        assertEquals(2, count(a[1], b[1], "0"));

        login(b);
        MessageDeailActivity bChat = openChat(a);
        ListView bList = messages(bChat);
        assertEquals(2, bList.getAdapter().getCount());
        assertEquals("你好", find(row(bList, 0), TextView.class, "你好").getText().toString());
        // received: the avatar, then the emoticon
        assertNotNull(((ImageView) ((ViewGroup) row(bList, 1)).getChildAt(1)).getDrawable());
        // opening the chat read them
        TestBackend.waitFor(() -> count(a[1], b[1], "1") == 2);
    }

    @Test
    public void chatOpenedByUserIdFindsTheChatAccount() throws Exception {
        String[] a = newUser(), b = newUser();
        login(a);
        // as a notification opens it: no chat account, no head
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDeailActivity.class)
                .putExtra("userid", EvdeRelApp.getUserId()).putExtra("otuserid", Integer.parseInt(b[1]));
        MessageDeailActivity chat = Robolectric.buildActivity(MessageDeailActivity.class, intent).setup().get();
        TextView title = (TextView) chat.findViewById(R.id.tv_title);
        TestBackend.waitFor(() -> title.getText().length() > 0);
        sendText(chat, "在吗");
        TestBackend.waitFor(() -> messages(chat).getAdapter().getCount() == 1);
        assertEquals(1, EMClient.getInstance().chatManager().getConversation(b[0]).getAllMessages().size());
    }

    @Test
    public void higherMemberRefusesTextWithUpgradePopup() throws Exception {
        String[] a = newUser(), b = newUser();
        mStore.user(b[1]).put("step", "3");
        login(a);
        MessageDeailActivity chat = openChat(b);
        sendText(chat, "你好");
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("珊瑚会员", ((TextView) popup.getContentView().findViewById(R.id.level)).getText().toString());
        assertEquals(0, messages(chat).getAdapter().getCount());
        assertEquals(0, count(a[1], b[1], "0"));
        popup.getContentView().findViewById(R.id.lijikaitong).performClick();
        Intent upgrade = shadowOf(chat).getNextStartedActivity();
        assertEquals(MemberPowerDetailActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("2", upgrade.getStringExtra("type"));
    }

    /** Opens the gift popup from the chat's extend menu, picks the first gift and sends it. */
    private static PopupWindow sendFirstGift(View giftEntry, Activity screen) {
        giftEntry.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView grid = (RecyclerView) popup.getContentView().findViewById(R.id.rv_popupwindow_userinfo);
        TestBackend.waitFor(() -> grid.getAdapter() != null);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_gift).performClick();
        popup.getContentView().findViewById(R.id.tv_sendgift).performClick();
        return popup;
    }

    @Test
    public void giftInChatCostsCoinsOrIsRefused() throws Exception {
        String[] a = newUser(), b = newUser();
        login(a);
        MessageDeailActivity chat = openChat(b);
        View giftEntry = find(chat.findViewById(R.id.ll), TextView.class, "礼物");
        sendFirstGift((View) giftEntry.getParent(), chat);
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("鹊桥币不足", ShadowToast.getTextOfLatestToast());
        assertTrue(mStore.giftsSent.stream().noneMatch(g -> g.get("userid").equals(a[1])));

        mStore.user(a[1]).put("qqbi", "10");
        PopupWindow popup = sendFirstGift((View) giftEntry.getParent(), chat);
        ListView list = messages(chat);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 1);
        assertFalse(popup.isShowing());
        assertEquals(9, mStore.coins(a[1]));
        assertTrue(((TextView) find(row(list, 0), TextView.class, null)).getText().toString().contains("玫瑰"));
    }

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
        assertEquals("欢迎加入", ((TextView) row(list, 0).findViewById(R.id.tv_hismessage)).getText().toString());

        TestBackend.type(secretary, R.id.et_sendmessage, "请问怎么升级");
        secretary.findViewById(R.id.btn_send).performClick();
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 2);
        View mine = row(list, 1);
        assertEquals("请问怎么升级", ((TextView) mine.findViewById(R.id.tv_mymessage)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_hismessage).getVisibility());
        assertEquals(1, count(a[1], Store.SECRETARY, "0"));

        mStore.user(a[1]).put("qqbi", "5");
        sendFirstGift(secretary.findViewById(R.id.iv_gift_message), secretary);
        TestBackend.waitFor(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, mStore.coins(a[1]));
    }

    @Test
    public void leftWordIsListedWithItsAnswer() throws Exception {
        String[] a = newUser();
        EvdeRelApp.setUserId(Integer.parseInt(a[1]));
        LeaveWordActivity leave = Robolectric.setupActivity(LeaveWordActivity.class);
        leave.findViewById(R.id.tv_my_reply).performClick();
        assertEquals(LeaveWordReplyActivity.class.getName(), shadowOf(leave).getNextStartedActivity().getComponent().getClassName());
        leave.findViewById(R.id.tv_send).performClick();
        assertEquals("请填写留言内容", ShadowToast.getTextOfLatestToast());
        TestBackend.type(leave, R.id.et_leave_word, "怎样找到合适的人");
        leave.findViewById(R.id.tv_send).performClick();
        TestBackend.waitFor(leave::isFinishing);

        LeaveWordReplyActivity replies = Robolectric.setupActivity(LeaveWordReplyActivity.class);
        ListView list = (ListView) replies.findViewById(R.id.lv_pulltofresh);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("怎样找到合适的人", ((TextView) row(list, 0).findViewById(R.id.tv_leaveword)).getText().toString());
        assertEquals("", ((TextView) row(list, 0).findViewById(R.id.tv_reply)).getText().toString());

        mStore.answerLeaveWord(a[1], "多参加线下活动");
        replies = Robolectric.setupActivity(LeaveWordReplyActivity.class);
        ListView answered = (ListView) replies.findViewById(R.id.lv_pulltofresh);
        TestBackend.waitFor(() -> answered.getAdapter().getCount() == 1);
        assertEquals("多参加线下活动", ((TextView) row(answered, 0).findViewById(R.id.tv_reply)).getText().toString());
    }
}
