/*
 * Robolectric tests that drive the podcast screens end to end against the in-process backend from
 * TestBackend, whose Store each test both seeds and inspects. A test signs users up through the
 * backend, opens each next screen from the intent the previous one started, taps views and runs
 * the main looper, then uses TestBackend.waitFor to wait for asynchronous network results before
 * asserting on views, toasts or Store rows. Playback works because every audio source is
 * registered with ShadowMediaPlayer as 200000 ms long before a screen plays it. Services that
 * screens start are built by runStartedService and destroyed in tearDown.
 */
package com.evderel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.evderel.service.FloatWindowService;
import com.evderel.service.MusicService;
import com.evderel.util.ConstantUtils;
import com.evderel.util.SharedPrefUtil;
import com.evderel.view.activity.AlbumInfoActivity;
import com.evderel.view.activity.ApplicationPodcastActivity;
import com.evderel.view.activity.CommonActivity;
import com.evderel.view.activity.CreateNewAlbumActivity;
import com.evderel.view.activity.DraftsActivity;
import com.evderel.view.activity.LocalPlayActivity;
import com.evderel.view.activity.MyRadioActivity;
import com.evderel.view.activity.ProgramPlayingActivity;
import com.evderel.view.activity.UploadProgramActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.Store;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Podcasts: applying, albums, uploading programs, drafts, the program player and local play. */
@RunWith(RobolectricTestRunner.class)
public class PodcastTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private BackendServer mServer;
    /**
     * The server's own Store, so rows added here are what the screens load, and what the screens
     * write can be asserted here.
     */
    private Store mStore;
    /**
     * Every service controller built by runStartedService during one test, so tearDown can destroy
     * each of them.
     */
    private final List<ServiceController<?>> mServices = new ArrayList<>();

    @Before
    public void setUp() {
        mServer = TestBackend.server();
        mStore = mServer.store;
        // Granted before any screen opens, so screens that check this permission go ahead instead
        // of asking for it.
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Destroys the started services in the order they were built.
        for (ServiceController<?> service : mServices) {
            service.destroy();
        }
    }

    /** Signs up a new user and keeps its id as the sign-up form does, with no login after it. */
    private String signUp() throws IOException {
        // Registers with a fresh phone number and sets it as the app's current user. Each call
        // switches the current user, so a test that calls signUp twice acts as the second user
        // from then on.
        String userid = TestBackend.registerSingle(TestBackend.newPhone(), "secret1", 1).getUserid();
        EvdeRelApp.setUserId(Integer.parseInt(userid));
        return userid;
    }

    /** An audio file that the player stand-in knows to last 3:20. */
    private File audioFile(String name) throws IOException {
        File file = new File(mApp.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes are not real audio; only the media info registered below gives the player
            // a duration.
            out.write(("ID3 audio of " + name).getBytes("UTF-8"));
        }
        // Registered under both the plain path and the file URI, because a screen may hand either
        // form to the player.
        knowAudio(file.getPath());
        knowAudio(Uri.fromFile(file).toString());
        return file;
    }

    private static void knowAudio(String source) {
        // Duration 200000 ms is 3:20, which is where the "00:03:20" and "03:20" texts asserted
        // later come from. The second argument 0 makes prepare complete with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(200000, 0));
    }

    /** A podcaster's album with a program whose audio the stand-in serves. */
    private Map<String, String> program(String host, String title) throws IOException {
        // Gives the host a station, then an album with a red cover, so album pages have a station
        // and a picture to show.
        mStore.addStation(host, "1", "夜话电台", "聊聊天", mStore.solidPicture("station" + host + ".png", java.awt.Color.BLUE));
        Map<String, String> album = mStore.addAlbum(host, "夜话", "深夜的故事", mStore.solidPicture("album.png", java.awt.Color.RED));
        // nextId keeps each audio name unique, so several programs in one test never share a file.
        String audio = "audio-test-" + mStore.nextId() + ".mp3";
        // Putting the bytes into the Store's files lets the server serve them at fileUrl, and
        // knowAudio on that URL lets the player stream it.
        mStore.files.put(audio, ("audio " + title).getBytes());
        knowAudio(mStore.fileUrl(audio));
        // The returned row carries "id", "albid", "userid" and "video_url", which the tests read
        // back.
        return mStore.addProgram(album, title, album.get("pic"), mStore.fileUrl(audio), "00:03:20", "0.1MB");
    }

    private static void idle(int seconds) {
        // Advances the paused main looper's clock, so posts delayed up to that many seconds run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A screen that navigated to the wrong class fails here instead of quietly building the
        // requested one.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a view; ButterKnife's click handlers take the next tap only once the looper ran. */
    private static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // Runs whatever the click posted, so the next tap is accepted and the UI reflects this
        // one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) {
        // Polls the latest toast only. A toast with the same text shown earlier would pass at
        // once, so consecutive waits in the tests use different texts.
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts a service that the screen asked for, as Android would. */
    private void runStartedService(Class<?> type) {
        // Pops the oldest recorded startService intent, so each call consumes exactly one request
        // and calls must match the order in which screens asked.
        Intent intent = shadowOf(mApp).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<android.app.Service> service = (Class<android.app.Service>) type;
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, as the system would
        // for a first start.
        mServices.add(Robolectric.buildService(service, intent).create().startCommand(0, 1));
    }

    private List<View> windows() {
        // Views added to the app's window manager; the floating player window shows up in this
        // list.
        return ((ShadowWindowManagerImpl) Shadow.extract(mApp.getSystemService(WindowManager.class))).getViews();
    }

    private static int rows(ListView list) {
        // The adapter count includes footer views such as a load-more row. For example, one
        // program plus its footer gives a count of 2 and 1 row.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        // Builds a new row from the adapter rather than fetching the one on screen, so a click on
        // it goes through the listeners the adapter set.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void userAppliesAndMyRadioShowsItsStation() throws Exception {
        // The new user has no station yet, so the radio page starts in its "no podcast" state.
        String me = signUp();
        com.evderel.activity.main.MainActivity main = Robolectric.setupActivity(com.evderel.activity.main.MainActivity.class);
        tap(main, R.id.rb_mine);
        tap(main, R.id.tv_mine_radio);
        Intent entry = shadowOf(main).getNextStartedActivity();
        assertEquals(MyRadioActivity.class.getName(), entry.getComponent().getClassName());
        ActivityController<MyRadioActivity> radioController = Robolectric.buildActivity(MyRadioActivity.class, entry).setup();
        MyRadioActivity radio = radioController.get();
        // Waits until no loading dialog is showing, so the page's station lookup has returned
        // before the first tap.
        TestBackend.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof com.evderel.widget.LoadingDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
        // Before applying, recording a program is refused with a toast.
        tap(radio, R.id.btn_recording_program);
        assertEquals("上传节目前请先开通播客！", ShadowToast.getTextOfLatestToast());
        tap(radio, R.id.btn_application_podcast);

        ApplicationPodcastActivity apply = open(ApplicationPodcastActivity.class, shadowOf(radio).getNextStartedActivity());
        TestBackend.pickPicture(apply, apply.findViewById(R.id.iv_upload_cover));
        TestBackend.type(apply, R.id.et_podcast_introduce, "聊聊恋爱");
        tap(apply, R.id.cb_agreement);
        // Commit without a podcast name is refused, and the assertion below checks that no station
        // row was written.
        tap(apply, R.id.btn_commit);
        assertEquals("请输入播客名！", ShadowToast.getTextOfLatestToast());
        assertNull(mStore.stations.get(me));
        TestBackend.type(apply, R.id.et_padcast_name, "恋爱电台");
        tap(apply, R.id.rb_podcast_psychology);
        tap(apply, R.id.btn_commit);
        // The apply screen finishes only after the backend accepted the application; bktype "2"
        // comes from the psychology choice.
        TestBackend.waitFor(apply::isFinishing);
        assertEquals("2", mStore.stations.get(me).get("bktype"));

        // Rows added straight into the Store; pausing and resuming the page makes it load them
        // again.
        Map<String, String> album = mStore.addAlbum(me, "初恋", "", "");
        mStore.addDraft(me, "周五直播", "", mStore.fileUrl("live.mp3"), "00:45:00", "20.5MB");
        radioController.pause().resume();
        TestBackend.waitFor(() -> radio.findViewById(R.id.tv_radio_name).getVisibility() == View.VISIBLE);
        assertEquals("恋爱电台", text(radio, R.id.tv_radio_name));
        assertEquals(View.GONE, radio.findViewById(R.id.ll_no_podcast).getVisibility());
        // The album and draft counts come from the one album and one draft added above.
        assertEquals("我的专辑（1)", text(radio, R.id.tv_my_album));
        assertEquals("草稿箱（1)", text(radio, R.id.tv_drafts));
        android.widget.GridView albums = (android.widget.GridView) radio.findViewById(R.id.gv_album);
        // Clicking the first album cell starts its album page with the album's id.
        albums.performItemClick(albums.getAdapter().getView(0, null, albums), 0, 0);
        assertEquals(album.get("id"), shadowOf(radio).getNextStartedActivity().getStringExtra("album_id"));
        ListView drafts = (ListView) radio.findViewById(R.id.lv_drafts);
        // A draft row opens the upload screen with type "3" and the draft's title filled in.
        drafts.performItemClick(row(drafts, 0), 0, 0);
        Intent upload = shadowOf(radio).getNextStartedActivity();
        assertEquals("3", upload.getStringExtra("type"));
        assertEquals("周五直播", upload.getStringExtra("program_name"));
        tap(radio, R.id.btn_new_album);
        assertEquals(CreateNewAlbumActivity.class.getName(), shadowOf(radio).getNextStartedActivity().getComponent().getClassName());

        // Picking a picture on the station header uploads it as a new station cover, so the stored
        // picture changes.
        String cover = mStore.stations.get(me).get("pic");
        TestBackend.pickPicture(radio, radio.findViewById(R.id.flt));
        assertNotEquals(cover, mStore.stations.get(me).get("pic"));
    }

    @Test
    public void podcasterCreatesAnAlbumAndUploadsAProgramIntoIt() throws Exception {
        String me = signUp();
        // Seeds a station and one older album, so the album created below is this user's second.
        mStore.addStation(me, "1", "恋爱电台", "聊聊恋爱", "");
        mStore.addAlbum(me, "旧专辑", "", "");
        CreateNewAlbumActivity create = Robolectric.setupActivity(CreateNewAlbumActivity.class);
        File cover = new File(mApp.getCacheDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // The cover bytes are arbitrary; only the upload of the picked file is checked,
            // through its success toast.
            out.write(new byte[]{4, 5, 6});
        }
        tap(create, R.id.iv_album_cover);
        // Takes the picker intent the page started and answers it with the cover file, as a
        // gallery app would.
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        waitForToast("上传成功");
        TestBackend.type(create, R.id.et_album_name, "初恋");
        TestBackend.type(create, R.id.et_album_info, "初恋的故事");
        tap(create, R.id.btn_commit);
        TestBackend.waitFor(create::isFinishing);
        // Index 1 is the new album, after the seeded one.
        Map<String, String> album = mStore.where(mStore.albums, "userid", me).get(1);
        assertEquals("初恋的故事", album.get("albinfo"));

        // Type "1" opens the upload screen for a new program; it then loads the user's albums into
        // a list.
        ActivityController<UploadProgramActivity> uploading = Robolectric.buildActivity(UploadProgramActivity.class,
                new Intent(mApp, UploadProgramActivity.class).putExtra("type", "1")).setup();
        UploadProgramActivity upload = uploading.get();
        TestBackend.waitFor(() -> upload.findViewById(R.id.ll_album).getVisibility() == View.VISIBLE);
        // the new album, second in the list, stays picked when the page comes back from the cover pick
        ListView albums = (ListView) upload.findViewById(R.id.lv_album);
        // Picks the second album; pause and resume below check that the choice survives the page
        // returning from the cover pick.
        albums.performItemClick(row(albums, 1), 1, 1);
        TestBackend.pickPicture(upload, upload.findViewById(R.id.iv_upload_cover));
        uploading.pause().resume();
        TestBackend.arrive();
        TestBackend.type(upload, R.id.et_program_name, "第一次约会");
        File audio = audioFile("date.mp3");
        tap(upload, R.id.btn_upload_file);
        pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        // The file picker is asked for audio only.
        assertEquals("audio/*", pick.getType());
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(audio)));
        // The file name switches to a server path containing "/files/" once the audio upload has
        // finished, so commit is not tapped before that.
        TestBackend.waitFor(() -> text(upload, R.id.tv_file_name).contains("/files/"));
        tap(upload, R.id.btn_commit);
        TestBackend.waitFor(upload::isFinishing);

        Map<String, String> program = mStore.where(mStore.programs, "albid", album.get("id")).get(0);
        assertEquals("第一次约会", program.get("btitle"));
        // The stored length comes from the 200000 ms registered for this file.
        assertEquals("00:03:20", program.get("longtime"));
        // Fetches the program's audio over HTTP and compares it byte for byte with the local file,
        // proving the uploaded file is what is served.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(program.get("video_url")).build())
                .execute().body().bytes();
        assertArrayEquals(java.nio.file.Files.readAllBytes(audio.toPath()), served);

        AlbumInfoActivity page = open(AlbumInfoActivity.class,
                new Intent(mApp, AlbumInfoActivity.class).putExtra("album_id", album.get("id")));
        // One second of looper time lets the page's delayed loading run.
        idle(1);
        ListView programs = (ListView) page.findViewById(R.id.lv_program);
        TestBackend.waitFor(() -> rows(programs) == 1);
        assertEquals("第一次约会", ((TextView) row(programs, 0).findViewById(R.id.tv_program_name)).getText().toString());
        assertEquals("节目（1）", text(page, R.id.tv_program_number));
        assertEquals("初恋", text(page, R.id.tv_album_name));
        // the load-more footer row opens nothing
        shadowOf(page).clearNextStartedActivities();
        programs.performItemClick(row(programs, 1), 1, 1);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void listenerPlaysLikesOnceAndComments() throws Exception {
        // The host is signed up first and the listener second, so the listener is the current user
        // on every page below.
        Map<String, String> program = program(signUp(), "第一期");
        String listener = signUp();
        AlbumInfoActivity page = open(AlbumInfoActivity.class,
                new Intent(mApp, AlbumInfoActivity.class).putExtra("album_id", program.get("albid")));
        // The album page asks for the music service, which the player screen plays through.
        runStartedService(MusicService.class);
        idle(1);
        ListView programs = (ListView) page.findViewById(R.id.lv_program);
        TestBackend.waitFor(() -> rows(programs) == 1);
        programs.performItemClick(row(programs, 0), 0, 0);

        ProgramPlayingActivity player = open(ProgramPlayingActivity.class, shadowOf(page).getNextStartedActivity());
        TestBackend.waitFor(() -> "夜话".equals(text(player, R.id.tv_name)));
        // The service's player is static, so the test can read it without holding the service.
        TestBackend.waitFor(() -> MusicService.player.isPlaying());
        // The player streams the program's video_url.
        assertEquals(DataSource.toDataSource(program.get("video_url")), shadowOf(MusicService.player).getDataSource());
        assertEquals("00:03:20", text(player, R.id.tv_sum_time));
        // the pages: the program playing, and its host, whom the listener follows
        TestBackend.waitFor(() -> "第一期".equals(text(player, R.id.tv_program_name)));
        TestBackend.waitFor(() -> "粉丝0".equals(text(player, R.id.tv_fans)));
        tap(player, R.id.btn_follow);
        TestBackend.waitFor(() -> "取消关注".equals(text(player, R.id.btn_follow)));
        // The follow reached the backend, not only the button text.
        assertTrue(mStore.follows(listener, program.get("userid")));

        tap(player, R.id.flt_praise);
        waitForToast("点赞成功");
        // A second like is refused, and the Store still holds exactly one like for this program.
        tap(player, R.id.flt_praise);
        waitForToast("您已经点过赞了");
        assertEquals(1, Store.count(mStore.programLikes, program.get("id")));

        // Opens the comment screen from the player and posts one comment as the listener.
        tap(player, R.id.flt_common);
        CommonActivity comments = open(CommonActivity.class, shadowOf(player).getNextStartedActivity());
        idle(1);
        TestBackend.type(comments, R.id.et_common, "很好听");
        tap(comments, R.id.iv_common_send);
        ListView list = (ListView) comments.findViewById(R.id.lv_common);
        TestBackend.waitFor(() -> rows(list) == 1);
        View comment = row(list, 0);
        assertEquals("很好听", ((TextView) comment.findViewById(R.id.tv_common_content)).getText().toString());
        assertEquals(listener, mStore.where(mStore.programComments, "did", program.get("id")).get(0).get("userid"));
        // Liking the comment updates its count in the same row view.
        tap(comment, R.id.tv_common_zan);
        TestBackend.waitFor(() -> "1".equals(((TextView) comment.findViewById(R.id.tv_common_zan)).getText().toString()));

        // A freshly opened album page shows the one comment and the one listen recorded while
        // playing.
        AlbumInfoActivity again = open(AlbumInfoActivity.class,
                new Intent(mApp, AlbumInfoActivity.class).putExtra("album_id", program.get("albid")));
        idle(1);
        ListView programsAgain = (ListView) again.findViewById(R.id.lv_program);
        TestBackend.waitFor(() -> rows(programsAgain) == 1);
        View row = row(programsAgain, 0);
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_program_common)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_listen_number)).getText().toString());
    }

    @Test
    public void minimisedPlayerGoesToTheFloatingWindowAndBack() throws Exception {
        Map<String, String> program = program(signUp(), "第二期");
        signUp();
        // The player is opened directly here, so the music service is started by hand and then
        // built.
        mApp.startService(new Intent(mApp, MusicService.class));
        runStartedService(MusicService.class);
        ProgramPlayingActivity player = open(ProgramPlayingActivity.class, new Intent(mApp, ProgramPlayingActivity.class)
                .putExtra("program_id", program.get("id")).putExtra("type", "2"));
        TestBackend.waitFor(() -> MusicService.player.isPlaying());
        // With overlay drawing allowed, leaving the player by back hands playback to the floating
        // window.
        ShadowSettings.setCanDrawOverlays(true);
        // Back finishes the player while the music keeps playing in the service.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
        runStartedService(FloatWindowService.class);
        // The floating window is the last view added to the window manager.
        View window = windows().get(windows().size() - 1);
        assertEquals(mApp.getString(R.string.float_window_playing), ((TextView) window).getText().toString());
        // Clicking the floating window starts the player again with type "1" and the same program
        // id.
        window.performClick();

        Intent back = shadowOf(mApp).getNextStartedActivity();
        assertEquals("1", back.getStringExtra("type"));
        assertEquals(program.get("id"), back.getStringExtra("program_id"));
        // The position is taken before reopening; a later one not smaller shows playback continued
        // rather than restarting.
        int position = MusicService.player.getCurrentPosition();
        ProgramPlayingActivity reopened = open(ProgramPlayingActivity.class, back);
        TestBackend.waitFor(() -> "夜话".equals(text(reopened, R.id.tv_name)));
        assertTrue(MusicService.player.isPlaying());
        assertTrue(MusicService.player.getCurrentPosition() >= position);
        // Reopening the player removes the floating window.
        assertFalse(windows().contains(window));
    }

    @Test
    public void uploadFromAnAlbumGoesIntoThatAlbum() throws Exception {
        String me = signUp();
        // The first album gets one program from the helper; the second is added empty.
        Map<String, String> first = mStore.byId(mStore.albums, program(me, "旧节目").get("albid"));
        Map<String, String> second = mStore.addAlbum(me, "第二张", "", "");
        AlbumInfoActivity page = open(AlbumInfoActivity.class,
                new Intent(mApp, AlbumInfoActivity.class).putExtra("album_id", second.get("id")));
        idle(1);
        TestBackend.waitFor(() -> "第二张".equals(text(page, R.id.tv_album_name)));
        // A new program started from an album page opens the upload screen with that album already
        // chosen and its name shown.
        tap(page, R.id.btn_new_program);
        UploadProgramActivity upload = open(UploadProgramActivity.class, shadowOf(page).getNextStartedActivity());
        assertEquals("第二张", text(upload, R.id.tv_not_create_album));
        TestBackend.pickPicture(upload, upload.findViewById(R.id.iv_upload_cover));
        TestBackend.type(upload, R.id.et_program_name, "新节目");
        tap(upload, R.id.btn_upload_file);
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(audioFile("new.mp3"))));
        TestBackend.waitFor(() -> text(upload, R.id.tv_file_name).contains("/files/"));
        tap(upload, R.id.btn_commit);
        TestBackend.waitFor(upload::isFinishing);

        assertEquals("新节目", mStore.where(mStore.programs, "albid", second.get("id")).get(0).get("btitle"));
        // The first album still has only its original program, so the upload went only into the
        // second album.
        assertEquals(1, mStore.where(mStore.programs, "albid", first.get("id")).size());
    }

    @Test
    public void draftSubmittedIntoAnAlbumLeavesTheDrafts() throws Exception {
        String me = signUp();
        // The album already holds one program, so the submitted draft becomes its second.
        Map<String, String> album = mStore.byId(mStore.albums, program(me, "旧节目").get("albid"));
        // what an FM live hosted with "save audio" on leaves when it ends
        Map<String, String> draft = mStore.addDraft(me, "周五直播", "", mStore.fileUrl("live.mp3"), "00:45:00", "20.5MB");
        DraftsActivity drafts = Robolectric.setupActivity(DraftsActivity.class);
        idle(1);
        ListView list = (ListView) drafts.findViewById(R.id.lv_draft);
        // Waits for the draft list to load; the size shown is the one stored with the draft.
        TestBackend.waitFor(() -> rows(list) == 1);
        View row = row(list, 0);
        assertEquals("20.5MB", ((TextView) row.findViewById(R.id.tv_file_size)).getText().toString());
        tap(row, R.id.rlt_upload_draft);

        UploadProgramActivity upload = open(UploadProgramActivity.class, shadowOf(drafts).getNextStartedActivity());
        // The upload screen is filled from the draft, so commit is tapped without picking a cover
        // or a file.
        assertEquals("周五直播", text(upload, R.id.tv_program_name));
        TestBackend.waitFor(() -> upload.findViewById(R.id.ll_album).getVisibility() == View.VISIBLE);
        tap(upload, R.id.btn_commit);
        TestBackend.waitFor(upload::isFinishing);

        // Submitting removes the draft and creates a program that keeps the draft's audio URL.
        assertNull(mStore.byId(mStore.drafts, draft.get("id")));
        Map<String, String> program = mStore.where(mStore.programs, "albid", album.get("id")).get(1);
        assertEquals("周五直播", program.get("btitle"));
        assertEquals(mStore.fileUrl("live.mp3"), program.get("video_url"));
    }

    @Test
    public void downloadedProgramPlaysInLocalPlay() throws Exception {
        // The download folder under external storage that the local play screen is given a file
        // from.
        File folder = new File(Environment.getExternalStorageDirectory(), "queqiaozl/FMDownload");
        folder.mkdirs();
        File file = new File(folder, "第一期.mp3");
        java.nio.file.Files.copy(audioFile("download.mp3").toPath(), file.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The copy has a new path, so it is registered again under both forms.
        knowAudio(file.getPath());
        knowAudio(Uri.fromFile(file).toString());
        ActivityController<LocalPlayActivity> controller = Robolectric.buildActivity(LocalPlayActivity.class,
                new Intent(mApp, LocalPlayActivity.class).putExtra("file_path", file.getPath())
                        .putExtra("file_name", file.getName())).setup();
        LocalPlayActivity play = controller.get();
        assertEquals("第一期", text(play, R.id.tv_name));
        // 200000 ms shows as "03:20" in minutes and seconds.
        assertEquals("03:20", text(play, R.id.tv_long_time));
        idle(2);
        // After two seconds of looper time, the playing time has moved off "00:00".
        TestBackend.waitFor(() -> !"00:00".equals(text(play, R.id.tv_playing_time)));

        tap(play, R.id.iv_play_pause);
        // Pausing switches the button to the play icon.
        assertEquals(R.mipmap.play, shadowOf(((android.widget.ImageView) play.findViewById(R.id.iv_play_pause))
                .getDrawable()).getCreatedFromResId());
        // Takes the activity down so its playback ends with the test.
        controller.pause().stop().destroy();
    }

    /**
     * Opens the player for one program with type "2" and waits until it plays. The music service
     * must already be running.
     */
    private ProgramPlayingActivity player(Map<String, String> program) {
        ProgramPlayingActivity player = open(ProgramPlayingActivity.class, new Intent(mApp, ProgramPlayingActivity.class)
                .putExtra("program_id", program.get("id")).putExtra("type", "2"));
        TestBackend.waitFor(() -> MusicService.player.isPlaying());
        return player;
    }

    @Test
    public void playerPausesSeeksAndGoesThroughThePlaylist() throws Exception {
        String host = signUp();
        Map<String, String> first = program(host, "第一期");
        Map<String, String> album = mStore.byId(mStore.albums, first.get("albid"));
        // The second program gets its own audio, so which program is playing can be told apart by
        // data source.
        String audio = "audio-test-" + mStore.nextId() + ".mp3";
        mStore.files.put(audio, "audio 2".getBytes());
        knowAudio(mStore.fileUrl(audio));
        Map<String, String> second = mStore.addProgram(album, "第二期", "", mStore.fileUrl(audio), "00:03:20", "0.1MB");
        // the podcaster's album page shows the newest first, each under its own number
        AlbumInfoActivity page = open(AlbumInfoActivity.class,
                new Intent(mApp, AlbumInfoActivity.class).putExtra("album_id", album.get("id")));
        idle(1);
        ListView programs = (ListView) page.findViewById(R.id.lv_program);
        TestBackend.waitFor(() -> rows(programs) == 2);
        // The album page lists the newest program first, each with its own number.
        assertEquals("第二期", ((TextView) row(programs, 0).findViewById(R.id.tv_program_name)).getText().toString());
        assertEquals("No.2", ((TextView) row(programs, 0).findViewById(R.id.tv_sort)).getText().toString());
        assertEquals("No.1", ((TextView) row(programs, 1).findViewById(R.id.tv_sort)).getText().toString());
        // Switches to a new listener before playing.
        signUp();
        mApp.startService(new Intent(mApp, MusicService.class));
        runStartedService(MusicService.class);
        ProgramPlayingActivity player = player(first);

        // Pause toggles playback off and then on again.
        tap(player, R.id.iv_pause);
        TestBackend.waitFor(() -> !MusicService.player.isPlaying());
        tap(player, R.id.iv_pause);
        TestBackend.waitFor(() -> MusicService.player.isPlaying());
        android.widget.SeekBar seek = (android.widget.SeekBar) player.findViewById(R.id.seek_bar);
        android.widget.SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        // Drags the seek bar to 50. The asserted "01:40" means the bar is in percent of 03:20: 50%
        // of 200000 ms is 100000 ms, which the player then reaches.
        drag.onStartTrackingTouch(seek);
        drag.onProgressChanged(seek, 50, true);
        drag.onStopTrackingTouch(seek);
        assertEquals("01:40", text(player, R.id.tv_played_time));
        TestBackend.waitFor(() -> MusicService.player.getCurrentPosition() >= 100000);

        tap(player, R.id.rlt_program_list);
        // The playlist popup lists oldest first, so row 1 is "No.2 第二期"; clicking it plays the
        // second program.
        ListView playlist = (ListView) shadowOf(mApp).getLatestPopupWindow().getContentView().findViewById(R.id.lv_program);
        assertEquals(2, playlist.getAdapter().getCount());
        assertEquals("No.2 第二期", ((TextView) row(playlist, 1).findViewById(R.id.tv_program_name)).getText().toString());
        playlist.performItemClick(row(playlist, 1), 1, 1);
        TestBackend.waitFor(() -> DataSource.toDataSource(second.get("video_url"))
                .equals(shadowOf(MusicService.player).getDataSource()));
        // Next from the last program wraps around to the first, and the playing program's id is
        // saved in shared preferences.
        tap(player, R.id.iv_next);
        TestBackend.waitFor(() -> DataSource.toDataSource(first.get("video_url"))
                .equals(shadowOf(MusicService.player).getDataSource()));
        assertEquals(first.get("id"), SharedPrefUtil.getString(mApp, "program_id", null));

        tap(player, R.id.iv_share);
        // Sharing to chat starts a chooser; the wrapped intent carries the title and a link ending
        // in this program's id.
        tap(shadowOf(mApp).getLatestPopupWindow().getContentView(), R.id.ll_share_we_chat);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("program.html?did=" + first.get("id")));
        assertEquals("第一期", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // with the list reversed, next still goes to the neighbour of what plays
        tap(player, R.id.rlt_program_list);
        // Reverses the playlist order; next from the first program then goes to the second, the
        // neighbour of what plays.
        tap(shadowOf(mApp).getLatestPopupWindow().getContentView(), R.id.iv_positive_reverse);
        tap(player, R.id.iv_next);
        TestBackend.waitFor(() -> DataSource.toDataSource(second.get("video_url"))
                .equals(shadowOf(MusicService.player).getDataSource()));
    }

    @Test
    public void giftToTheHostCostsTheListenersCoins() throws Exception {
        String host = signUp();
        Map<String, String> program = program(host, "第一期");
        String me = signUp();
        // Gives the listener 1000 coins to spend.
        mStore.user(me).put("qqbi", "1000");
        mApp.startService(new Intent(mApp, MusicService.class));
        runStartedService(MusicService.class);
        ProgramPlayingActivity player = player(program);
        // Waits until the player's page indicator has two dots, meaning both pages are loaded.
        TestBackend.waitFor(() -> player.findViewById(R.id.ll_indicator) != null
                && ((ViewGroup) player.findViewById(R.id.ll_indicator)).getChildCount() == 2);

        tap(player, R.id.rlt_reward);
        View popup = shadowOf(mApp).getLatestPopupWindow().getContentView();
        // The gift popup shows the listener's balance once it is loaded.
        TestBackend.waitFor(() -> "1000".equals(((TextView) popup.findViewById(R.id.queqiaobicount)).getText().toString()));
        android.support.v7.widget.RecyclerView gifts =
                (android.support.v7.widget.RecyclerView) popup.findViewById(R.id.rv_popupwindow_userinfo);
        TestBackend.waitFor(() -> gifts.getAdapter() != null);
        // Measures and lays out the list by hand so it creates view holders; without a layout,
        // position 0 has no holder to tap.
        gifts.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        gifts.layout(0, 0, 1000, 1000);
        tap(gifts.findViewHolderForAdapterPosition(0).itemView, R.id.iv_gift);
        // Picks the first gift, raises the count from 1 to 2, and sends.
        tap(popup, R.id.tv_addgiftcount);
        tap(popup, R.id.tv_sendgift);
        waitForToast("赠送成功");
        int price = Integer.parseInt(mStore.gifts.get(0).get("qqbi"));
        // Costs twice the gift's price: with a price of 10, 1000 becomes 980.
        assertEquals(1000 - 2 * price, mStore.coins(me));
        Map<String, String> sent = mStore.giftsSent.get(mStore.giftsSent.size() - 1);
        assertEquals(host, sent.get("buserid"));
        assertEquals("2", sent.get("num"));

        // With zero coins, sending is refused with a toast and the balance stays 0.
        mStore.user(me).put("qqbi", "0");
        TestBackend.sendFirstGift(player.findViewById(R.id.rlt_reward), player);
        waitForToast("鹊桥币不足");
        assertEquals(0, mStore.coins(me));
    }

    @Test
    public void myAlbumsListsTheAlbumsAndALongPressDeletesOne() throws Exception {
        String me = signUp();
        // Adds one empty album, then a second one holding a program, which is the one deleted
        // below.
        Map<String, String> kept = mStore.addAlbum(me, "留下", "", "");
        Map<String, String> gone = mStore.byId(mStore.albums, program(me, "第一期").get("albid"));
        // Another user's album must not appear; signUp switched the current user, so it is set
        // back.
        mStore.addAlbum(signUp(), "别人的", "", "");
        EvdeRelApp.setUserId(Integer.parseInt(me));
        com.evderel.view.activity.MyAlbumActivity albums = Robolectric.setupActivity(com.evderel.view.activity.MyAlbumActivity.class);
        idle(1);
        android.widget.GridView grid = (android.widget.GridView) albums.findViewById(R.id.gv_album);
        TestBackend.waitFor(() -> grid.getAdapter().getCount() == 2);
        View cell = grid.getAdapter().getView(1, null, grid);
        // The second cell shows its program count of one.
        assertEquals("节目1", ((TextView) cell.findViewById(R.id.tv_podcast_describe)).getText().toString());

        grid.getOnItemLongClickListener().onItemLongClick(grid, cell, 1, 1);
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // the view labelled 确定 (tv_cancel) deletes
        assertEquals("确定", ((TextView) confirm.getWindow().findViewById(R.id.tv_cancel)).getText().toString());
        // Confirming deletes the album together with its program, and the grid shrinks to the kept
        // album.
        tap(confirm.getWindow().getDecorView(), R.id.tv_cancel);
        TestBackend.waitFor(() -> grid.getAdapter().getCount() == 1);
        assertNull(mStore.byId(mStore.albums, gone.get("id")));
        assertTrue(mStore.where(mStore.programs, "albid", gone.get("id")).isEmpty());
        assertEquals(kept.get("albname"), ((TextView) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.tv_podcast_name)).getText().toString());
    }

}
