package com.evderel;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evderel.activity.main.MainActivity;
import com.evderel.activity.weibo.AdvertisingActivity;
import com.evderel.activity.weibo.MyWeiboActivity;
import com.evderel.activity.weibo.RecordVideoActivity;
import com.evderel.activity.weibo.SearchWeiboActivity;
import com.evderel.activity.weibo.VideoPalyActivity;
import com.evderel.activity.weibo.VideoPreviewActivity;
import com.evderel.activity.weibo.WeiboDetailPicActivity;
import com.evderel.activity.weibo.WeiboDetailVideoActivity;
import com.evderel.activity.weibo.WeiboPhotoShowActivity;
import com.evderel.activity.weibo.WriteWeiboActivity;
import com.evderel.activity.weibo.WriteWeiboContentActivity;
import com.evderel.util.SharedPrefUtil;
import com.boredream.bdvideoplayer.BDVideoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import backend.Store;
import me.iwf.photopicker.PhotoPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The microblog: writing posts, the feed, a user's posts, search and a post's page. */
@RunWith(RobolectricTestRunner.class)
public class WeiboTest {

    private Store mStore;
    /**
     * The Robolectric application of the current test; preferences, the cache directory and the
     * connectivity service are taken from it.
     */
    private Application mApp;
    // the posts of each test are in a city of their own, since the store outlives a test
    private String mCity;

    /**
     * Runs before each test. It starts the backend if needed and stores a city name made unique by
     * the nano clock under the "location" preference. The feed counts asserted later (exactly 1,
     * exactly 10, exactly 12) hold only because no other test's posts share that city.
     */
    @Before
    public void setUp() {
        mStore = TestBackend.server().store;
        mApp = RuntimeEnvironment.getApplication();
        mCity = "城" + System.nanoTime();
        SharedPrefUtil.putString(mApp, "location", mCity);
    }

    /**
     * Registers a single with a fresh phone number and returns the new user's id as a string;
     * callers parse it to an int for EvdeRelApp.setUserId.
     */
    private static String register() throws Exception {
        return TestBackend.registerSingle(TestBackend.newPhone(), "secret1", 1).getUserid();
    }

    /** Starts the screen that from started last, as the app would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Taking the intent removes it from the shadow's queue, so a second call gets the next
        // one. If nothing was started, the following line throws rather than failing an assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the very intent the screen sent passes its extras, such as the post id,
        // just as the app would. setup runs create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(View root, int id) {
        // The cast fails if the id names a view that is not a TextView; getText is turned into a
        // string so it can be compared with equals.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(AdapterView<?> list, int position) {
        // A fresh, unattached row from the adapter stands in for the tapped child. The position is
        // also passed as the row id, so the list's item-click listener runs as for a real tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The main screen on its microblog tab. */
    private static ActivityController<MainActivity> openFeed() {
        // setup takes the main screen through create, start and resume before its tab is switched.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rb_weibo).performClick();
        // Tapping the tab queues the fragment change on the main looper; idling runs it so
        // feedView can find the fragment afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static View feedView(MainActivity main) {
        // The microblog fragment is tagged with its radio button's id written as a string, which
        // is how it is looked up here.
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_weibo)).getView();
    }

    private File picture(String name) throws Exception {
        // Files go in the app's cache directory under the given name; a second call with the same
        // name overwrites the file.
        File file = new File(mApp.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 8 by 8 PNG, so code that decodes or uploads the picture has valid
            // image bytes to work with.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Publishes on the last step of writing, once the upload sign is there. */
    private static void publish(WriteWeiboContentActivity content, String text) {
        TestBackend.type(content, R.id.et_content, text);
        View fabu = content.findViewById(R.id.tv_fabu);
        // The publish button is waited on until enabled; it is enabled only after the replies it
        // depends on have arrived, so a tap made earlier could do nothing.
        TestBackend.waitFor(fabu::isEnabled);
        fabu.performClick();
        // The screen finishing marks a successful publish; the toast is read only after that.
        TestBackend.waitFor(content::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    private Map<String, String> lastPost() {
        // Reads the most recently added post, so it must be called straight after publishing,
        // before any seedPost adds another.
        return mStore.posts.get(mStore.posts.size() - 1);
    }

    /** A picture post made by the store, as a posted one would be. */
    private Map<String, String> seedPost(String userid, String title, String city) {
        Map<String, String> post = new HashMap<>();
        // The id is one more than the list's size. For example, with 3 posts already stored, the
        // id is "4" and the pictures are named post4a.png and post4b.png.
        String id = String.valueOf(mStore.posts.size() + 1);
        post.put("id", id);
        post.put("userid", userid);
        // Type "3" is what a post published with pictures gets, as the first test asserts; a video
        // post gets "2".
        post.put("wb_type", "3");
        post.put("wb_title", title);
        post.put("wb_lead", "");
        post.put("wb_content", "");
        // The two URLs come from pictures made by the store and are joined by a comma, which is
        // the same form a published post's piclist has; wb_picnum states the same count.
        post.put("piclist", mStore.solidPicture("post" + id + "a.png", Color.ORANGE) + ","
                + mStore.solidPicture("post" + id + "b.png", Color.CYAN));
        post.put("wb_picnum", "2");
        post.put("wb_pic", "");
        post.put("city", city);
        post.put("indbdate", "2024-05-01 10:00");
        post.put("if_top", "0");
        for (String count : new String[]{"wb_likenum", "wb_leavenum", "wb_sharenum", "wb_seenum"}) {
            post.put(count, "0");
        }
        // The map itself goes into the store and is returned, so a test holding it reads the
        // counters as the server updates them, for example wb_likenum after a like.
        mStore.posts.add(post);
        return post;
    }

    @Test
    public void picturePostShowsInFeedUsersPostsAndSearch() throws Exception {
        String me = register();
        EvdeRelApp.setUserId(Integer.parseInt(me));
        // The number suffix makes the search word practically unique across runs, so the search
        // below can expect exactly one result.
        String word = "踏青" + System.nanoTime() % 100000;
        ActivityController<MainActivity> main = openFeed();
        View feed = feedView(main.get());

        feed.findViewById(R.id.tv_write_weibo).performClick();
        WriteWeiboActivity write = next(main.get(), WriteWeiboActivity.class);
        // The write screen shows the city taken from the "location" preference that setUp wrote.
        assertEquals(mCity, text(write.getWindow().getDecorView(), R.id.tv_city));
        TestBackend.type(write, R.id.et_title, "周末出游");
        TestBackend.type(write, R.id.et_lead_words, "天气很好");
        write.findViewById(R.id.rb_pic).performClick();
        write.findViewById(R.id.iv_photo).performClick();
        // Tapping the photo box starts the picker for a result; the intent is taken here so the
        // reply can be matched to it.
        Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture("a.png").getPath());
        photos.add(picture("b.png").getPath());
        // The picker's reply hands back the two cached file paths under the library's
        // selected-photos key, and the grid must then show both.
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        assertEquals(2, ((AdapterView<?>) write.findViewById(R.id.gv_choose_pic)).getAdapter().getCount());
        write.findViewById(R.id.tv_next).performClick();
        publish(next(write, WriteWeiboContentActivity.class), "去公园" + word);
        // Publishing finishes the content screen, and after that the write screen that led to it
        // finishes as well.
        TestBackend.waitFor(write::isFinishing);

        Map<String, String> post = lastPost();
        assertEquals(me, post.get("userid"));
        assertEquals("3", post.get("wb_type"));
        assertEquals(mCity, post.get("city"));
        assertEquals("去公园" + word, post.get("wb_content"));
        String[] urls = post.get("piclist").split(",");
        assertEquals(2, urls.length);
        // The server changes its file map on its own thread, so the map is read while holding the
        // store's lock.
        synchronized (mStore) {
            // The key is the part of the URL after "files/"; for example, ".../files/upload/x.png"
            // gives "upload/x.png".
            assertTrue(mStore.files.containsKey(urls[1].substring(urls[1].indexOf("files/") + 6)));
        }

        // back on the feed, which reloads
        main.pause().resume();
        // Only this test's post is in its city, so the reloaded feed must hold exactly one row.
        ListView list = (ListView) feed.findViewById(R.id.lv_pulltofresh);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // A row shows the title in brackets followed by the lead words; the content typed on the
        // last step is not part of it.
        assertEquals("【周末出游】 天气很好", text(row, R.id.tv_content));

        row.findViewById(R.id.iv_head).performClick();
        MyWeiboActivity posts = next(main.get(), MyWeiboActivity.class);
        ListView mine = (ListView) posts.findViewById(R.id.lv_my_weibo);
        TestBackend.waitFor(() -> mine.getAdapter().getCount() == 1);
        assertEquals("全部播文（1）", text(posts.getWindow().getDecorView(), R.id.tv_all_weiwo_count));
        TextView nickname = (TextView) posts.findViewById(R.id.tv_nickname);
        // The nickname is filled in by a separate reply, so it is awaited on its own rather than
        // checked with the list.
        TestBackend.waitFor(() -> nickname.getText().toString().equals(mStore.user(me).get("username")));

        feed.findViewById(R.id.ll_search).performClick();
        SearchWeiboActivity search = next(main.get(), SearchWeiboActivity.class);
        TestBackend.type(search, R.id.et_search, word);
        search.findViewById(R.id.tv_search).performClick();
        View found = search.findViewById(R.id.ll_search_result);
        TestBackend.waitFor(() -> found.getVisibility() == View.VISIBLE);
        ListView results = (ListView) search.findViewById(R.id.lv_search_result);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("1", text(found, R.id.tv_result_count));
        click(results, 0);
        // Tapping the result starts the post's page with the post id under the "wbid" extra.
        assertEquals(post.get("id"), shadowOf(search).getNextStartedActivity().getStringExtra("wbid"));

        // the word is in this phone's history and among the hot words
        feed.findViewById(R.id.ll_search).performClick();
        search = next(main.get(), SearchWeiboActivity.class);
        AdapterView<?> history = (AdapterView<?>) search.findViewById(R.id.gv_search_history);
        // The search screen is opened again so the history it shows is built from what the last
        // search stored.
        assertEquals(word, history.getAdapter().getItem(0));
        AdapterView<?> hot = (AdapterView<?>) search.findViewById(R.id.gv_hot_search);
        TestBackend.waitFor(() -> hot.getAdapter().getCount() > 0);
        boolean listed = false;
        // The loop does not stop at the first match; it ORs over every hot-word row, and a single
        // match is enough.
        for (int i = 0; i < hot.getAdapter().getCount(); i++) {
            listed |= text(hot.getAdapter().getView(i, null, hot), R.id.tv_content).equals(word);
        }
        assertTrue(listed);
    }

    @Test
    public void videoPostIsRecordedPublishedAndPlayed() throws Exception {
        String me = register();
        EvdeRelApp.setUserId(Integer.parseInt(me));
        WriteWeiboActivity write = Robolectric.buildActivity(WriteWeiboActivity.class).setup().get();
        // the cover's upload needs the sign that the screen asks for as it opens
        TestBackend.arrive();
        TestBackend.type(write, R.id.et_title, "我的视频");
        write.findViewById(R.id.iv_upload_cover).performClick();
        Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
        ArrayList<String> covers = new ArrayList<>();
        covers.add(picture("cover.png").getPath());
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, covers));
        // the upload's dialog closes once the cover is stored
        Dialog uploading = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> !uploading.isShowing());
        write.findViewById(R.id.iv_video).performClick();
        RecordVideoActivity record = next(write, RecordVideoActivity.class);
        record.findViewById(R.id.iv_start).performClick();
        record.findViewById(R.id.iv_confirm).performClick();
        TestBackend.waitFor(record::isFinishing);
        // The preview is started by the recording screen, not by the write screen, so next is
        // asked about the recorder.
        VideoPreviewActivity preview = next(record, VideoPreviewActivity.class);
        preview.findViewById(R.id.iv_confirm).performClick();
        // A video post is published with empty content text.
        publish(next(preview, WriteWeiboContentActivity.class), "");
        Map<String, String> post = lastPost();
        assertEquals("2", post.get("wb_type"));
        assertTrue(post.get("wb_video").contains("files/upload/weibo_"));
        assertTrue(post.get("wb_pic").contains("files/upload/cover_"));

        MainActivity main = openFeed().get();
        ListView list = (ListView) feedView(main).findViewById(R.id.lv_pulltofresh);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 1);
        // View type 1 is the video row layout, in the feed and in the user's post list alike.
        assertEquals(1, list.getAdapter().getItemViewType(0));
        // on WiFi the post's video plays at once
        shadowOf((ConnectivityManager) mApp.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // The user's post list is opened here with the user id as an int extra.
        Intent posts = new Intent(mApp, MyWeiboActivity.class).putExtra("userid", Integer.parseInt(me));
        ListView mine = (ListView) Robolectric.buildActivity(MyWeiboActivity.class, posts).setup().get()
                .findViewById(R.id.lv_my_weibo);
        TestBackend.waitFor(() -> mine.getAdapter().getCount() == 1);
        assertEquals(1, mine.getAdapter().getItemViewType(0));

        click(list, 0);
        WeiboDetailVideoActivity detail = next(main, WeiboDetailVideoActivity.class);
        TextView title = (TextView) detail.findViewById(R.id.tv_weibo_title);
        TestBackend.waitFor(() -> title.getText().toString().equals("我的视频"));

        detail.findViewById(R.id.video_view).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPalyActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the stored video URL inside the serialized video info, unchanged.
        assertEquals(post.get("wb_video"), ((BDVideoInfo) play.getSerializableExtra("videoinfo")).getVideoPath());
        VideoPalyActivity player = Robolectric.buildActivity(VideoPalyActivity.class, play).setup().get();
        assertTrue(player.findViewById(R.id.bdvideoview).isShown());
        // on mobile data that gives no extra info the page asks before it plays
        shadowOf((ConnectivityManager) mApp.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                        true, NetworkInfo.State.CONNECTED));
        // A second page is built with the same intent so that it reads the mobile network set just
        // before; the popup with the continue button is its question before playing.
        Robolectric.buildActivity(WeiboDetailVideoActivity.class, detail.getIntent()).setup();
        TestBackend.waitFor(() -> shadowOf(mApp).getLatestPopupWindow() != null
                && shadowOf(mApp).getLatestPopupWindow().getContentView().findViewById(R.id.tv_continue) != null);
        leftEarlyAndGone(WeiboDetailVideoActivity.class, detail.getIntent(),
                R.id.iv_head, R.id.iv_attention, R.id.tv_share_bottom, R.id.tv_thumb, R.id.video_view);
    }

    /**
     * A post's page left before its detail came loads nothing more, and a gone post's page opens,
     * follows, shares, likes and plays nothing on these taps.
     */
    private <T extends Activity> void leftEarlyAndGone(Class<T> page, Intent intent, int... taps) {
        // Holding the store's lock keeps the server from answering while the page opens and is
        // destroyed, so the detail reply can only arrive at a dead page. arrive then lets it land.
        synchronized (mStore) {
            Robolectric.buildActivity(page, intent).setup().pause().stop().destroy();
        }
        TestBackend.arrive();
        // The "0" id matches no post that seedPost makes, because its ids start at 1.
        T gone = Robolectric.buildActivity(page, new Intent(intent).putExtra("wbid", "0")).setup().get();
        TestBackend.arrive();
        // The intent peeked before the taps is compared with the one peeked after them, to check
        // that the taps started no screen.
        Intent last = shadowOf(gone).peekNextStartedActivity();
        for (int id : taps) {
            gone.findViewById(id).performClick();
        }
        assertEquals(last, shadowOf(gone).peekNextStartedActivity());
    }

    @Test
    public void anotherUserCommentsLikesAndPagesThePhotos() throws Exception {
        String poster = register(), reader = register();
        Map<String, String> post = seedPost(poster, "海边日落", mCity);
        EvdeRelApp.setUserId(Integer.parseInt(reader));
        // Openers wait until the page's title matches the post, so the detail has loaded before
        // any tap.
        WeiboDetailPicActivity detail = openDetail(post);

        detail.findViewById(R.id.tv_comment).performClick();
        TestBackend.type(detail, R.id.et_comment, "真美");
        detail.findViewById(R.id.tv_send_comment).performClick();
        TextView comments = (TextView) detail.findViewById(R.id.tv_comment_count);
        TestBackend.waitFor(() -> comments.getText().toString().equals("评论1"));
        ListView list = (ListView) detail.findViewById(R.id.lv_comment);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("真美", text(row, R.id.tv_comment_content));
        row.findViewById(R.id.tv_praise_count).performClick();
        TestBackend.waitFor(() -> text(list.getAdapter().getView(0, null, list), R.id.tv_praise_count).equals("1"));

        // a like counts once: a page opened before it can't add another
        WeiboDetailPicActivity stale = openDetail(post);
        detail.findViewById(R.id.tv_thumb).performClick();
        TextView likes = (TextView) detail.findViewById(R.id.tv_thumb_count);
        TestBackend.waitFor(() -> likes.getText().toString().equals("赞1"));
        stale.findViewById(R.id.tv_thumb).performClick();
        // The refused like is reported with the app's network-error toast, and the store still
        // holds one like.
        TestBackend.waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", post.get("wb_likenum"));

        detail.findViewById(R.id.tv_share_bottom).performClick();
        shadowOf(mApp).getLatestPopupWindow().getContentView().findViewById(R.id.ll_share_we_chat).performClick();
        // The share is counted through the stored post's wb_sharenum, which the server updates in
        // the same map.
        TestBackend.waitFor(() -> "1".equals(post.get("wb_sharenum")));

        // the poster replies
        EvdeRelApp.setUserId(Integer.parseInt(poster));
        WeiboDetailPicActivity own = openDetail(post);
        own.findViewById(R.id.tv_comment).performClick();
        TestBackend.type(own, R.id.et_comment, "谢谢");
        own.findViewById(R.id.tv_send_comment).performClick();
        TextView ownComments = (TextView) own.findViewById(R.id.tv_comment_count);
        TestBackend.waitFor(() -> ownComments.getText().toString().equals("评论2"));
        assertEquals("2", post.get("wb_leavenum"));
        // The poster's page shows the like that the reader made, counted once.
        assertEquals("赞1", text(own.getWindow().getDecorView(), R.id.tv_thumb_count));

        // Tapping the second picture opens the viewer at that picture: the counter shows "2" out
        // of "/2". Turning the pager to index 0 changes the counter to "1".
        click((AdapterView<?>) own.findViewById(R.id.gv_pic), 1);
        WeiboPhotoShowActivity photos = next(own, WeiboPhotoShowActivity.class);
        assertEquals("2", text(photos.getWindow().getDecorView(), R.id.tv_current));
        assertEquals("/2", text(photos.getWindow().getDecorView(), R.id.tv_sum));
        ((ViewPager) photos.findViewById(R.id.vp_avtivity_photo_show)).setCurrentItem(0);
        assertEquals("1", text(photos.getWindow().getDecorView(), R.id.tv_current));
        leftEarlyAndGone(WeiboDetailPicActivity.class, own.getIntent(),
                R.id.iv_head, R.id.iv_attention, R.id.tv_share_bottom, R.id.tv_thumb);
    }

    private WeiboDetailPicActivity openDetail(Map<String, String> post) {
        // The post id is passed as the string from the seeded map, the form the "wbid" extra takes
        // elsewhere.
        Intent intent = new Intent(mApp, WeiboDetailPicActivity.class).putExtra("wbid", post.get("id"));
        WeiboDetailPicActivity detail = Robolectric.buildActivity(WeiboDetailPicActivity.class, intent).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.tv_weibo_title);
        TestBackend.waitFor(() -> title.getText().toString().equals(post.get("wb_title")));
        return detail;
    }

    @Test
    public void emptyPostIsRefused() throws Exception {
        EvdeRelApp.setUserId(Integer.parseInt(register()));
        WriteWeiboActivity write = Robolectric.buildActivity(WriteWeiboActivity.class).setup().get();
        write.findViewById(R.id.tv_next).performClick();
        // Without a title, tapping next only shows a toast, and the video button starts no
        // recorder.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        write.findViewById(R.id.iv_video).performClick();
        assertNull(shadowOf(write).getNextStartedActivity());

        TestBackend.type(write, R.id.et_title, "空的");
        write.findViewById(R.id.tv_next).performClick();
        // Once the title is filled in, next checks for a video; after switching to pictures with
        // rb_pic, it checks for pictures instead.
        assertEquals("请选择要上传的视频", ShadowToast.getTextOfLatestToast());
        write.findViewById(R.id.rb_pic).performClick();
        write.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择要上传的图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(write).getNextStartedActivity());
    }

    @Test
    public void feedPagesNewestFirstAndFollowsFromARow() throws Exception {
        String poster = register(), me = register();
        // Twelve posts in this test's city make one full page of ten and a second page of two. The
        // thirteenth, in another city, must never show; if it did, the count would reach 13.
        for (int i = 1; i <= 12; i++) {
            seedPost(poster, "第" + i + "篇", mCity);
        }
        seedPost(poster, "别的城市", mCity + "外");
        EvdeRelApp.setUserId(Integer.parseInt(me));
        MainActivity main = openFeed().get();
        View feed = feedView(main);
        ListView list = (ListView) feed.findViewById(R.id.lv_pulltofresh);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 10);
        // Newest first: the last seeded post, 第12篇, is the first row.
        assertTrue(text(list.getAdapter().getView(0, null, list), R.id.tv_content).startsWith("【第12篇】"));

        // Scrolling to the tenth row puts the list at its end, where a pull up asks for the next
        // page.
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        pull(feed.findViewById(R.id.refresh_view), -1);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 12);
        assertTrue(text(list.getAdapter().getView(11, null, list), R.id.tv_content).startsWith("【第1篇】"));

        // following from one row marks the poster's other rows too
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_attention).performClick();
        TestBackend.waitFor(() -> mStore.follows(me, poster));
        // Rows 0 and 11 come from the same poster, so following from the first row must also mark
        // the last row's bean as followed.
        TestBackend.waitFor(() -> "yes".equals(((com.evderel.javabean.weibo.WeiboListBean.ListBean)
                list.getAdapter().getItem(11)).getIf_attention()));

        // the load has ended, so a pull down refreshes from the first page
        list.setSelection(0);
        // The extra second of looper time lets the ended load settle, so the pull down starts a
        // refresh from the first page and the list drops back to ten rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pull(feed.findViewById(R.id.refresh_view), 1);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 10);
    }

    /** Drags the finger down (1) or up (-1) across the view. */
    private static void pull(View view, int direction) {
        long t = SystemClock.uptimeMillis();
        // Down starts near the top, at y 10, and ends at 310; up starts at 400 and ends at 100.
        float from = direction > 0 ? 10 : 400, to = from + direction * 300;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int i = 1; i <= 5; i++) {
            // Five equal steps cover the distance. For example, going up, step 2 is at 400 + (100
            // - 400) * 2 / 5 = 280. Each step is one millisecond later than the last.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 50, from + (to - from) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 6, MotionEvent.ACTION_UP, 50, to, 0));
    }

    @Test
    public void advertisingShowsTheBanner() {
        AdvertisingActivity ads = Robolectric.buildActivity(AdvertisingActivity.class).setup().get();
        // The banner's pager is taken as the first child of the slideshow view; the test passes
        // once the pager has an adapter with at least one page.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) ads.findViewById(R.id.slideshowView)).getChildAt(0);
        TestBackend.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
    }
}
