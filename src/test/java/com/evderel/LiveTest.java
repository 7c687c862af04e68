/*
 * Exercises the live-video flows under Robolectric: applying for an event live, starting one from
 * an approved event, watching it as a second user, and the room's chat, like, follow, report,
 * gifts, ranking and reminder. Tests log in fresh users through TestBackend and seed or approve
 * events directly in the shared Store. They then follow the app from screen to screen, taking each
 * started Intent and building its activity with open. Changing the logged-in user part-way, by
 * calling login again or EvdeRelApp.setUserId, lets one test act as both host and viewer while
 * earlier activities stay alive. Results are checked on screen and by reading Store rows back.
 */
package com.evderel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evderel.activity.live.event.ApplyEventLiveActivity;
import com.evderel.activity.live.event.ChooseEventLiveActivity;
import com.evderel.activity.live.event.StartEventLiveActivity;
import com.evderel.activity.live.vertical.ReportActivity;
import com.evderel.activity.live.vertical.VerticalLiveActivity;
import com.evderel.activity.main.MainActivity;
import com.evderel.activity.main.PhoneLiveActivity;
import com.evderel.activity.message.MessageDeailActivity;
import com.evderel.activity.pusher.EndPusherActivity;
import com.evderel.activity.pusher.StartPusherActivity;
import com.evderel.activity.user.UserInfoActivity;
import com.evderel.http.Http;
import com.evderel.http.api.LiveAPI;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live video: event lives applied for and started, the host's camera live, the viewer's room. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /**
     * The Robolectric application, used for permission grants, popup lookups and building Intents.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private Store mStore;

    @Before
    public void setUp() {
        mStore = TestBackend.server().store;
        // Grants the storage permission before every test, so the shadow application already holds
        // it whenever the picture flows ask.
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Signs up a new single and logs in as it on the login screen; its user id. */
    private String login() throws IOException {
        // Each call registers a new phone with sex 1 and logs in as it, so a second call adds
        // another user and switches the session; the id is read back from the Store by mobile.
        String phone = TestBackend.newPhone();
        TestBackend.registerSingle(phone, "secret1", 1);
        TestBackend.login(phone, "secret1");
        return mStore.userByMobile(phone).get("userid");
    }

    /** An event live application of the user's, passed by the operators; its id. */
    private String passedEvent(String userid, String title) {
        // The row is inserted with nstate "0" and empty pictures and then passed through
        // approveEvent; the id is returned as a string, which callers parse to an int for extras
        // and API calls.
        String id = String.valueOf(mStore.events.size() + 1);
        mStore.events.add(Store.row("id", id, "userid", userid, "atitle", title, "ncontent", "about " + title,
                "spname", "", "apic", "", "licence_pic", "", "nstate", "0", "end_date", ""));
        mStore.approveEvent(id, "2030-01-01 10:00");
        return id;
    }

    /** The screen that the activity started last, started as the app would. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Takes the next started Intent and checks its target before building, so a wrong
        // navigation fails here with both class names; each call consumes that Intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Same as the activity overload, but looks the view up under any view, such as a list row.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the licence picture and picks a file from the phone (it isn't cropped); waits for its upload. */
    private void pickLicence(Activity screen) throws IOException {
        screen.findViewById(R.id.iv_add_yyzz).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Picks the album entry of the chooser dialog by its visible text.
        TestBackend.find(chooser.getWindow().getDecorView(), TextView.class, "从手机相册选择").performClick();
        // A three-byte file in the cache directory stands in as the picked image.
        File photo = new File(mApp.getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Toasts are cleared before the result is delivered, so the awaited upload toast can only
        // come from this upload.
        ShadowToast.reset();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Answers the pending startActivityForResult call with RESULT_OK and the file's Uri, as a
        // gallery would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestBackend.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static ChooseEventLiveActivity myEventLives() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rb_mine).performClick();
        // Idling after the tab click lets the mine page attach before its event-live entry is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_mine_event_live).performClick();
        return open(main, ChooseEventLiveActivity.class);
    }

    @Test
    public void anEventLiveAppliedForWaitsForReviewAndNeedsATitle() throws Exception {
        String me = login();
        ChooseEventLiveActivity choose = myEventLives();
        choose.findViewById(R.id.ll_apply_new_event_live).performClick();
        ApplyEventLiveActivity apply = open(choose, ApplyEventLiveActivity.class);
        // The choose screen finishes once it opens the apply screen.
        assertTrue(choose.isFinishing());
        // no passed application yet, so the licence is asked for
        TestBackend.waitFor(() -> apply.findViewById(R.id.ll_comnapy_info).getVisibility() == View.VISIBLE);

        TestBackend.pickPicture(apply, apply.findViewById(R.id.iv_add_cover));
        pickLicence(apply);
        TestBackend.type(apply, R.id.et_event_introduction, "相亲大会现场");
        TestBackend.type(apply, R.id.et_event_sponsor, "良缘会所");
        apply.findViewById(R.id.btn_submit_apply).performClick();
        // Without a title, submit must bring the data-error toast and leave no event row for me.
        TestBackend.waitFor(() -> "数据错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mStore.where(mStore.events, "userid", me).isEmpty());

        TestBackend.type(apply, R.id.et_event_title, "周末相亲会");
        apply.findViewById(R.id.btn_submit_apply).performClick();
        TestBackend.waitFor(apply::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        Map<String, String> event = mStore.where(mStore.events, "userid", me).get(0);
        // Both pictures must have been uploaded, so the stored URLs start with the Store's
        // baseUrl.
        assertTrue(event.get("apic").startsWith(mStore.baseUrl) && event.get("licence_pic").startsWith(mStore.baseUrl));

        ChooseEventLiveActivity again = myEventLives();
        ListView list = (ListView) again.findViewById(R.id.lv_eventlive_list);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("周末相亲会", text(row, R.id.tv_live_title));
        // The new application is listed with the pending-review label, and next only shows the
        // waiting toast.
        assertEquals("审核中...", text(row, R.id.tv_shenhe));
        again.findViewById(R.id.btn_next).performClick();
        assertEquals("审核中，请耐心等候", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPassedEventLiveIsWatchedAndEndsWithItsViewerAndLike() throws Exception {
        String host = login();
        // nanoTime makes the title unique, so this test's live can be found among lives left in
        // the shared Store.
        String title = "live" + System.nanoTime();
        passedEvent(host, title);
        ChooseEventLiveActivity choose = Robolectric.setupActivity(ChooseEventLiveActivity.class);
        ListView events = (ListView) choose.findViewById(R.id.lv_eventlive_list);
        TestBackend.waitFor(() -> events.getAdapter().getCount() == 1);
        assertEquals("通过", text(events.getAdapter().getView(0, null, events), R.id.tv_shenhe));
        choose.findViewById(R.id.btn_next).performClick();
        StartEventLiveActivity start = open(choose, StartEventLiveActivity.class);
        // The start screen finishes itself and opens the pusher, whose tv_id must show the host's
        // id.
        TestBackend.waitFor(start::isFinishing);
        StartPusherActivity pusher = open(start, StartPusherActivity.class);
        TestBackend.waitFor(() -> host.equals(text(pusher, R.id.tv_id)));

        // another user finds it among the phone lives and opens its room
        String viewer = login();
        ActivityController<PhoneLiveActivity> shown = Robolectric.buildActivity(PhoneLiveActivity.class,
                new Intent(mApp, PhoneLiveActivity.class).putExtra("hot", "1")).setup();
        PhoneLiveActivity lives = shown.get();
        ListView list = (ListView) lives.findViewById(R.id.lv_phone_live);
        TestBackend.waitFor(() -> position(list, title) >= 0);
        // The row is located by title because the list can hold other lives; it is clicked with id
        // 0.
        int position = position(list, title);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        VerticalLiveActivity room = open(lives, VerticalLiveActivity.class);
        String hostName = mStore.user(host).get("username");
        TestBackend.waitFor(() -> hostName.equals(text(room, R.id.tv_name_verticallive)));

        room.findViewById(R.id.img_message).performClick();
        TestBackend.type(room, R.id.edit_text, "主播好");
        room.findViewById(R.id.tv_send).performClick();
        TestBackend.waitFor(() -> said(pusher, "主播好")); // the host's list takes it on the UI thread

        room.findViewById(R.id.img_thumbup).performClick();
        // The like button's drawable must come from the zan_yes resource.
        TestBackend.waitFor(() -> R.mipmap.zan_yes == shadowOf(((ImageView) room.findViewById(R.id.img_thumbup))
                .getDrawable()).getCreatedFromResId());
        room.findViewById(R.id.tv_attention_verticallive).performClick();
        TestBackend.waitFor(() -> "取消关注".equals(text(room, R.id.tv_attention_verticallive)));
        assertTrue(mStore.follows(viewer, host));
        // a private message goes to the host's chat account
        room.findViewById(R.id.iv_message_live).performClick();
        // The chat Intent's hxid must be the host's uuid.
        Intent chat = shadowOf(room).getNextStartedActivity();
        assertEquals(MessageDeailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(mStore.user(host).get("uuid"), chat.getStringExtra("hxid"));

        room.findViewById(R.id.iv_report).performClick();
        ReportActivity report = open(room, ReportActivity.class);
        // The radio button is found by its label, and the last report row must carry that label as
        // report_type.
        TestBackend.find(report.findViewById(R.id.rg_report_reason), RadioButton.class, "广告欺诈").performClick();
        report.findViewById(R.id.tv_report_submit).performClick();
        TestBackend.waitFor(report::isFinishing);
        assertEquals("广告欺诈", mStore.reports.get(mStore.reports.size() - 1).get("report_type"));

        // a gift needs coins
        PopupWindow gifts = TestBackend.sendFirstGift(room.findViewById(R.id.img_sendgif), room);
        TestBackend.waitFor(() -> !gifts.isShowing());
        assertEquals("鹊桥币不足", ShadowToast.getTextOfLatestToast());

        // the host ends the live
        EvdeRelApp.setUserId(Integer.parseInt(host));
        pusher.findViewById(R.id.iv_back).performClick();
        // The back button asks for confirmation in a popup, and tv_queding confirms it.
        shadowOf(mApp).getLatestPopupWindow().getContentView().findViewById(R.id.tv_queding).performClick();
        TestBackend.waitFor(pusher::isFinishing);
        EndPusherActivity end = open(pusher, EndPusherActivity.class);
        // The end screen counts the one viewer and the one like, and no coins, because the only
        // gift was refused.
        assertEquals("1", text(end, R.id.tv_look_number));
        assertEquals("1", text(end, R.id.tv_love));
        assertEquals("0", text(end, R.id.tv_qqb_number));

        // After a pause and resume, the list must no longer hold the ended live's title.
        shown.pause().resume();
        TestBackend.waitFor(() -> position(list, title) < 0);
    }

    @Test
    public void aStartedLiveShowsOnTheRecommendPageAndOpensItsRoom() throws Exception {
        String host = login();
        String title = "live" + System.nanoTime(), aid = passedEvent(host, title);
        StartEventLiveActivity start = Robolectric.buildActivity(StartEventLiveActivity.class,
                new Intent(mApp, StartEventLiveActivity.class).putExtra("aid", Integer.parseInt(aid))).setup().get();
        TestBackend.waitFor(start::isFinishing);
        open(start, StartPusherActivity.class);
        String vid = mStore.where(mStore.lives, "aid", aid).get(0).get("id");

        // another user's home tab lists it, newest first, among the event lives and the phones' lives
        login();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        GridView events = (GridView) main.findViewById(R.id.gv_matchlive_recommend);
        GridView phones = (GridView) main.findViewById(R.id.gv_phonelive_recommend);
        TestBackend.waitFor(() -> events.getAdapter() != null && events.getAdapter().getCount() > 0);
        assertEquals(title, text(events.getAdapter().getView(0, null, events), R.id.tv_headline_phonelive));
        // The phone-live grid's first row shows the event's ncontent, "about " plus the title.
        assertEquals("about " + title, text(phones.getAdapter().getView(0, null, phones), R.id.tv_topic));
        phones.performItemClick(phones.getAdapter().getView(0, null, phones), 0, 0);
        // Clicking that row must pass the live's id as liveId.
        assertEquals(vid, shadowOf(main).getNextStartedActivity().getStringExtra("liveId"));
        events.performItemClick(events.getAdapter().getView(0, null, events), 0, 0);
        VerticalLiveActivity room = open(main, VerticalLiveActivity.class);
        TestBackend.waitFor(() -> mStore.user(host).get("username").equals(text(room, R.id.tv_name_verticallive)));
    }

    @Test
    public void giftsRankTheirGiversAndTheHostsPageKeepsTheReminder() throws Exception {
        String host = login();
        String aid = passedEvent(host, "live" + System.nanoTime());
        // The vid comes from a synchronous execute call on LiveAPI, so no pusher screen is opened
        // for this live.
        String vid = Http.getInstance().create(LiveAPI.class).eventLiveInfo(Integer.parseInt(host), Integer.parseInt(aid))
                .execute().body().getVid();
        String viewer = login();
        // 1000 coins let the first gift succeed; the check below expects 1000 minus the first
        // gift's price.
        mStore.user(viewer).put("qqbi", "1000");
        VerticalLiveActivity room = Robolectric.buildActivity(VerticalLiveActivity.class,
                new Intent(mApp, VerticalLiveActivity.class).putExtra("liveId", vid)).setup().get();
        TestBackend.waitFor(() -> !text(room, R.id.tv_name_verticallive).isEmpty());

        PopupWindow gifts = TestBackend.sendFirstGift(room.findViewById(R.id.img_sendgif), room);
        TestBackend.waitFor(() -> !gifts.isShowing());
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        int price = Integer.parseInt(mStore.gifts.get(0).get("qqbi"));
        assertEquals(1000 - price, mStore.coins(viewer));

        // the top givers load with the viewers, every 30 s
        RecyclerView givers = (RecyclerView) room.findViewById(R.id.recyclerView);
        // Idling 31 s of main-looper time passes one 30 s refresh, after which the givers list
        // must hold exactly the viewer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        TestBackend.waitFor(() -> givers.getAdapter() != null && givers.getAdapter().getItemCount() == 1);
        // The list is measured and laid out by hand at 1000 by 100 px, so
        // findViewHolderForAdapterPosition has a child to return.
        givers.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        givers.layout(0, 0, 1000, 100);
        givers.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent profile = shadowOf(room).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // Clicking the giver opens that giver's profile, and the viewer count reads "1".
        assertEquals(viewer, profile.getStringExtra("userid"));
        assertEquals("1", text(room, R.id.tv_numoflook_verticallive));

        // the host's page, a swipe away
        ((ViewPager) room.findViewById(R.id.vp_vertical_live)).setCurrentItem(1);
        // Idling after the swipe lets the host's page attach before its name is checked.
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.waitFor(() -> mStore.user(host).get("username").equals(text(room, R.id.tv_zhuboname)));
        room.findViewById(R.id.iv_remind).performClick();
        // The last liveReminds row must start with the viewer's id, and the switch must show the
        // open-toggle drawable.
        TestBackend.waitFor(() -> mStore.liveReminds.size() > 0
                && viewer.equals(mStore.liveReminds.get(mStore.liveReminds.size() - 1)[0]));
        assertEquals(R.mipmap.btn_toggle_open,
                shadowOf(((ImageView) room.findViewById(R.id.iv_remind)).getDrawable()).getCreatedFromResId());
    }

    private static int position(ListView list, String title) {
        // Builds each row with getView and compares its tv_title; returns -1 when absent, so the
        // tests use it to wait both for a live to appear and for it to leave.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(text(list.getAdapter().getView(i, null, list), R.id.tv_title))) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the host's chat lists the text. */
    private static boolean said(StartPusherActivity pusher, String text) {
        // Reads the pusher's messagelist directly and casts every body to a text body, so a
        // message of any other kind would throw a ClassCastException.
        for (EMMessage message : pusher.messagelist) {
            if (text.equals(((EMTextMessageBody) message.getBody()).getMessage())) {
                return true;
            }
        }
        return false;
    }
}
