/*
 * Drives the app's matchmaker screens end to end under Robolectric against an in-process backend.
 * Most tests seed users, follows, applications, earnings and messages straight into the backend's
 * store, then click through activities as a user would. Helpers register and approve users, open
 * the screen a click started by replaying the recorded intent, reach tab fragments through the
 * pager adapter, and read row texts from list adapters. Asynchronous loads are awaited with
 * TestBackend.waitFor, and the main looper is drained after tab clicks. Tests log in as the user
 * whose view they check before opening screens.
 */
package com.evderel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evderel.activity.gongxiangdanshen.AttentionYuelaoActivity;
import com.evderel.activity.gongxiangdanshen.ChangeYuelaoshuoActivity;
import com.evderel.activity.gongxiangdanshen.ClearingRecordActivity;
import com.evderel.activity.gongxiangdanshen.DanshenActivity;
import com.evderel.activity.gongxiangdanshen.DanshenquanEventActivity;
import com.evderel.activity.gongxiangdanshen.MoreEnterpriseYuelaoActivity;
import com.evderel.activity.gongxiangdanshen.MoreFriendYuelaoActivity;
import com.evderel.activity.gongxiangdanshen.MoreZhuanyeYuelaoActivity;
import com.evderel.activity.gongxiangdanshen.MyEarningsActivity;
import com.evderel.activity.gongxiangdanshen.MyYuelaoActivity;
import com.evderel.activity.gongxiangdanshen.NewDanshenquanApplyActivity;
import com.evderel.activity.gongxiangdanshen.QianxianSuccessActivity;
import com.evderel.activity.gongxiangdanshen.SearchYuelaoActivity;
import com.evderel.activity.gongxiangdanshen.SystemMessageActivity;
import com.evderel.activity.gongxiangdanshen.YuelaoActivity;
import com.evderel.activity.gongxiangdanshen.YuelaoInfoActivity;
import com.evderel.activity.login.LoginActivity;
import com.evderel.activity.login.YuelaoRegisterActivity;
import com.evderel.activity.main.MainActivity;
import com.evderel.activity.mine.CashActivity;
import com.evderel.activity.mine.UserInfoMineActivity;
import com.evderel.util.SharedPrefUtil;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zaaach.citypicker.CityPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared singles, matchmaker mode: matchmakers, their profiles and circles, and their own pages. */
@RunWith(RobolectricTestRunner.class)
public class YuelaoTest {

    /**
     * One password for every account, whether made by register or by the form, so
     * TestBackend.login(phone, PWD) works for any phone a test created.
     */
    private static final String PWD = "secret1";
    /**
     * Set before each test; helpers and tests read and change mServer.store directly to seed data
     * and to check what the app sent.
     */
    private BackendServer mServer;

    @Before
    public void setUp() {
        mServer = TestBackend.server();
    }

    /**
     * Registers a user of the type and city, named after its id so that lists tell it apart; a
     * matchmaker's application is approved by the operators.
     */
    private String register(String phone, int sex, String usertype, int cityid) throws Exception {
        TestBackend.register(phone, PWD, sex, usertype, cityid);
        // The new id is read back from the store by phone, so the rest of the test can refer to
        // the user by id.
        String userid = mServer.store.userByMobile(phone).get("userid");
        // A name built from the id, e.g. userid "17" gives "yl17", so name() and names() can tell
        // users apart in any list.
        mServer.store.user(userid).put("username", "yl" + userid);
        // Usertype "0" skips approval; any other type must be approved, and a false result from
        // approve fails the test here.
        if (!"0".equals(usertype)) {
            assertTrue(mServer.store.approve(userid));
        }
        return userid;
    }

    private String name(String userid) {
        // Returns the name register or the form test stored, which is what list rows and profile
        // headers are compared against.
        return mServer.store.user(userid).get("username");
    }

    private static void idle() {
        // Runs every task queued on the main looper, so work a click posted, such as attaching a
        // tab's fragment, is done before the test reads views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen that the activity started last. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // Each call consumes one recorded intent; if the activity started nothing, this yields
        // null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The same intent is passed to the new activity, so extras such as "id" reach it; setup
        // takes it through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens shared singles from the mine tab's entry, as a user does: a matchmaker gets matchmaker mode. */
    private static ActivityController<YuelaoActivity> openYuelao() {
        // Goes through the main screen's mine tab so the app itself decides which mode to open
        // from the stored identity.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rb_mine).performClick();
        idle();
        main.findViewById(R.id.tv_mine_gxds).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(YuelaoActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is returned rather than the activity so tests can pause, resume or
        // destroy it later.
        ActivityController<YuelaoActivity> controller = Robolectric.buildActivity(YuelaoActivity.class, intent).setup();
        // Lets the first loads the activity queued on the looper start before the caller reads any
        // tab.
        idle();
        return controller;
    }

    /** A tab's page: the pager's adapter holds the fragments it shows. */
    private static Fragment tab(Activity host, int pagerId, int position) {
        Object adapter = ((ViewPager) host.findViewById(pagerId)).getAdapter();
        // Both adapter kinds expose getItem; any other adapter type fails here with a
        // ClassCastException.
        return adapter instanceof FragmentPagerAdapter ? ((FragmentPagerAdapter) adapter).getItem(position)
                : ((FragmentStatePagerAdapter) adapter).getItem(position);
    }

    private static String text(View root, int id) {
        // A missing id gives a NullPointerException rather than an empty string, so a wrong screen
        // fails loudly.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window from the decor view, so views outside the content layout are
        // found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The nicknames that a list's rows show. */
    private static List<String> names(AdapterView<?> list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through the adapter with no recycled view, so every item is read,
            // including those not on screen.
            View row = list.getAdapter().getView(i, null, list);
            // Rows without a nickname view are skipped; the result keeps adapter order.
            if (row.findViewById(R.id.tv_nickname) != null) {
                names.add(text(row, R.id.tv_nickname));
            }
        }
        return names;
    }

    @Test
    public void approvedMatchmakerSeesTheMatchmakersOfItsCity() throws Exception {
        // applies on the matchmaker form; the operators approve it
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The matchmaker signup link on the login screen starts the form that opened reads back.
        login.findViewById(R.id.tv_register_yuelao).performClick();
        YuelaoRegisterActivity form = opened(login, YuelaoRegisterActivity.class);
        String phone = TestBackend.newPhone();
        // Verification codes are obtained through the form first, then the account fields are
        // filled with them.
        TestBackend.fillAccount(form, phone, TestBackend.obtainCodes(form, phone), PWD);
        TestBackend.type(form, R.id.et_real_name, "李明");
        TestBackend.type(form, R.id.et_identification, "440106198001011234");
        form.findViewById(R.id.tv_register_finish).performClick();
        // The form closing is the sign that the server accepted the application.
        TestBackend.waitFor(form::isFinishing);
        String me = mServer.store.userByMobile(phone).get("userid");
        // The form path does not go through register, so the name and approval are set here by
        // hand.
        mServer.store.user(me).put("username", "yl" + me);
        assertTrue(mServer.store.approve(me));
        // Three more matchmakers: a type "2" one and a type "1" one share this city id, a type "1"
        // one uses another, so the city filter and the kind split can both be checked.
        String enterprise = register(TestBackend.newPhone(), 2, "2", 4401);
        String farAway = register(TestBackend.newPhone(), 1, "1", 1101);
        String professional = register(TestBackend.newPhone(), 2, "1", 4401);
        // A follow row from this matchmaker to the professional, which the test later expects to
        // be the only entry of the friends list.
        mServer.store.follows.add(new String[]{me, professional, "1"});
        TestBackend.login(phone, PWD);
        // Login stores an identity in shared preferences; an approved applicant is expected to get
        // 3, while the mode switch later expects 4.
        assertEquals(3, SharedPrefUtil.getInt(RuntimeEnvironment.getApplication(), "identity", 0));

        YuelaoActivity yuelao = openYuelao().get();
        // Position 0 of the activity's pager is the home tab holding the city and the four lists.
        View home = tab(yuelao, R.id.vp_danshen, 0).getView();
        // the city is picked once the first lists arrived
        TestBackend.arrive();
        home.findViewById(R.id.tv_location).performClick();
        CityPickerActivity picker = opened(yuelao, CityPickerActivity.class);
        // The picker's list is the first child of its content view; clicking row 2 is expected to
        // return "广州" as picked_city.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 2, 2);
        assertEquals("广州", shadowOf(picker).getResultIntent().getStringExtra("picked_city"));
        // Robolectric does not pass results between activities, so the request the home made is
        // read back and the picker's result is delivered with RESULT_OK.
        shadowOf(yuelao).receiveResult(shadowOf(yuelao).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        AdapterView<?> zhuanye = (AdapterView<?>) home.findViewById(R.id.lv_zhuanye_yuelao);
        AdapterView<?> enterprises = (AdapterView<?>) home.findViewById(R.id.gv_qymr_yuelao);
        AdapterView<?> friends = (AdapterView<?>) home.findViewById(R.id.gv_friend_yuelao);
        AdapterView<?> recommended = (AdapterView<?>) home.findViewById(R.id.lv_recommend_yuelao);
        // the lists of the picked city replace those shown before the pick
        TestBackend.waitFor(() -> names(zhuanye).contains(name(me)) && names(recommended).contains(name(professional))
                && !names(zhuanye).contains(name(farAway)) && !names(recommended).contains(name(farAway)));

        assertEquals("广州", text(home, R.id.tv_location));
        assertTrue(names(enterprises).contains(name(enterprise)));
        assertFalse(names(zhuanye).contains(name(enterprise)));
        // Exactly one friend: the followed professional, not the other same-city matchmaker.
        assertEquals(1, friends.getAdapter().getCount());
        assertTrue(names(friends).contains(name(professional)));
        // The recommended list leaves out the matchmaker who is looking at it.
        assertFalse(names(recommended).contains(name(me)));

        // the "more" pages list the same kinds of the city
        home.findViewById(R.id.tv_more_qymr_yuelao).performClick();
        // Each "more" link is read back with opened, which consumes that click's intent before the
        // next link is clicked.
        MoreEnterpriseYuelaoActivity more = opened(yuelao, MoreEnterpriseYuelaoActivity.class);
        AdapterView<?> all = (AdapterView<?>) more.findViewById(R.id.gv_pulltofresh);
        TestBackend.waitFor(() -> names(all).contains(name(enterprise)));
        home.findViewById(R.id.tv_more_zhuanye_yuelao).performClick();
        AdapterView<?> allProfessional = (AdapterView<?>) opened(yuelao, MoreZhuanyeYuelaoActivity.class)
                .findViewById(R.id.lv_pulltofresh);
        TestBackend.waitFor(() -> names(allProfessional).contains(name(professional)));
        assertFalse(names(allProfessional).contains(name(enterprise)));
        home.findViewById(R.id.tv_more_friend_yuelao).performClick();
        MoreFriendYuelaoActivity moreFriends = opened(yuelao, MoreFriendYuelaoActivity.class);
        AdapterView<?> allFriends = (AdapterView<?>) moreFriends.findViewById(R.id.lv_pulltofresh);
        // Waits for any row first, so the count of exactly one is checked on loaded data rather
        // than on an empty list.
        TestBackend.waitFor(() -> allFriends.getAdapter().getCount() > 0);
        assertEquals(1, allFriends.getAdapter().getCount());
        allFriends.performItemClick(null, 0, 0);
        // A friend row opens the profile with that matchmaker's id as the "id" extra.
        assertEquals(professional, shadowOf(moreFriends).getNextStartedActivity().getStringExtra("id"));
    }

    /** A single applies to the circle from the matchmaker's profile, as a user would. */
    private YuelaoInfoActivity apply(String ylid) {
        // The profile is opened straight from an intent carrying the matchmaker's id, as a search
        // result would.
        YuelaoInfoActivity info = Robolectric.buildActivity(YuelaoInfoActivity.class,
                new Intent().putExtra("id", ylid)).setup().get();
        // Waiting for the header name makes sure the profile loaded before the join button is
        // used.
        TestBackend.waitFor(() -> text(info, R.id.tv_nickname_top).equals(name(ylid)));
        info.findViewById(R.id.tv_join_danshenquan).performClick();
        // Joining asks for confirmation in a dialog; the caller waits for the toast that answers
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        return info;
    }

    /** The matchmaker opens the applications to its circle from the circle's tab. */
    private ListView applications(YuelaoActivity yuelao, int waiting) {
        // Position 1 of the pager is the circle tab; idle lets the tab switch finish before its
        // view is read.
        yuelao.findViewById(R.id.rb_danshenquan).performClick();
        idle();
        View circle = tab(yuelao, R.id.vp_danshen, 1).getView();
        // Waiting until the unread badge equals the expected count also waits for the circle's
        // data to arrive.
        TestBackend.waitFor(() -> text(circle, R.id.tv_msg_count1).equals(String.valueOf(waiting)));
        circle.findViewById(R.id.rl_new_danshenquan_apply).performClick();
        NewDanshenquanApplyActivity applies = opened(yuelao, NewDanshenquanApplyActivity.class);
        ListView list = (ListView) applies.findViewById(R.id.lv_pulltofresh);
        // getChildCount counts laid-out rows, so this waits until getChildAt(0) can be used by the
        // caller.
        TestBackend.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void searchFindsMatchmakersByName() throws Exception {
        String ylid = register(TestBackend.newPhone(), 1, "1", 4401);
        // The declaration ends with the id, so the search key below matches this matchmaker only.
        mServer.store.user(ylid).put("declaration", "帮你找到对的人" + ylid);
        SearchYuelaoActivity search = Robolectric.setupActivity(SearchYuelaoActivity.class);
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        // the search key of the keyboard that the focused box shows
        shadowOf(search).setCurrentFocus(keyword);
        keyword.setText("没有这个月老");
        // Fires the editor action the search key of the keyboard sends; the first key matches no
        // one and should raise the not-found toast.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.waitFor(() -> "没有找到相关的月老".equals(ShadowToast.getTextOfLatestToast()));

        keyword.setText("对的人" + ylid);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AdapterView<?> found = (AdapterView<?>) search.findViewById(R.id.lv_pulltofresh);
        TestBackend.waitFor(() -> found.getAdapter().getCount() > 0);
        // Exactly one result, and it is this matchmaker.
        assertEquals(Collections.singletonList(name(ylid)), names(found));
        found.performItemClick(null, 0, 0);
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(YuelaoInfoActivity.class.getName(), profile.getComponent().getClassName());
        // A result row opens the profile with the matchmaker's id as the "id" extra.
        assertEquals(ylid, profile.getStringExtra("id"));
    }

    @Test
    public void singleFollowsAndAppliesAndIsAccepted() throws Exception {
        String ylPhone = TestBackend.newPhone();
        String ylid = register(ylPhone, 1, "1", 4401);
        String phone = TestBackend.newPhone();
        String single = register(phone, 2, "0", 4401);
        TestBackend.login(phone, PWD);

        // the search opens the profile with the matchmaker's id
        YuelaoInfoActivity info = Robolectric.buildActivity(YuelaoInfoActivity.class,
                new Intent().putExtra("id", ylid)).setup().get();
        TestBackend.waitFor(() -> text(info, R.id.tv_nickname_top).equals(name(ylid)));
        // No fans before following, so the follow below is what the store records.
        assertEquals("0", text(info, R.id.tv_fans_count));
        // The shared text ends with the profile page address and this matchmaker's id as ylid.
        assertTrue(share(info).endsWith("yuelao.html?ylid=" + ylid));
        info.findViewById(R.id.iv_attention).performClick();
        TestBackend.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mServer.store.follows(single, ylid));
        info.findViewById(R.id.tv_join_danshenquan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The first application succeeds and is left waiting for the matchmaker.
        TestBackend.waitFor(() -> "申请成功！等待对方回复".equals(ShadowToast.getTextOfLatestToast()));
        // a second application waits with the first
        apply(ylid);
        // A repeat application is refused with the already-applied toast, and the pending one does
        // not yet give the single a matchmaker.
        TestBackend.waitFor(() -> "您已申请，请等待对方回复".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mServer.store.myMatchmaker.containsKey(single));

        TestBackend.login(ylPhone, PWD);
        ActivityController<YuelaoActivity> controller = openYuelao();
        YuelaoActivity yuelao = controller.get();
        // Two submissions still show as one waiting application.
        ListView list = applications(yuelao, 1);
        assertEquals("1", text(yuelao, R.id.tv_dsq_count));
        // The application row names the single that applied.
        assertEquals(name(single), text(list.getChildAt(0), R.id.tv_nickname));
        list.getChildAt(0).findViewById(R.id.tv_agree).performClick();
        TestBackend.waitFor(() -> "已同意".equals(ShadowToast.getTextOfLatestToast()));
        // Lets the row redraw after the answer; the state then reads accepted and the agree button
        // is hidden.
        idle();
        assertEquals("已通过", text(list.getChildAt(0), R.id.tv_state));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_agree).getVisibility());
        // Acceptance records this matchmaker as the single's matchmaker in the store.
        assertEquals(ylid, mServer.store.myMatchmaker.get(single));

        // back in the circle, she shows in the women's tab; the circle's events tell what happened
        controller.pause().resume();
        View circle = tab(yuelao, R.id.vp_danshen, 1).getView();
        TestBackend.waitFor(() -> text(circle, R.id.tv_msg_count2).equals("2"));
        circle.findViewById(R.id.rl_danshenquan_event).performClick();
        DanshenquanEventActivity events = opened(yuelao, DanshenquanEventActivity.class);
        ListView happened = (ListView) events.findViewById(R.id.lv_pulltofresh);
        // Two events, newest first: joining comes before the application that led to it.
        TestBackend.waitFor(() -> happened.getAdapter().getCount() == 2);
        assertEquals("加入了单身圈", text(happened.getAdapter().getView(0, null, happened), R.id.tv_type));
        assertEquals("申请加入单身圈", text(happened.getAdapter().getView(1, null, happened), R.id.tv_type));
        // "expand my circle" invites friends through the share stand-in
        circle.findViewById(R.id.tv_expand_my_danshenquan).performClick();
        View expand = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup that invites friends shows a grid of 20 entries.
        assertEquals(20, ((AdapterView<?>) expand.findViewById(R.id.gridview)).getAdapter().getCount());
        expand.findViewById(R.id.iv_invite_wechat_friend).performClick();
        // The started intent wraps the invite under EXTRA_INTENT, whose text carries the same page
        // address as the profile share.
        Intent invite = shadowOf(yuelao).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).endsWith("yuelao.html?ylid=" + ylid));
        TabLayout tabs = (TabLayout) circle.findViewById(R.id.tablayout);
        // The single was registered with sex 2 and is expected in the second tab, which reads one
        // member; the first tab reads none.
        TestBackend.waitFor(() -> tabs.getTabCount() == 2 && "女生 1".equals(String.valueOf(tabs.getTabAt(1).getText())));
        assertEquals("男生 0", String.valueOf(tabs.getTabAt(0).getText()));
        tabs.getTabAt(1).select();
        idle();
        // The member lists live in the circle's own pager, found through the activity by its id.
        View women = tab(yuelao, R.id.viewPager, 1).getView();
        ListView members = (ListView) women.findViewById(R.id.lv_pulltofresh);
        TestBackend.waitFor(() -> members.getChildCount() == 1);
        assertEquals(name(single), text(members.getChildAt(0), R.id.tv_nickname));

        members.getChildAt(0).findViewById(R.id.tv_change_yuelaoshuo).performClick();
        ChangeYuelaoshuoActivity change = opened(yuelao, ChangeYuelaoshuoActivity.class);
        assertEquals(name(single), text(change, R.id.tv_nickname));
        TestBackend.type(change, R.id.et_content, "她温柔善良，喜欢旅行");
        change.findViewById(R.id.tv_save).performClick();
        // The note screen closes once the save is accepted, and the store then holds the note for
        // the single.
        TestBackend.waitFor(change::isFinishing);
        assertEquals("她温柔善良，喜欢旅行", mServer.store.yuelaoSays.get(single));

        // the single sees its matchmaker, and the matchmakers it follows
        TestBackend.login(phone, PWD);
        MyYuelaoActivity mine;
        Intent last;
        // Backend work that locks this same store cannot finish until the block ends, so both
        // screens act before their data arrives.
        synchronized (mServer.store) {
            // one left at once loads nothing more
            Robolectric.buildActivity(MyYuelaoActivity.class).setup().pause().stop().destroy();
            mine = Robolectric.setupActivity(MyYuelaoActivity.class);
            // Records what was started so far, to show that the early click below starts nothing.
            last = shadowOf(mine).peekNextStartedActivity();
            // the main page waits for the matchmaker
            mine.findViewById(R.id.tv_look_mainpage).performClick();
        }
        // The main-page button did nothing while the matchmaker had not loaded.
        assertEquals(last, shadowOf(mine).peekNextStartedActivity());
        TestBackend.waitFor(() -> text(mine, R.id.tv_nickname).equals(name(ylid)));
        // Once the name shows, the same button opens the profile with the matchmaker's id.
        mine.findViewById(R.id.tv_look_mainpage).performClick();
        assertEquals(ylid, shadowOf(mine).getNextStartedActivity().getStringExtra("id"));
        AttentionYuelaoActivity followed = Robolectric.setupActivity(AttentionYuelaoActivity.class);
        AdapterView<?> followedList = (AdapterView<?>) followed.findViewById(R.id.lv_pulltofresh);
        // The followed list holds exactly the one matchmaker followed earlier.
        TestBackend.waitFor(() -> names(followedList).equals(Collections.singletonList(name(ylid))));
    }

    @Test
    public void rejectedApplicationDoesNotJoinAndAMemberCannotChangeMatchmaker() throws Exception {
        String ylPhone = TestBackend.newPhone();
        String ylid = register(ylPhone, 2, "1", 4401);
        String otherPhone = TestBackend.newPhone();
        String other = register(otherPhone, 1, "1", 4401);
        String phone = TestBackend.newPhone();
        String single = register(phone, 1, "0", 4401);
        TestBackend.login(phone, PWD);
        apply(ylid);
        TestBackend.waitFor(() -> "申请成功！等待对方回复".equals(ShadowToast.getTextOfLatestToast()));
        apply(other);
        // Polls the store rather than a toast, since a second success toast would read the same as
        // the first and pass at once.
        TestBackend.waitFor(() -> mServer.store.circleApplications.stream()
                .anyMatch(a -> a.get("ylid").equals(other) && a.get("userid").equals(single)));

        TestBackend.login(ylPhone, PWD);
        YuelaoActivity yuelao = openYuelao().get();
        // The second matchmaker's pending application is not shown here; this one sees only its
        // own.
        ListView list = applications(yuelao, 1);
        list.getChildAt(0).findViewById(R.id.tv_reject).performClick();
        TestBackend.waitFor(() -> "已拒绝".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        // The row then reads rejected and its reject button is hidden.
        assertEquals("已拒绝", text(list.getChildAt(0), R.id.tv_state));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_reject).getVisibility());
        assertFalse(mServer.store.myMatchmaker.containsKey(single));
        // Rejection leaves the single without a matchmaker and this circle without members.
        assertTrue(mServer.store.members(ylid, 0).isEmpty());

        // the other matchmaker accepts; now the single is refused another circle
        TestBackend.login(otherPhone, PWD);
        list = applications(openYuelao().get(), 1);
        list.getChildAt(0).findViewById(R.id.tv_agree).performClick();
        // Acceptance by the other matchmaker is awaited in the store, since no later step depends
        // on the toast.
        TestBackend.waitFor(() -> other.equals(mServer.store.myMatchmaker.get(single)));
        TestBackend.login(phone, PWD);
        apply(ylid);
        // The latest dialog may still be the confirm dialog, so the wait is for one holding the
        // refusal text view.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_nickname_dialog) != null);
        // The refusal names the matchmaker whose circle the single already joined.
        assertEquals("您已加入" + name(other) + "月老的单身圈\n不能更换其他月老",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_nickname_dialog));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // its system messages tell it both answers
        SystemMessageActivity messages = Robolectric.setupActivity(SystemMessageActivity.class);
        ListView notices = (ListView) messages.findViewById(R.id.lv_pulltofresh);
        TestBackend.waitFor(() -> notices.getAdapter().getCount() == 2);
        // Newest first: the acceptance, then the earlier rejection.
        assertEquals("月老" + name(other) + "同意了您加入单身圈的申请",
                text(notices.getAdapter().getView(0, null, notices), R.id.tv_content));
        assertEquals("月老" + name(ylid) + "拒绝了您加入单身圈的申请",
                text(notices.getAdapter().getView(1, null, notices), R.id.tv_content));
    }

    @Test
    public void matchmakerPagesShowEarningsMatchesRecordsAndMessages() throws Exception {
        String ylPhone = TestBackend.newPhone();
        String ylid = register(ylPhone, 1, "1", 4401);
        String member = register(TestBackend.newPhone(), 2, "0", 4401);
        String other = register(TestBackend.newPhone(), 1, "0", 4401);
        // The member is placed in the circle directly, with no application.
        mServer.store.myMatchmaker.put(member, ylid);
        // Earnings of 20 and 5 add up to the 25 the page should show; the match counts as one
        // success.
        mServer.store.earn(ylid, other, "申请了TA的微信", 20);
        mServer.store.match(member, other, 20);
        mServer.store.earn(ylid, other, "打赏了聊天", 5);
        // One withdrawal of 1.5, the only row the clearing record should list.
        mServer.store.withdrawals.add(Store.row("userid", ylid, "money", "1.5", "indbdate", Store.now()));
        TestBackend.login(ylPhone, PWD);

        YuelaoActivity yuelao = openYuelao().get();
        yuelao.findViewById(R.id.rb_mine).performClick();
        idle();
        // Position 2 of the pager is the matchmaker's own page.
        View mine = tab(yuelao, R.id.vp_danshen, 2).getView();
        TestBackend.waitFor(() -> text(mine, R.id.tv_my_earnings).equals("我的收益 25"));
        assertEquals("牵线成功 1", text(mine, R.id.tv_qianxian_success_count));
        assertEquals(name(ylid), text(mine, R.id.tv_nickname));

        mine.findViewById(R.id.rl_my_earnings).performClick();
        MyEarningsActivity earnings = opened(yuelao, MyEarningsActivity.class);
        ListView earned = (ListView) earnings.findViewById(R.id.lv_pulltofresh);
        TestBackend.waitFor(() -> earned.getAdapter().getCount() == 2);
        assertEquals("25", text(earnings, R.id.tv_yu_e));
        assertEquals("25", text(earnings, R.id.tv_my_earnings_sum));
        // Row 1 is the earning of 20, so the newer earning of 5 is at row 0.
        assertEquals(name(other) + " 申请了TA的微信,收获20鹊桥币",
                text(earned.getAdapter().getView(1, null, earned), R.id.tv_content));
        // a pull to refresh empties the list and tells it so, while the page comes again
        earnings.onRefresh((PullToRefreshLayout) earnings.findViewById(R.id.refresh_view));
        assertEquals(0, earned.getCount());
        TestBackend.waitFor(() -> earned.getAdapter().getCount() == 2);
        earnings.findViewById(R.id.tv_clearing_record).performClick();
        ClearingRecordActivity records = opened(earnings, ClearingRecordActivity.class);
        ListView cleared = (ListView) records.findViewById(R.id.lv_pulltofresh);
        TestBackend.waitFor(() -> cleared.getAdapter().getCount() == 1);
        // The withdrawal shows its amount as stored.
        assertEquals("1.5", text(cleared.getAdapter().getView(0, null, cleared), R.id.tv_money));
        earnings.findViewById(R.id.tv_clearing).performClick();
        // The withdraw button leads to the cash screen.
        assertEquals(CashActivity.class.getName(), shadowOf(earnings).getNextStartedActivity().getComponent().getClassName());

        mine.findViewById(R.id.rl_qianxian_success).performClick();
        QianxianSuccessActivity matches = opened(yuelao, QianxianSuccessActivity.class);
        ListView matched = (ListView) matches.findViewById(R.id.lv_pulltofresh);
        TestBackend.waitFor(() -> matched.getAdapter().getCount() == 1);
        assertEquals("1", text(matches, R.id.tv_count));
        // The match list names the circle member, not the other single.
        assertEquals(Collections.singletonList(name(member)), names(matched));

        mine.findViewById(R.id.rl_system_message).performClick();
        SystemMessageActivity messages = opened(yuelao, SystemMessageActivity.class);
        ListView notices = (ListView) messages.findViewById(R.id.lv_pulltofresh);
        TestBackend.waitFor(() -> notices.getAdapter().getCount() == 1);
        // The one message is the approval notice that register triggered; the empty placeholder
        // stays hidden.
        assertEquals("您的申请已通过审核", text(notices.getAdapter().getView(0, null, notices), R.id.tv_content));
        assertEquals(View.GONE, messages.findViewById(R.id.rl_no_notice).getVisibility());
    }
    /** Shares through the share stand-in's popup; returns the text that the share chooser got. */
    private static String share(Activity profile) {
        // The share popup's chat entry is expected to start a system chooser.
        profile.findViewById(R.id.iv_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_share_we_chat).performClick();
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent under EXTRA_INTENT; its text is returned.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void systemMatchmakerListsTheSinglesWithoutMatchmaker() throws Exception {
        String phone = TestBackend.newPhone();
        String single = register(phone, 2, "0", 4403);
        String member = register(TestBackend.newPhone(), 2, "0", 4403);
        // This member gets a matchmaker, so it should be left out of the list below.
        mServer.store.myMatchmaker.put(member, register(TestBackend.newPhone(), 1, "1", 4403));
        TestBackend.login(phone, PWD);
        // The location is set in preferences before the profile opens, so the list uses it.
        SharedPrefUtil.putString(RuntimeEnvironment.getApplication(), "gxds_location", "深圳");

        YuelaoInfoActivity info = Robolectric.buildActivity(YuelaoInfoActivity.class,
                new Intent().putExtra("id", "0")).setup().get();
        TabLayout tabs = (TabLayout) info.findViewById(R.id.tablayout);
        TestBackend.waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("系统月老", text(info, R.id.tv_nickname_title));
        assertEquals(View.GONE, info.findViewById(R.id.tv_join_danshenquan).getVisibility());
        tabs.getTabAt(1).select();
        idle();
        AdapterView<?> women = (AdapterView<?>) tab(info, R.id.viewPager, 1).getView().findViewById(R.id.gv_pulltofresh);
        // Singles without a matchmaker are listed; the member with one is not.
        TestBackend.waitFor(() -> names(women).contains(name(single)));
        assertFalse(names(women).contains(name(member)));
        // The shared address carries ylid=0 for the system matchmaker.
        assertTrue(share(info).endsWith("yuelao.html?ylid=0"));
    }

    @Test
    public void matchmakerSwitchesToSinglesMode() throws Exception {
        String phone = TestBackend.newPhone();
        register(phone, 1, "1", 4401);
        TestBackend.login(phone, PWD);
        // a mine tab left before its profile came loads nothing more
        ActivityController<YuelaoActivity> left = openYuelao();
        TestBackend.arrive();
        // The mine tab is opened and the activity destroyed while the store is locked, so its
        // profile load cannot finish first.
        synchronized (mServer.store) {
            left.get().findViewById(R.id.rb_mine).performClick();
            idle();
            left.pause().stop().destroy();
        }
        TestBackend.arrive();
        YuelaoActivity yuelao = openYuelao().get();
        View mine;
        synchronized (mServer.store) {
            yuelao.findViewById(R.id.rb_mine).performClick();
            idle();
            // Read inside the block so the avatar click happens before the profile arrives.
            mine = tab(yuelao, R.id.vp_danshen, 2).getView();
            // the avatar waits for the profile
            mine.findViewById(R.id.iv_head).performClick();
        }
        mine.findViewById(R.id.iv_edit_info).performClick();
        // The edit button works without waiting for the profile.
        assertEquals(UserInfoMineActivity.class.getName(), shadowOf(yuelao).getNextStartedActivity().getComponent().getClassName());

        mine.findViewById(R.id.tv_change_danshen).performClick();
        // The switch shows a popup first; the mode change runs on a delayed task.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // Advancing the looper by one second runs that task, which starts the singles screen,
        // stores identity 4 and finishes this activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(DanshenActivity.class.getName(), shadowOf(yuelao).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4, SharedPrefUtil.getInt(yuelao, "identity", 0));
        assertTrue(yuelao.isFinishing());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rb_mine).performClick();
        idle();
        main.findViewById(R.id.tv_mine_gxds).performClick();
        // A fresh main screen now routes the same entry to the singles screen, since the stored
        // identity changed.
        assertEquals(DanshenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
    /** Drags a finger on a view from one height to another. */
    private static void drag(View view, int fromY, int toY) {
        // All four events share one down time; event times step by 10 milliseconds and x stays at
        // 100.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // A short step of 20 pixels toward the target comes before the full move; e.g. drag(pull,
        // 380, 60) goes down at 380, moves to 360, then 60, and lifts at 60.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY > fromY ? 20 : -20), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void listRefreshesAfterLoadingMore() throws Exception {
        String phone = TestBackend.newPhone();
        String ylid = register(phone, 1, "1", 4401);
        TestBackend.login(phone, PWD);
        SystemMessageActivity messages = Robolectric.setupActivity(SystemMessageActivity.class);
        ListView notices = (ListView) messages.findViewById(R.id.lv_pulltofresh);
        // The only message at first is the approval notice from register.
        TestBackend.waitFor(() -> notices.getAdapter().getCount() == 1);
        View pull = messages.findViewById(R.id.refresh_view);
        // An upward drag loads more; with nothing more to load, the list should settle back to no
        // offset after a second.
        drag(pull, 380, 60);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, notices.getTranslationY(), 0);

        mServer.store.systemMessage(ylid, "月老大会本周六举行");
        // A downward drag refreshes; the new message is expected first, above the approval notice.
        drag(pull, 40, 360);
        TestBackend.waitFor(() -> notices.getAdapter().getCount() == 2);
        assertEquals("月老大会本周六举行", text(notices.getAdapter().getView(0, null, notices), R.id.tv_content));
    }
}
