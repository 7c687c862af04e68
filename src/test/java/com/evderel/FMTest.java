/*
 * Robolectric tests of the FM radio screens against the store of TestBackend's server. Helpers
 * register users, seed stations, albums, programs and audio bytes into the store, and open screens
 * the way the app does, by building each activity from the intent its predecessor started. Tests
 * poll with TestBackend.waitFor until network-loaded lists and texts appear. They then check the
 * store for follows, coins, drafts and the downloaded bytes. The app acts for whichever user
 * logged in last, so tests that play two parts log in again before acting as the other.
 */
package com.evderel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evderel.activity.fm.DiantaiInfoActivity;
import com.evderel.activity.fm.DownLoadActivity;
import com.evderel.activity.fm.EndFMLiveActivity;
import com.evderel.activity.fm.FMListActivity;
import com.evderel.activity.fm.FMLiveActivity;
import com.evderel.activity.fm.ListenFMLiveActivity;
import com.evderel.activity.fm.PrepareLiveActivity;
import com.evderel.activity.fm.SearchFMActivity;
import com.evderel.activity.fm.ZhuanjiInfoActivity;
import com.evderel.activity.main.MainActivity;
import com.evderel.activity.mine.MyDownLoadActivity;
import com.evderel.fragment.fm.FMOtherFragment;
import com.evderel.view.activity.MyRadioActivity;
import com.evderel.view.activity.ProgramPlayingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.File;
import java.util.Map;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FM radio: the FM home and its tabs, station search, stations, albums, downloads, FM lives. */
@RunWith(RobolectricTestRunner.class)
public class FMTest {

    /**
     * The server's store, taken before each test; tests seed it and read it back.
     */
    private Store mStore;

    @Before
    public void setUp() {
        mStore = TestBackend.server().store;
        // Write permission and mounted external storage let the download test save its program
        // under the external storage directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A new user, logged in on the login screen: its phone and id. */
    private static String[] login() throws Exception {
        String phone = TestBackend.newPhone();
        // Registers a single of sex 1 with the shared password and logs in at once, so the newest
        // user is the one the app acts for.
        String[] user = {phone, TestBackend.registerSingle(phone, "secret1", 1).getUserid()};
        TestBackend.login(phone, "secret1");
        return user;
    }

    /** A podcaster's station of that category, with an album holding one program. */
    private Map<String, String> program(String host, String bktype, String bkname, String title) {
        // The station and album pictures are solid-colour images, so each one has real image
        // bytes.
        mStore.addStation(host, bktype, bkname, "聊聊天", mStore.solidPicture("station" + host + ".png", Color.BLUE));
        Map<String, String> album = mStore.addAlbum(host, "专辑" + host, "深夜的故事", mStore.solidPicture("album" + host + ".png", Color.RED));
        String audio = "fm-" + mStore.nextId() + ".mp3";
        // The audio bytes are "audio of " plus the title; the download test reads them back from
        // disk.
        mStore.files.put(audio, ("audio of " + title).getBytes());
        // Returns the program row. Its "albid" points at the album just added, so a further
        // program can join that album.
        return mStore.addProgram(album, title, album.get("pic"), mStore.fileUrl(audio), "00:03:20", "0.1MB");
    }

    /** The screen that the activity started last, started as the app would. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Pops from the given activity's queue, not the application's, so only screens that
        // activity started are seen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that an entry of the mine tab opens. */
    private static <T extends Activity> T fromMineTab(int entry, Class<T> screen) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rb_mine).performClick();
        // Running the main looper's queued work lets the mine tab finish switching before its
        // entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        return open(main, screen);
    }

    private static FMListActivity fmHome() {
        return fromMineTab(R.id.tv_mine_fm, FMListActivity.class);
    }

    private static Fragment tab(FMListActivity home, int position) {
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>". This
        // finds a tab only once the pager has created it, which is why callers set the current
        // item and idle first.
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_fm_list_activity + ":" + position);
    }

    private static void click(AdapterView<?> list, int position) {
        // The position also serves as the row id, and the row view is built fresh from the
        // adapter.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) {
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static PopupWindow popup() {
        // The popup shown last anywhere in the application, used here for the end-live
        // confirmation.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void hostedFmLiveIsJoinedChattedFollowedAndSummed() throws Exception {
        String[] host = login();
        // A station of category "1" with no picture; the radio screen shows its name once the
        // station has loaded.
        mStore.addStation(host[1], "1", "夜话电台", "聊聊天", null);
        MyRadioActivity radio = fromMineTab(R.id.tv_mine_radio, MyRadioActivity.class);
        TestBackend.waitFor(() -> radio.findViewById(R.id.tv_radio_name).getVisibility() == View.VISIBLE);
        radio.findViewById(R.id.btn_start_live).performClick();
        PrepareLiveActivity prepare = open(radio, PrepareLiveActivity.class);
        TestBackend.type(prepare, R.id.et_program_title, "今晚聊聊天");
        TestBackend.type(prepare, R.id.et_live_topic, "初恋");
        // The live's audio is kept; after the end it appears among the host's drafts under the
        // program title.
        prepare.findViewById(R.id.iv_save_audio).performClick();
        // no cover yet: the live is not opened
        prepare.findViewById(R.id.tv_start_live).performClick();
        waitForToast("请添加直播封面图片");
        // With a cover picked, the same click opens the live and finishes the prepare screen.
        TestBackend.pickPicture(prepare, prepare.findViewById(R.id.iv_upload_pic));
        prepare.findViewById(R.id.tv_start_live).performClick();
        TestBackend.waitFor(prepare::isFinishing);
        FMLiveActivity live = open(prepare, FMLiveActivity.class);

        // another user finds it among the recommend page's FM lives and opens it
        String[] listener = login();
        // The listener is now logged in, while the host's live screen stays open.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AdapterView<?> fmLives = (AdapterView<?>) main.findViewById(R.id.gv_fmlive_recommend);
        TestBackend.waitFor(() -> fmLives.getAdapter() != null && fmLives.getAdapter().getCount() > 0);
        // The first FM live on the recommend page must be the one just started.
        assertEquals("今晚聊聊天", text(fmLives.getAdapter().getView(0, null, fmLives), R.id.tv_fm_title));
        click(fmLives, 0);
        ListenFMLiveActivity listen = open(main, ListenFMLiveActivity.class);
        String hostName = mStore.user(host[1]).get("username");
        // The listener's screen has loaded once it shows the host's username.
        TestBackend.waitFor(() -> text(listen, R.id.tv_name_verticallive).equals(hostName));

        // a chat text that the host's screen lists
        TestBackend.type(listen, R.id.et_common, "主播好");
        listen.findViewById(R.id.iv_send).performClick();
        ListView hostChat = (ListView) live.findViewById(R.id.lv_bullet_verticallive);
        TestBackend.waitFor(() -> {
            for (int i = 0; i < hostChat.getAdapter().getCount(); i++) {
                // Host chat rows are TextViews that end with ": " and the text, with the sender
                // before it.
                if (((TextView) hostChat.getAdapter().getView(i, null, hostChat)).getText().toString().endsWith(": 主播好")) {
                    return true;
                }
            }
            return false;
        });

        listen.findViewById(R.id.tv_attention).performClick();
        TestBackend.waitFor(() -> text(listen, R.id.tv_attention).equals("已关注"));
        assertTrue(mStore.follows(listener[1], host[1]));

        // a gift without coins is refused
        TestBackend.sendFirstGift(listen.findViewById(R.id.iv_gift), listen);
        // The listener was given no coins, so the first gift is refused.
        waitForToast("鹊桥币不足");

        // the host ends it: one listener, no gifts; the audio kept is among the host's drafts
        TestBackend.login(host[0], "secret1");
        // The live is ended as the host, hence the login again.
        live.findViewById(R.id.iv_end_live).performClick();
        popup().getContentView().findViewById(R.id.tv_end).performClick();
        TestBackend.waitFor(live::isFinishing);
        EndFMLiveActivity end = open(live, EndFMLiveActivity.class);
        // One listener joined, and the refused gift counts neither as a gift nor as coins.
        assertEquals("1", text(end, R.id.tv_listener));
        assertEquals("0", text(end, R.id.tv_gift));
        assertEquals("0", text(end, R.id.tv_qqbi));
        assertEquals("今晚聊聊天", mStore.where(mStore.drafts, "userid", host[1]).get(0).get("albname"));

        // the host who follows from the listeners' screen is refused, and the button stays
        ListenFMLiveActivity own = Robolectric.buildActivity(ListenFMLiveActivity.class, listen.getIntent()).setup().get();
        // A listener screen built from the same intent, now with the host logged in.
        TestBackend.waitFor(() -> text(own, R.id.tv_name_verticallive).equals(hostName));
        own.findViewById(R.id.tv_attention).performClick();
        waitForToast("不能关注自己");
        assertNotEquals("已关注", text(own, R.id.tv_attention));
    }

    @Test
    public void stationFoundByAWordOfItsNameHasItsProgramDownloaded() throws Exception {
        String[] host = login();
        // A station of category "2" whose name holds the searched word. The program title embeds
        // the host id, so it is unique.
        program(host[1], "2", "深夜情感电台", "第" + host[1] + "期");
        login();
        // A second new user does the searching.
        FMListActivity home = fmHome();
        home.findViewById(R.id.search_edit).performClick();
        SearchFMActivity search = open(home, SearchFMActivity.class);
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        keyword.setText("情感");
        // Focus plus the search editor action trigger the search as the keyboard's search key
        // would.
        shadowOf(search).setCurrentFocus(keyword);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AdapterView<?> found = (AdapterView<?>) search.findViewById(R.id.gv_search_fm);
        TestBackend.waitFor(() -> found.getAdapter().getCount() > 0);
        int row = 0;
        // Walks the rows until one shows "FM" followed by the host's id, which skips other
        // stations that match the word.
        while (!text(found.getAdapter().getView(row, null, found), R.id.tv_fm_id).equals("FM" + host[1])) {
            row++;
        }
        click(found, row);

        DiantaiInfoActivity station = open(search, DiantaiInfoActivity.class);
        AdapterView<?> albums = (AdapterView<?>) station.findViewById(R.id.gv_zhuanji_list);
        TestBackend.waitFor(() -> albums.getAdapter().getCount() == 1);
        assertEquals("深夜情感电台", text(station, R.id.tv_title));
        click(albums, 0);
        ZhuanjiInfoActivity album = open(station, ZhuanjiInfoActivity.class);
        TestBackend.waitFor(() -> text(album, R.id.tv_title).equals("专辑" + host[1]));
        album.findViewById(R.id.iv_down_jiemu).performClick();

        DownLoadActivity download = open(album, DownLoadActivity.class);
        ListView programs = (ListView) download.findViewById(R.id.lv_download);
        TestBackend.waitFor(() -> programs.getAdapter() != null && programs.getAdapter().getCount() == 1);
        programs.getAdapter().getView(0, null, programs).findViewById(R.id.iv_download).performClick();
        waitForToast("下载完成！");
        // The file is saved under queqiaozl/FMDownload in external storage, named after the
        // program title plus ".mp3".
        File file = new File(Environment.getExternalStorageDirectory(), "queqiaozl/FMDownload/第" + host[1] + "期.mp3");
        assertEquals("audio of 第" + host[1] + "期", new String(java.nio.file.Files.readAllBytes(file.toPath())));
        // The row, rebuilt after the download, shows its downloaded marker.
        assertEquals(View.VISIBLE, programs.getAdapter().getView(0, null, programs).findViewById(R.id.tv_downloaded).getVisibility());

        // my downloads list it
        MyDownLoadActivity mine = Robolectric.setupActivity(MyDownLoadActivity.class);
        ListView downloads = (ListView) mine.findViewById(R.id.lv_download);
        boolean listed = false;
        for (int i = 0; i < downloads.getAdapter().getCount(); i++) {
            // OR-ing over every row finds the file name wherever it is listed.
            listed |= text(downloads.getAdapter().getView(i, null, downloads), R.id.tv_name).equals(file.getName());
        }
        assertTrue(listed);
    }

    @Test
    public void stationPageFollowsAndRewardsItsOwnerWithCoins() throws Exception {
        String[] host = login();
        program(host[1], "1", "恋爱电台" + host[1], "第一期");
        String[] fan = login();
        // 100 coins for the fan, reduced below by the price of the first gift.
        mStore.user(fan[1]).put("qqbi", "100");
        FMListActivity home = fmHome();
        ((ViewPager) home.findViewById(R.id.vp_fm_list_activity)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 1 carries the category that stations of type "1" belong to.
        assertEquals("恋爱", ((TabLayout) home.findViewById(R.id.tl_fm_list_activity)).getTabAt(1).getText().toString());
        AdapterView<?> stations = (AdapterView<?>) tab(home, 1).getView().findViewById(R.id.gv_fragment_fm_other);
        TestBackend.waitFor(() -> stations.getAdapter().getCount() > 0);
        click(stations, 0); // the newest station first
        DiantaiInfoActivity station = open(home, DiantaiInfoActivity.class);
        TestBackend.waitFor(() -> text(station, R.id.tv_title).equals("恋爱电台" + host[1]));
        assertEquals("0", text(station, R.id.tv_dashang_count));

        station.findViewById(R.id.tv_attention).performClick();
        // The follow button now counts the one follower.
        TestBackend.waitFor(() -> text(station, R.id.tv_attention).equals("已关注(1)"));
        TestBackend.sendFirstGift(station.findViewById(R.id.iv_gift), station);
        waitForToast("赠送成功");
        // The gift sent is the first in the store's gift list, so its price is read from there: a
        // price of 10 would leave 90 of the 100 coins.
        int price = Integer.parseInt(mStore.gifts.get(0).get("qqbi"));
        assertEquals(100 - price, mStore.coins(fan[1]));

        // the owner's page counts the gift and shows its giver
        Intent again = new Intent(station, DiantaiInfoActivity.class).putExtra("id", Integer.parseInt(host[1]));
        // The station is reopened by its owner's numeric id, passed as the extra "id".
        DiantaiInfoActivity reopened = Robolectric.buildActivity(DiantaiInfoActivity.class, again).setup().get();
        TestBackend.waitFor(() -> text(reopened, R.id.tv_dashang_count).equals("1"));
        assertEquals(1, ((AdapterView<?>) reopened.findViewById(R.id.gv_dashang_head)).getAdapter().getCount());
        assertEquals("已关注(1)", text(reopened, R.id.tv_attention));
        // a page left before its station came loads nothing more
        synchronized (mStore) {
            // This page's whole life, from setup to destroy(), runs while this thread holds the
            // store's monitor. TestBackend.arrive() is called only after that monitor is released.
            Robolectric.buildActivity(DiantaiInfoActivity.class, again).setup().pause().stop().destroy();
        }
        TestBackend.arrive();
    }

    @Test
    public void recordedTabOpensAnAlbumWhoseProgramsReverseAndPlay() throws Exception {
        String[] host = login();
        Map<String, String> first = program(host[1], "1", "电台" + host[1], "上集");
        // The album the first program went into, so a second program can be added to it.
        Map<String, String> album = mStore.byId(mStore.albums, first.get("albid"));
        // The second program reuses the first one's audio URL.
        mStore.addProgram(album, "下集", album.get("pic"), first.get("video_url"), "00:01:00", "0.1MB");
        FMListActivity home = fmHome();
        AdapterView<?> albums = (AdapterView<?>) home.findViewById(R.id.gv_record_fm);
        TestBackend.waitFor(() -> albums.getAdapter().getCount() > 0);
        assertEquals("专辑" + host[1], text(albums.getAdapter().getView(0, null, albums), R.id.tv_zhuanji_name));
        click(albums, 0);
        ZhuanjiInfoActivity page = open(home, ZhuanjiInfoActivity.class);
        ListView programs = (ListView) page.findViewById(R.id.lv_zhuanji_info);
        TestBackend.waitFor(() -> programs.getAdapter().getCount() == 2);
        // newest first: the second program uploaded is No.2
        View top = programs.getAdapter().getView(0, null, programs);
        assertEquals("下集", text(top, R.id.tv_jiemu_title));
        assertEquals("No.2", text(top, R.id.tv_jiemu_position));

        // The order button reverses the list, which moves the oldest program, No.1, to the top.
        page.findViewById(R.id.iv_order).performClick();
        top = programs.getAdapter().getView(0, null, programs);
        assertEquals("上集", text(top, R.id.tv_jiemu_title));
        assertEquals("No.1", text(top, R.id.tv_jiemu_position));
        click(programs, 0);
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(ProgramPlayingActivity.class.getName(), play.getComponent().getClassName());
        // The play screen receives the first program's id as "program_id".
        assertEquals(first.get("id"), play.getStringExtra("program_id"));
    }

    @Test
    public void categoryTabLoadsItsNextPageAtTheBottom() throws Exception {
        // Eleven stations of category "3", each under a new host, are expected on tab 3.
        for (int i = 0; i < 11; i++) {
            mStore.addStation(TestBackend.registerSingle(TestBackend.newPhone(), "secret1", 1).getUserid(), "3",
                    "两性电台" + i, "", null);
        }
        login();
        FMListActivity home = fmHome();
        ((ViewPager) home.findViewById(R.id.vp_fm_list_activity)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = tab(home, 3);
        AbsListView stations = (AbsListView) tab.getView().findViewById(R.id.gv_fragment_fm_other);
        // Ten of the eleven loaded shows that the first page holds ten.
        TestBackend.waitFor(() -> stations.getAdapter().getCount() == 10);
        // An exact width of 1000 and an unbounded height let the grid lay out every loaded row, so
        // its last row is within range when the scroll state is reported.
        stations.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        stations.layout(0, 0, 1000, stations.getMeasuredHeight());
        ((FMOtherFragment) tab).onScrollStateChanged(stations, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Calling the fragment's scroll listener with the idle state, as a finished scroll would,
        // loads the next page, and the eleventh station appears.
        TestBackend.waitFor(() -> stations.getAdapter().getCount() == 11);
    }
}
