/*
 * Drives the find-related screens end to end under Robolectric against an in-process backend. Each
 * test seeds the backend's store directly with users, events, franchisee applications, likes or
 * visits, then sets the signed-in user id on the app. It builds a screen from an Intent or from
 * the main screen's tabs, waits for asynchronous loads through TestBackend.waitFor, and asserts on
 * adapter rows, toasts and the next started Intent. Small helpers find rows or cells by their
 * text, follow the next started activity to build it, and pull the find tab's child fragments.
 */
package com.evderel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.evderel.activity.company.AllActivityActivity;
import com.evderel.activity.company.AllCommentActivity;
import com.evderel.activity.company.CompanyDetailInfoActivity;
import com.evderel.activity.company.CompanyListActivity;
import com.evderel.activity.company.CompanyDetailInfoActivity;
import com.evderel.activity.company.CompanyListActivity;
import com.evderel.activity.company.WriteCommentActivity;
import com.evderel.activity.find.welfare.WhoLookedMeActivity;
import com.evderel.activity.live.vertical.VerticalLiveActivity;
import com.evderel.activity.main.MainActivity;
import com.evderel.activity.main.matchmaking.ActivityDetailActivity;
import com.evderel.activity.main.matchmaking.MatchMakingActivity;
import com.evderel.activity.user.UserInfoActivity;
import com.evderel.fragment.find.NearbyPeopleFragment;
import com.evderel.fragment.find.WelfareFragment;
import com.evderel.http.Http;
import com.evderel.http.api.GongxiangdanshenAPI;
import com.evderel.http.api.LiveAPI;
import com.evderel.http.api.LoginAPI;
import com.evderel.javabean.company.CompanyListBean;
import com.evderel.javabean.find.WhoLikeMeListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The find part: events, the find tab, who looked at me, franchisees. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    /**
     * Set before each test from TestBackend.server(); tests seed and inspect its store fields
     * directly instead of going through the app.
     */
    private BackendServer mServer;

    /**
     * Runs before every test, so the helpers below can use mServer without a null check.
     */
    @Before
    public void setUp() {
        mServer = TestBackend.server();
    }

    /**
     * Registers a user with a new phone and returns the id as a string; callers feed it to
     * Integer.parseInt for setUserId, so the id must be numeric.
     */
    private String register() throws Exception {
        return TestBackend.registerSingle(TestBackend.newPhone(), "secret1", 1).getUserid();
    }

    /** An event that userid applied for, passed or under review, ending in the given hours. */
    private void addEvent(String userid, String title, String nstate, long hours) {
        Map<String, String> event = new HashMap<>();
        // The id is the list size plus one, so appended events are numbered 1, 2, 3 and so on; the
        // live test reads size() back right after adding to get the new event's id.
        event.put("id", String.valueOf(mServer.store.events.size() + 1));
        event.put("userid", userid);
        event.put("atitle", title);
        event.put("spname", "sponsor of " + title);
        event.put("ncontent", "about " + title);
        // The events test shows the effect: rows with "1" are listed and the row with "0" is not.
        event.put("nstate", nstate);
        // Formatting drops the seconds, so the two extra minutes keep the end more than the asked
        // hours away; 72 gives an end about 72h02m ahead, which the list shows as 3 days, and -5
        // gives an end 4h58m in the past.
        event.put("end_date", new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new Date(System.currentTimeMillis() + hours * 3600000 + 120000)));
        mServer.store.events.add(event);
    }

    /** Applies for a franchise through the app's API (the sign-up test fills the form), as a shop in Guangzhou. */
    private void applyFranchise(String phone, String name) throws Exception {
        // The three calls must run in this order: the captcha is only in the store after getTxyzm,
        // and the SMS code is only in smsCodes after getSmsCode, which companyJoin then needs.
        Http.getInstance().create(LoginAPI.class).getTxyzm(phone).execute();
        int captcha = Integer.parseInt(mServer.store.captchas.get(phone));
        Http.getInstance().create(LoginAPI.class).getSmsCode(phone, 5, captcha).execute();
        // Success is read as the string "true" in returnvalue; the street given here is what the
        // detail screen later shows at the end of its address line.
        assertEquals("true", Http.getInstance().create(GongxiangdanshenAPI.class).companyJoin(phone,
                mServer.store.smsCodes.get(phone), "婚恋交友活动", name, "赵强", "2", "", 44, 4401, "天河路1号", phone,
                "440106197001011234", "", "", 44, 4401).execute().body().getReturnvalue());
    }

    /**
     * Builds each row through the adapter with no recycled view, so rows need not be on screen;
     * returns the first whose tv_name_activity text equals title, or null when none does.
     */
    private static View row(ListView lv, String title) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            TextView name = (TextView) row.findViewById(R.id.tv_name_activity);
            if (name != null && title.equals(name.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Assumes id names a TextView under parent; a missing view fails with a NullPointerException
     * instead of a soft assertion.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next Intent that from started, checks it targets type, then builds and sets up
     * that activity with the same Intent so its extras reach it; with no started Intent it fails
     * on the null.
     */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void eventsListOpensAnEventThatTakesOneLike() throws Exception {
        // One user applies for three events: a running one, one that ended five hours ago and one
        // still at state "0"; a second user is then made the viewer.
        String applicant = register();
        String title = "event" + System.nanoTime();
        addEvent(applicant, title, "1", 72);
        addEvent(applicant, title + "-ended", "1", -5);
        addEvent(applicant, title + "-review", "0", 72);
        EvdeRelApp.setUserId(Integer.parseInt(register()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchMakingActivity.class);
        MatchMakingActivity list = Robolectric.buildActivity(MatchMakingActivity.class, intent.putExtra("match", "1"))
                .setup().get();
        ListView lv = (ListView) list.findViewById(R.id.lv_activity);
        // The list loads asynchronously, so the test polls until the running event's row exists.
        TestBackend.waitFor(() -> row(lv, title) != null);
        View row = row(lv, title);
        assertEquals("广东省 广州市 天河区", ((TextView) row.findViewById(R.id.tv_city_activity)).getText().toString());
        // The end is just over 72 hours ahead, which the row shows as 3 with a day unit.
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_day_activity)).getText().toString());
        assertEquals("天", ((TextView) row.findViewById(R.id.tv_unit)).getText().toString());
        // The out-of-date badge stays hidden for the running event and shows for the one that
        // ended, while the state "0" event gets no row at all.
        assertEquals(View.GONE, row.findViewById(R.id.iv_out_of_date).getVisibility());
        assertEquals(View.VISIBLE, row(lv, title + "-ended").findViewById(R.id.iv_out_of_date).getVisibility());
        assertNull(row(lv, title + "-review"));

        // Clicking the row's rlt area opens the detail screen, which started then builds from the
        // same Intent.
        row.findViewById(R.id.rlt).performClick();
        ActivityDetailActivity detail = started(list, ActivityDetailActivity.class);
        TextView name = (TextView) detail.findViewById(R.id.tv_name);
        TestBackend.waitFor(() -> title.equals(name.getText().toString()));
        // substring(4) drops the four-character label that precedes the sponsor name in this view.
        assertEquals("sponsor of " + title, ((TextView) detail.findViewById(R.id.tv_sponsor)).getText().toString().substring(4));
        // This first open is the only visit, so the view count reads 1.
        assertEquals("浏览 1", ((TextView) detail.findViewById(R.id.tv_numoflook)).getText().toString());

        TextView likes = (TextView) detail.findViewById(R.id.tv_numofpraise);
        // The first like raises the count to 1; the second click only brings up the refusal toast
        // and the count stays at 1.
        detail.findViewById(R.id.iv_praise).performClick();
        TestBackend.waitFor(() -> "1".equals(likes.getText().toString()));
        detail.findViewById(R.id.iv_praise).performClick();
        TestBackend.waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", likes.getText().toString());
    }

    @Test
    public void approvedFranchiseeIsListedFromTheMinePageAndFiltered() throws Exception {
        // Two applications share a name prefix, but only the first is approved, so the pending one
        // must never appear in the grid.
        String phone = TestBackend.newPhone(), pending = TestBackend.newPhone();
        String name = "喜事" + System.nanoTime();
        applyFranchise(phone, name);
        applyFranchise(pending, name + "-pending");
        mServer.store.approveFranchisee(phone, "3");
        EvdeRelApp.setUserId(Integer.parseInt(register()));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rb_mine).performClick();
        // Idling the main looper lets the mine tab finish attaching before its franchisee entry is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_mine_company).performClick();

        CompanyListActivity list = started(main, CompanyListActivity.class);
        GridView gv = (GridView) list.findViewById(R.id.gv_brand);
        TestBackend.waitFor(() -> position(gv, name) >= 0);
        assertEquals(-1, position(gv, name + "-pending"));
        Spinner brands = (Spinner) list.findViewById(R.id.sp_brand);
        // The brand spinner holds four entries once its list has loaded.
        TestBackend.waitFor(() -> brands.getAdapter().getCount() == 4);
        // the brand is picked once the lists that the screen asked for as it opened arrived
        TestBackend.arrive();
        // Spinner position 1 removes the approved franchisee from the grid and position 3 brings
        // it back, matching the "3" it was approved with.
        brands.setSelection(1);
        TestBackend.waitFor(() -> position(gv, name) < 0);
        brands.setSelection(3);
        TestBackend.waitFor(() -> position(gv, name) >= 0);

        // performItemClick needs the cell view and its position; the view is built fresh from the
        // adapter at the position found by name.
        gv.performItemClick(gv.getAdapter().getView(position(gv, name), null, gv), position(gv, name), 0);
        CompanyDetailInfoActivity detail = started(list, CompanyDetailInfoActivity.class);
        // The detail screen loads the franchisee asynchronously, so its name is awaited before the
        // brand and address are checked.
        TestBackend.waitFor(() -> name.equals(text(detail.getWindow().getDecorView(), R.id.tv_comp_name)));
        assertEquals("婚庆策划", text(detail.getWindow().getDecorView(), R.id.tv_brand));
        assertEquals("广东省广州市天河路1号", text(detail.getWindow().getDecorView(), R.id.tv_address));
    }

    /**
     * Matches on the adapter item's comp_name, not on the rendered cell, and returns -1 when no
     * item matches; each item is cast to CompanyListBean.ListBean.
     */
    private static int position(GridView gv, String name) {
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            if (name.equals(((CompanyListBean.ListBean) gv.getAdapter().getItem(i)).getComp_name())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void commentWrittenOnAFranchiseeShowsInAllComments() throws Exception {
        String phone = TestBackend.newPhone();
        applyFranchise(phone, "喜事婚庆");
        // approveFranchisee returns a map whose "fid" is the id the detail screen takes as its
        // companyId extra.
        String fid = mServer.store.approveFranchisee(phone, "3").get("fid");
        EvdeRelApp.setUserId(Integer.parseInt(register()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyDetailInfoActivity.class).putExtra("companyId", fid);
        // sharing waits for the franchisee's info, and a page left before it came loads nothing more
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The first page is built, has share clicked and is destroyed while the test holds the
        // store's monitor.
        synchronized (mServer.store) {
            ActivityController<CompanyDetailInfoActivity> early = Robolectric.buildActivity(CompanyDetailInfoActivity.class, intent).setup();
            early.get().findViewById(R.id.iv_share).performClick();
            early.pause().stop().destroy();
        }
        // The latest popup is still the one recorded before, so the share click showed nothing.
        assertEquals(shown, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        TestBackend.arrive();
        // A second page with the same Intent is built after arrive, and this one is used for the
        // rest of the test.
        ActivityController<CompanyDetailInfoActivity> controller = Robolectric.buildActivity(CompanyDetailInfoActivity.class, intent).setup();
        CompanyDetailInfoActivity detail = controller.get();
        TestBackend.waitFor(() -> "好评（0）".equals(text(detail.getWindow().getDecorView(), R.id.tv_good_comment)));

        detail.findViewById(R.id.tv_comment).performClick();
        WriteCommentActivity write = started(detail, WriteCommentActivity.class);
        // Publishing with no star and then with a star but no text each gives its own toast, and
        // the store still holds no note for this franchisee afterwards.
        write.findViewById(R.id.tv_publish).performClick();
        assertEquals("请至少给一颗星哦~", ShadowToast.getTextOfLatestToast());
        write.findViewById(R.id.iv_star4).performClick();
        write.findViewById(R.id.tv_publish).performClick();
        assertEquals("请填写点评内容", ShadowToast.getTextOfLatestToast());
        assertTrue(mServer.store.where(mServer.store.franchiseeNotes, "fid", fid).isEmpty());
        TestBackend.type(write, R.id.et_comment, "环境很好");
        write.findViewById(R.id.tv_publish).performClick();
        // The write screen finishes itself after a successful publish, so the test waits for that
        // before reading the success toast.
        TestBackend.waitFor(write::isFinishing);
        assertEquals("点评发表成功！", ShadowToast.getTextOfLatestToast());

        // After the detail screen is paused and resumed it shows one good review and a score of
        // 4.00, the single four-star note.
        controller.pause().resume();
        TestBackend.waitFor(() -> "好评（1）".equals(text(detail.getWindow().getDecorView(), R.id.tv_good_comment)));
        assertEquals("4.00分", text(detail.getWindow().getDecorView(), R.id.tv_score));
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.ll_all_comment).performClick();
        AllCommentActivity all = started(detail, AllCommentActivity.class);
        ListView lv = (ListView) all.findViewById(R.id.lv_all_comment);
        TestBackend.waitFor(() -> lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("环境很好", text(row, R.id.tv_comment_content));
        // A four-star note draws the fourth star from red_star and the fifth from gray_star.
        assertEquals(R.mipmap.red_star, shadowOf(((ImageView) row.findViewById(R.id.iv_star4)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.gray_star, shadowOf(((ImageView) row.findViewById(R.id.iv_star5)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void franchiseeActivitiesAreItsOwnersEvents() throws Exception {
        String phone = TestBackend.newPhone();
        applyFranchise(phone, "良缘会所");
        // The owner registers with the same phone that applied for the franchise, so its user id
        // is tied to the franchisee.
        String owner = TestBackend.registerSingle(phone, "secret1", 2).getUserid();
        String title = "event" + System.nanoTime();
        // One event belongs to the owner and one to another user; the franchisee's grid must list
        // only the owner's.
        addEvent(owner, title, "1", 30);
        addEvent(register(), title + "-other", "1", 30);
        String fid = mServer.store.approveFranchisee(phone, "1").get("fid");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllActivityActivity.class).putExtra("companyId", fid);

        AllActivityActivity all = Robolectric.buildActivity(AllActivityActivity.class, intent).setup().get();
        GridView gv = (GridView) all.findViewById(R.id.gv_activity);
        // The test waits for any cell, then requires exactly one, so a late second cell fails the
        // count rather than being missed.
        TestBackend.waitFor(() -> gv.getAdapter().getCount() > 0);
        assertEquals(1, gv.getAdapter().getCount());
        assertEquals(title, text(gv.getAdapter().getView(0, null, gv), R.id.tv_title));
        gv.performItemClick(gv.getAdapter().getView(0, null, gv), 0, 0);
        ActivityDetailActivity detail = started(all, ActivityDetailActivity.class);
        TestBackend.waitFor(() -> title.equals(text(detail.getWindow().getDecorView(), R.id.tv_name)));
    }

    /**
     * Unlike position, this matches on the text rendered into the cell's view id, and returns -1
     * when no cell matches.
     */
    private static int cell(GridView grid, int id, String text) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (text.equals(text(grid.getAdapter().getView(i, null, grid), id))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void franchiseeListedOnTheMinePageOpensItsDetailAndItsOwnersLive() throws Exception {
        String phone = TestBackend.newPhone();
        String name = "良缘" + System.nanoTime();
        applyFranchise(phone, name);
        String owner = TestBackend.registerSingle(phone, "secret1", 2).getUserid();
        mServer.store.approveFranchisee(phone, "2");
        // the owner's event live, going on
        addEvent(owner, "live of " + name, "0", 30);
        // addEvent numbered the event size()+1 before adding it, so the new size is that event's
        // id.
        String aid = String.valueOf(mServer.store.events.size());
        mServer.store.approveEvent(aid, "2030-01-01 10:00");
        // The live id is fetched through the app's own API for the owner and the event; the room
        // opened below must be given this same id.
        String vid = Http.getInstance().create(LiveAPI.class).eventLiveInfo(Integer.parseInt(owner), Integer.parseInt(aid))
                .execute().body().getVid();
        EvdeRelApp.setUserId(Integer.parseInt(register()));

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_mine_company).performClick();
        CompanyListActivity list = started(main, CompanyListActivity.class);
        GridView grid = (GridView) list.findViewById(R.id.gv_brand);
        TestBackend.waitFor(() -> cell(grid, R.id.tv_comp_name, name) >= 0);
        int position = cell(grid, R.id.tv_comp_name, name);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        CompanyDetailInfoActivity detail = started(list, CompanyDetailInfoActivity.class);
        TestBackend.waitFor(() -> name.equals(text(detail.getWindow().getDecorView(), R.id.tv_comp_name)));

        GridView activities = (GridView) detail.findViewById(R.id.gv_activity);
        // The owner's event cell is found by its flag text, then clicked to open the live room.
        TestBackend.waitFor(() -> cell(activities, R.id.tv_flag, "直播") >= 0);
        int live = cell(activities, R.id.tv_flag, "直播");
        activities.performItemClick(activities.getAdapter().getView(live, null, activities), live, 0);
        Intent room = shadowOf(detail).getNextStartedActivity();
        assertEquals(VerticalLiveActivity.class.getName(), room.getComponent().getClassName());
        // The room Intent carries the id under "liveId"; the test only inspects it and does not
        // build the room.
        assertEquals(vid, room.getStringExtra("liveId"));
    }

    /** The find tab of a new main screen, and its pager's pages once made. */
    private static ViewPager openFindTab(MainActivity main) {
        // Idling after the tab click lets the find fragment and its pager be created before the
        // pager is read.
        main.findViewById(R.id.rb_find).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewPager) main.findViewById(R.id.vp_find);
    }

    /**
     * The find fragment is looked up by the string form of R.id.rb_find as its tag; this returns
     * the first child of the given type or null, and fails on a null find fragment if the tab was
     * never opened.
     */
    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        Fragment find = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_find));
        for (Fragment f : find.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Writes x as zuobiaox and y as zuobiaoy into the map store.user returns; the nearby test
     * pairs x with longitude and y with latitude.
     */
    private Map<String, String> at(String userid, double x, double y) {
        Map<String, String> user = mServer.store.user(userid);
        user.put("zuobiaox", String.valueOf(x));
        user.put("zuobiaoy", String.valueOf(y));
        return user;
    }

    @Test
    public void findTabShowsWelfareAndTheUsersNearby() throws Exception {
        // far from everyone else the tests register (113.3, 23.1)
        String near = register(), nearer = register(), far = register();
        // All three share latitude 40 and sit 0.01, 0.02 and 1.0 degrees of longitude east of the
        // viewer, so the order must be nearer, near, far.
        at(near, 100.02, 40.0);
        at(nearer, 100.01, 40.0);
        at(far, 101.0, 40.0);
        String me = register();
        EvdeRelApp.setUserId(Integer.parseInt(me));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(100.0);
        here.setLatitude(40.0);
        // Granting fine location and setting a last known GPS fix gives the app the viewer's
        // position at longitude 100.0 and latitude 40.0.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager vp = openFindTab(main);
        // The pager holds two pages, and the nearby radio button moves it to page 1.
        assertEquals(2, vp.getAdapter().getCount());
        assertTrue(page(main, WelfareFragment.class).getView().findViewById(R.id.ll_wholookme).isShown());
        main.findViewById(R.id.rb_nearby).performClick();
        assertEquals(1, vp.getCurrentItem());
        ListView lv = (ListView) page(main, NearbyPeopleFragment.class).getView().findViewById(R.id.lv_nearby);
        TestBackend.waitFor(() -> lv.getAdapter().getCount() > 1);
        // One hundredth of a degree of longitude at latitude 40 is about 111.32 km times cos 40°,
        // roughly 0.853 km, shown as 0.85km.
        assertEquals("0.85km", text(lv.getAdapter().getView(0, null, lv), R.id.tv_distance));
        assertEquals(mServer.store.user(nearer).get("username"), text(lv.getAdapter().getView(0, null, lv), R.id.tv_name));
        assertEquals(mServer.store.user(near).get("username"), text(lv.getAdapter().getView(1, null, lv), R.id.tv_name));
        assertEquals(mServer.store.user(far).get("username"), text(lv.getAdapter().getView(2, null, lv), R.id.tv_name));
        // The viewer's longitude reached the store, so loading the nearby list also sent the
        // viewer's own position to the backend.
        assertEquals("100.0", mServer.store.user(me).get("zuobiaox"));

        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The first row opens that user's profile with their id under "userid".
        assertEquals(nearer, profile.getStringExtra("userid"));
    }

    @Test
    public void whoLookedAtMeListsWhoOpenedMyProfile() throws Exception {
        String me = register(), visitor = register();
        EvdeRelApp.setUserId(Integer.parseInt(visitor));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userid", me);
        // The visitor opens my profile, and the test waits until the last visit entry has my id at
        // index 1.
        Robolectric.buildActivity(UserInfoActivity.class, open).setup();
        TestBackend.waitFor(() -> !mServer.store.visits.isEmpty() && mServer.store.visits.get(mServer.store.visits.size() - 1)[1].equals(me));

        EvdeRelApp.setUserId(Integer.parseInt(me));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        openFindTab(main);
        View welfare = page(main, WelfareFragment.class).getView();
        // The welfare page counts one visitor before its entry is opened.
        TestBackend.waitFor(() -> "1人".equals(text(welfare, R.id.tv_wholookme_num)));
        welfare.findViewById(R.id.ll_wholookme).performClick();
        WhoLookedMeActivity looked = started(main, WhoLookedMeActivity.class);
        assertEquals("谁看过我", text(looked.getWindow().getDecorView(), R.id.tv_title));
        GridView gv = (GridView) looked.findViewById(R.id.gv_pulltofresh);
        TestBackend.waitFor(() -> gv.getAdapter().getCount() == 1);
        assertEquals("1", text(looked.getWindow().getDecorView(), R.id.tv_number));
        gv.performItemClick(gv.getAdapter().getView(0, null, gv), 0, 0);
        // The single cell opens the visitor's profile, which shows the visit was recorded against
        // that user.
        assertEquals(visitor, shadowOf(looked).getNextStartedActivity().getStringExtra("userid"));
    }

    @Test
    public void likesRowsTellWhoLikesMeFromWhoLikesEachOther() throws Exception {
        String me = register(), one = register(), both = register(), not = register();
        mServer.store.userLikes.add(new String[]{one, me, "0"});
        mServer.store.userLikes.add(new String[]{both, me, "0"});
        mServer.store.userLikes.add(new String[]{me, both, "0"});
        mServer.store.userLikes.add(new String[]{me, not, "0"});
        mServer.store.userLikes.add(new String[]{not, me, "0"});
        mServer.store.userLikes.add(new String[]{not, me, "1"});
        EvdeRelApp.setUserId(Integer.parseInt(me));

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        openFindTab(main);
        View welfare = page(main, WelfareFragment.class).getView();
        GridView likes = (GridView) welfare.findViewById(R.id.gv_wholikeme);
        GridView each = (GridView) welfare.findViewById(R.id.gv_lovetogether);
        // Two users must show as liking me and one as mutual, so not, despite the mutual "0" rows,
        // appears in neither grid.
        TestBackend.waitFor(() -> likes.getAdapter().getCount() == 2 && each.getAdapter().getCount() == 1);
        // The both user comes first in the likes grid even though the one user's like was added
        // earlier.
        assertEquals(both, ((WhoLikeMeListBean.ListBean) likes.getAdapter().getItem(0)).getUserid());
        assertEquals(one, ((WhoLikeMeListBean.ListBean) likes.getAdapter().getItem(1)).getUserid());
        assertEquals(both, ((WhoLikeMeListBean.ListBean) each.getAdapter().getItem(0)).getUserid());
    }
}
