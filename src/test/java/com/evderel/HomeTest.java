/*
 * Exercises the home area of the app under Robolectric against an in-process backend whose Store
 * the tests both seed and inspect. Each test registers fresh singles and writes rows for photos,
 * recorded videos, events or posts straight into the Store. It then opens screens, clicks views
 * and checks both the rendered text and the Intents those clicks started. Finally it reads the
 * Store back to confirm what the server recorded. homePage logs in, builds MainActivity and keeps
 * its controller in the static sMain, so a test can later pause and resume it; asynchronous loads
 * are awaited through TestBackend.waitFor and main-looper idling.
 */
package com.evderel;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evderel.activity.find.welfare.MemberPowerDetailActivity;
import com.evderel.activity.main.MainActivity;
import com.evderel.activity.main.SearchActivity;
import com.evderel.activity.main.matchmaking.ActivityDetailActivity;
import com.evderel.activity.message.MessageDeailActivity;
import com.evderel.activity.mine.LiveVideoActivity;
import com.evderel.activity.user.UserInfoActivity;
import com.evderel.activity.weibo.WeiboDetailPicActivity;
import com.evderel.javabean.live.CommentListBean;
import com.evderel.javabean.main.SearchPeopleBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home part: the home tab's three pages, recorded videos, member search and the profile. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The backend's Store, read in setUp before every test; rows added to it are what the screens
     * load and what the assertions read back.
     */
    private Store mStore;

    @Before
    public void setUp() {
        mStore = TestBackend.server().store;
    }

    /** A new single: its phone and its id. */
    private static String[] register(int sex) throws Exception {
        String phone = TestBackend.newPhone();
        return new String[]{phone, TestBackend.registerSingle(phone, "secret1", sex).getUserid()};
    }

    /**
     * Reads keyValues as key, value pairs; an odd trailing key is dropped because the loop needs i
     * + 1 in range, so ("a", "1", "b") gives {a=1}, and a repeated key keeps its last value.
     */
    private static Map<String, String> row(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private void addPhoto(String userid) {
        // The upic value is whatever solidPicture returns for a pink image named after the user,
        // so each user's photo has its own file name.
        mStore.photos.add(row("userid", userid, "upic", mStore.solidPicture("photo-" + userid + ".png", Color.PINK)));
    }

    /** A recorded video of the user. */
    private Map<String, String> addVod(String userid) {
        // The id is the list size plus one, so rows added one by one get "1", "2", "3"; the
        // recommend and video tests later compare this id with the aid extra of the started
        // Intent.
        Map<String, String> vod = row("id", String.valueOf(mStore.vods.size() + 1), "userid", userid,
                "btitle", "vod" + userid, "video_url", "http://127.0.0.1/vod/" + userid + ".mp4", "watch_num", "0",
                "indbdate", "2024-05-01 20:00", "dbo_fm_pic", mStore.solidPicture("vod-" + userid + ".png", Color.ORANGE));
        mStore.vods.add(vod);
        return vod;
    }

    /**
     * Throws a ClassCastException if the view is not a TextView, and a NullPointerException if the
     * id is not found under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle(int millis) {
        // Advances the paused main looper's clock by millis and runs any posted task that falls
        // due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Intent next(android.app.Activity activity) {
        // Each call takes the next Intent off the shadow's queue of started activities, so calls
        // must follow the order in which the clicks started them; it returns null when none is
        // left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The main screen that homePage shows. */
    private static ActivityController<MainActivity> sMain;

    /** Logs in and shows a page of the home tab, as a user swipes to it. */
    private static View homePage(String[] user, int position) {
        // Logs in before MainActivity is built, so the activity starts with a session; after the
        // pager is moved, idling for 10 ms lets the page's fragment attach before it is looked up.
        TestBackend.login(user[0], "secret1");
        sMain = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = sMain.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_queqiao);
        pager.setCurrentItem(position);
        idle(10);
        // The outer tag is the rb_home id as a string; the inner tag follows
        // FragmentPagerAdapter's "android:switcher:<pager id>:<position>" scheme, e.g. position 2
        // selects the page that holds lv_live_video.
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_home))
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_queqiao + ":" + position)
                .getView();
    }

    /**
     * Builds a fresh row view with getView and passes the position as both position and id, so a
     * listener that reads the id sees the position too.
     */
    private static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void recommendPageListsWhatOthersCreated() throws Exception {
        // The video, event and post all belong to other, while the page is opened as me.
        String[] me = register(1), other = register(2);
        Map<String, String> vod = addVod(other[1]);
        String eventId = String.valueOf(mStore.events.size() + 1);
        mStore.events.add(row("id", eventId, "userid", other[1], "atitle", "event" + other[1], "nstate", "1",
                "apic", mStore.solidPicture("event-" + eventId + ".png", Color.CYAN), "end_date", "2099-01-01 10:00"));
        String postId = String.valueOf(mStore.posts.size() + 1);
        mStore.posts.add(row("id", postId, "userid", other[1], "wb_type", "3", "wb_title", "post" + postId, "wb_lead", "",
                "wb_pic", "", "indbdate", "2024-05-01 10:00", "piclist", mStore.solidPicture("post-" + postId + ".png", Color.GREEN)));

        View page = homePage(me, 0);
        TabLayout tabs = (TabLayout) page.getRootView().findViewById(R.id.tl_queqiao);
        // The home tab must carry three tabs, and the third one is labelled as the video tab.
        assertEquals(3, tabs.getTabCount());
        assertEquals("视频", tabs.getTabAt(2).getText().toString());
        AdapterView<?> videos = (AdapterView<?>) page.findViewById(R.id.gv_matchvideo_recommend);
        ListView events = (ListView) page.findViewById(R.id.lv_trailer_recommend);
        // Nothing is read until the video grid has an adapter with at least one entry; the event
        // and post lists are read right after, on the assumption that they are filled by then.
        TestBackend.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_matchvideo_recommend).getVisibility());
        assertEquals(mStore.user(other[1]).get("username"),
                text(videos.getAdapter().getView(0, null, videos), R.id.tv_headline_matchmakingvideo));
        assertEquals("event" + other[1], text(events.getAdapter().getView(0, null, events), R.id.tv_name_activity));
        ListView posts = (ListView) page.findViewById(R.id.lv_weibo_recommend);
        // The row shows the post's wb_title in brackets followed by a space, e.g. postId 1 renders
        // as "【post1】 ".
        assertEquals("【post" + postId + "】 ", text(posts.getAdapter().getView(0, null, posts), R.id.tv_content));

        // The page's context is the MainActivity, so the Intents its clicks start are recorded on
        // that activity.
        android.app.Activity main = (android.app.Activity) page.getContext();
        // Each click is followed straight away by next so that the Intents pair up in order;
        // videos and events pass their id as "aid", and posts pass theirs as "wbid".
        clickItem(videos, 0);
        Intent watch = next(main);
        assertEquals(LiveVideoActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals(vod.get("id"), watch.getStringExtra("aid"));
        // The event row reacts to a click on its rlt child rather than to an item click.
        events.getAdapter().getView(0, null, events).findViewById(R.id.rlt).performClick();
        Intent event = next(main);
        assertEquals(ActivityDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(eventId, event.getStringExtra("aid"));
        clickItem(posts, 0);
        Intent post = next(main);
        assertEquals(WeiboDetailPicActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(postId, post.getStringExtra("wbid"));
    }

    @Test
    public void photoCardsShowOthersPhotosAndTakeLikeChatAndGift() throws Exception {
        // Photos are added in the order second, same, other; the assertions expect other's card on
        // top and second's card after it, so same, whose sex value equals me's, is never the
        // expected card.
        String[] me = register(1), other = register(2), same = register(1), second = register(2);
        addPhoto(second[1]);
        addPhoto(same[1]);
        addPhoto(other[1]);
        View page = homePage(me, 1);
        View cards = page.findViewById(R.id.scv_photo);
        // Waits until a card's name view exists inside the card stack.
        TestBackend.waitFor(() -> cards.findViewById(R.id.tv_name_card) != null);
        assertEquals(mStore.user(other[1]).get("username"), text(cards, R.id.tv_name_card));
        android.app.Activity main = (android.app.Activity) page.getContext();

        page.findViewById(R.id.iv_sixin_photo).performClick();
        Intent chat = next(main);
        assertEquals(MessageDeailActivity.class.getName(), chat.getComponent().getClassName());
        // The chat Intent carries the other user's id as an int, parsed here from the string id.
        assertEquals(Integer.parseInt(other[1]), chat.getIntExtra("otuserid", 0));

        // me was never given coins, so sending the first gift must end in the coin-shortage toast.
        page.findViewById(R.id.iv_gift_photo).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pickFirstGift(popup);
        popup.findViewById(R.id.tv_sendgift).performClick();
        TestBackend.waitFor(() -> "鹊桥币不足".equals(ShadowToast.getTextOfLatestToast()));

        page.findViewById(R.id.iv_like_photo).performClick();
        // Idles 500 ms after the like before waiting; the Store must then hold a [me, other] pair
        // in userLikes.
        idle(500);
        TestBackend.waitFor(() -> mStore.userLikes.stream().anyMatch(l -> l[0].equals(me[1]) && l[1].equals(other[1])));
        TestBackend.waitFor(() -> "已喜欢".equals(ShadowToast.getTextOfLatestToast()));
        // the liked card has gone, and after a resume the chat goes to the card now on top
        sMain.pause().resume();
        // After the resume, the chat button on the same page must open a chat with second, the
        // card now on top.
        page.findViewById(R.id.iv_sixin_photo).performClick();
        assertEquals(Integer.parseInt(second[1]), next(main).getIntExtra("otuserid", 0));
    }

    @Test
    public void recordedVideoOpensFromListAndTakesCommentAndOneLike() throws Exception {
        String[] me = register(1), other = register(2);
        Map<String, String> vod = addVod(other[1]);
        View page = homePage(me, 2);
        ListView list = (ListView) page.findViewById(R.id.lv_live_video);
        idle(1000);
        // Row 0 is clicked only once the adapter holds more than one entry.
        TestBackend.waitFor(() -> list.getAdapter().getCount() > 1);
        clickItem(list, 0);
        Intent intent = next((android.app.Activity) page.getContext());
        assertEquals(vod.get("id"), intent.getStringExtra("aid"));

        // Built from the captured Intent, so the video screen receives the aid of the recorded
        // video.
        LiveVideoActivity video = Robolectric.buildActivity(LiveVideoActivity.class, intent).setup().get();
        View root = video.getWindow().getDecorView();
        TestBackend.waitFor(() -> text(root, R.id.theme_name).equals(vod.get("btitle")));
        // A send with an empty box must only show the empty-comment prompt; the text is typed
        // afterwards.
        video.findViewById(R.id.send_note).performClick();
        TestBackend.waitFor(() -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) video.findViewById(R.id.note_content)).setText("好看");
        video.findViewById(R.id.send_note).performClick();
        ListView comments = (ListView) video.findViewById(R.id.lv_comment_livevideo);
        // Waits until the comment list has more than one entry and the comment counter reads "1";
        // item 0 must be the new comment.
        TestBackend.waitFor(() -> comments.getAdapter().getCount() > 1 && text(root, R.id.commenttime).equals("1"));
        assertEquals("好看", ((CommentListBean.ListBean) comments.getAdapter().getItem(0)).getMessage());

        // The first like raises dztime to "1", and the second must only bring the already-liked
        // toast, so the Store keeps exactly one like whose second field is this vod's id.
        video.findViewById(R.id.iv_dianzan).performClick();
        TestBackend.waitFor(() -> text(root, R.id.dztime).equals("1"));
        video.findViewById(R.id.iv_dianzan).performClick();
        TestBackend.waitFor(() -> "已经点过赞了哦~！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, mStore.vodLikes.stream().filter(like -> like[1].equals(vod.get("id"))).count());
    }

    @Test
    public void searchFindsByKeywordAndConditionFollowsAndGreets() throws Exception {
        // pictured gets a photo and step "3", upgraded gets step "2", and plain keeps the step it
        // was registered with.
        String[] me = register(1), plain = register(2), pictured = register(2), upgraded = register(2);
        addPhoto(pictured[1]);
        mStore.user(pictured[1]).put("step", "3");
        mStore.user(upgraded[1]).put("step", "2");
        View page = homePage(me, 2);
        page.findViewById(R.id.ll_search).performClick();
        // The search screen is built from the Intent that the search entry on page 2 started.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next((android.app.Activity) page.getContext()))
                .setup().get();
        ListView list = (ListView) search.findViewById(R.id.lv_pulltofresh);
        TestBackend.waitFor(() -> list.getAdapter().getCount() > 0);

        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        keyword.setText(mStore.user(plain[1]).get("username"));
        shadowOf(search).setCurrentFocus(keyword); // the focused search box, as typing leaves it
        // The search action runs the keyword search for plain's username, which must list exactly
        // one row: plain.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 1 && plain[1].equals(user(list, 0).getUserid()));
        // a greet to a member of one's level goes
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_search_greet).performClick();
        // The greet is stored as a message from me to plain; running the same search again then
        // shows if_greet as "yes" on that row.
        TestBackend.waitFor(() -> mStore.messages.stream().anyMatch(m -> m.get("from").equals(me[1]) && m.get("to").equals(plain[1])));
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 1 && "yes".equals(user(list, 0).getIf_greet()));

        // the first condition tapped in the shown list is the one searched (members)
        search.findViewById(R.id.tiaojian).performClick();
        View conditions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The looper is idled after the popup opens and again after the tap, so the condition list
        // and its selection settle before sure is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        clickItem((ListView) conditions.findViewById(R.id.contentList), 1);
        shadowOf(Looper.getMainLooper()).idle();
        conditions.findViewById(R.id.sure).performClick();
        // Item 1 must keep upgraded in the results and drop plain.
        TestBackend.waitFor(() -> users(list).contains(upgraded[1]) && !users(list).contains(plain[1]));

        search.findViewById(R.id.tiaojian).performClick();
        conditions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickItem((ListView) conditions.findViewById(R.id.contentList), 0); // with photos
        conditions.findViewById(R.id.sure).performClick();
        // Every listed user must then have a photo row in the Store, with pictured first.
        TestBackend.waitFor(() -> list.getAdapter().getCount() > 0 && pictured[1].equals(user(list, 0).getUserid()));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertFalse(mStore.where(mStore.photos, "userid", user(list, i).getUserid()).isEmpty());
        }

        // One row view serves both the follow click and the greet click that comes after it.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.rl_search_attention).performClick();
        TestBackend.waitFor(() -> mStore.follows(me[1], pictured[1]));
        // a greet to a higher level is refused and offers the upgrade
        row.findViewById(R.id.rl_search_greet).performClick();
        // Waits until the latest popup is showing and has the upgrade button, so an earlier popup
        // cannot satisfy the check.
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lijikaitong) != null);
        View upgrade = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("珊瑚会员", text(upgrade, R.id.level));
        upgrade.findViewById(R.id.lijikaitong).performClick();
        Intent member = next(search);
        assertEquals(MemberPowerDetailActivity.class.getName(), member.getComponent().getClassName());
        // The upgrade button opens the member detail screen with type "2".
        assertEquals("2", member.getStringExtra("type"));

        clickItem(list, 0);
        // Because me now follows pictured, the profile opened from row 0 must show the followed
        // label.
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, next(search)).setup().get();
        TextView attention = (TextView) profile.findViewById(R.id.tv_attention_userinfo);
        TestBackend.waitFor(() -> attention.getText().toString().equals("已关注"));
    }

    private static SearchPeopleBean.ListBean user(ListView list, int position) {
        // Every adapter item must be a SearchPeopleBean.ListBean, otherwise the cast throws.
        return (SearchPeopleBean.ListBean) list.getAdapter().getItem(position);
    }

    private static List<String> users(ListView list) {
        // Collects user ids in adapter order; the condition checks use it for contains tests.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(user(list, i).getUserid());
        }
        return ids;
    }

    private static UserInfoActivity openProfile(String userid) {
        // The profile is built directly with a userid extra; the caller sets the viewer first with
        // EvdeRelApp.setUserId, since the visit checks depend on who is viewing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userid", userid);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        TextView nickname = (TextView) profile.findViewById(R.id.tv_nickname_userinfo);
        // Returns only after the nickname is non-empty, so the profile data has loaded before the
        // caller asserts.
        TestBackend.waitFor(() -> nickname.getText().length() > 0);
        return profile;
    }

    @Test
    public void profileShowsUserRecordsVisitFollowsAndChats() throws Exception {
        String me = register(1)[1], other = register(2)[1];
        addPhoto(other);
        // Here the viewer is set through EvdeRelApp.setUserId rather than by logging in on the
        // home screen.
        EvdeRelApp.setUserId(Integer.parseInt(me));
        UserInfoActivity profile = openProfile(other);
        View root = profile.getWindow().getDecorView();

        assertEquals(mStore.user(other).get("username"), text(root, R.id.tv_nickname_userinfo));
        // other has one photo and no recorded video, so the picture list holds 1 entry and the
        // video list 0.
        assertEquals(1, ((ListView) profile.findViewById(R.id.lv_pic_userinfo)).getAdapter().getCount());
        assertEquals(0, ((ListView) profile.findViewById(R.id.lv_video_userinfo)).getAdapter().getCount());
        // Opening the profile must record a [me, other] visit.
        assertTrue(mStore.visits.stream().anyMatch(v -> v[0].equals(me) && v[1].equals(other)));

        TextView attention = (TextView) profile.findViewById(R.id.tv_attention_userinfo);
        // The first click follows, so the fan count ends in 1; the second click unfollows, and
        // both the label and the Store go back.
        attention.performClick();
        TestBackend.waitFor(() -> attention.getText().toString().equals("已关注"));
        assertTrue(mStore.follows(me, other));
        assertTrue(text(root, R.id.tv_num_userinfo).endsWith("粉丝 1"));
        attention.performClick();
        TestBackend.waitFor(() -> attention.getText().toString().equals("关注TA"));
        assertFalse(mStore.follows(me, other));

        profile.findViewById(R.id.tv_chat_userinfo).performClick();
        Intent chat = next(profile);
        assertEquals(MessageDeailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(Integer.parseInt(other), chat.getIntExtra("otuserid", 0));
        // The chat Intent carries the int id and, as hxid, the user's uuid from the Store.
        assertEquals(mStore.user(other).get("uuid"), chat.getStringExtra("hxid"));

        // one's own profile is no visit
        int visits = mStore.visits.size();
        // Opening one's own profile must leave the visit count unchanged.
        openProfile(me);
        assertEquals(visits, mStore.visits.size());
    }

    @Test
    public void profileGiftTakesCoinsOrIsRefused() throws Exception {
        String me = register(1)[1], other = register(2)[1];
        EvdeRelApp.setUserId(Integer.parseInt(me));
        UserInfoActivity profile = openProfile(other);
        View popup = openGiftPopup(profile);
        popup.findViewById(R.id.tv_sendgift).performClick();
        // With no coins, the send is refused and no giftsSent row with me as userid may exist.
        TestBackend.waitFor(() -> "鹊桥币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mStore.giftsSent.stream().noneMatch(g -> g.get("userid").equals(me)));

        // Giving me 1000 coins makes the next send affordable.
        mStore.user(me).put("qqbi", "1000");
        // the gift refused before is not sent again unless it is picked anew
        profile.findViewById(R.id.tv_gift_userinfo).performClick();
        // The popup is reopened without a pick, so send must only show the pick-a-gift prompt.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_sendgift).performClick();
        assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast());
        popup = openGiftPopup(profile);
        popup.findViewById(R.id.tv_sendgift).performClick();
        TestBackend.waitFor(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The cost is the price of the first gift in the Store, e.g. a price of 10 leaves 990
        // coins.
        int price = Integer.parseInt(mStore.gifts.get(0).get("qqbi"));
        assertEquals(1000 - price, mStore.coins(me));
    }

    private static View openGiftPopup(UserInfoActivity activity) {
        // Toasts are cleared first, so a later wait on a toast text cannot be met by an identical
        // toast from an earlier send.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_gift_userinfo).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pickFirstGift(popup);
        return popup;
    }

    /** Picks the first gift of a gift popup's grid. */
    private static void pickFirstGift(View popup) {
        // findViewHolderForAdapterPosition only returns holders for laid-out children, so the grid
        // is first measured and laid out by hand at 1000 by 1000 px; only then can the first
        // gift's view holder be clicked.
        RecyclerView gifts = (RecyclerView) popup.findViewById(R.id.rv_popupwindow_userinfo);
        TestBackend.waitFor(() -> gifts.getAdapter() != null);
        gifts.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        gifts.layout(0, 0, 1000, 1000);
        gifts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_gift).performClick();
    }
}
