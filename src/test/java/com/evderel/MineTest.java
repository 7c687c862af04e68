/*
 * Robolectric tests for the mine tab and the screens it leads to, each run as a freshly registered
 * user whose id setUp puts into EvdeRelApp without the login screen. The tests walk the app as a
 * user would: they tap views, take the started intent with open() and set that screen up, and hand
 * results back with receiveResult where the real flow returns to its caller. Checks go both to the
 * views and to the Store's rows (user fields, photos, videos, files, follows) the screens should
 * write. open() takes the started intent off the queue, so a tap that starts a screen is followed
 * by one open() or getNextStartedActivity before the next such tap.
 */
package com.evderel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evderel.activity.main.MainActivity;
import com.evderel.activity.mine.AttentionMineActivity;
import com.evderel.activity.mine.ChangeVideoActivity;
import com.evderel.activity.mine.InviteCodeMineActivity;
import com.evderel.activity.mine.MyDownLoadActivity;
import com.evderel.activity.mine.PhotoInfoActivity;
import com.evderel.activity.mine.PlayVideoActivity;
import com.evderel.activity.mine.RecordActivity;
import com.evderel.activity.mine.UserInfoMineActivity;
import com.evderel.activity.mine.VideoMineActivity;
import com.evderel.activity.mine.userinfo.AddressActivity;
import com.evderel.activity.mine.userinfo.SignRuleActivity;
import com.evderel.activity.mine.userinfo.UserInfoStandardActivity;
import com.evderel.activity.mine.userinfo.UserNameActivity;
import com.evderel.activity.user.UserInfoActivity;
import com.evderel.util.SharedPrefUtil;
import com.evderel.view.activity.LocalPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab and my info: summary, fields, partner criteria, photos, labels. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * The backend store, read by me(), myPhotos() and myVideos() and written to set up coins and
     * gifts.
     */
    private Store mStore;
    /**
     * The registered user's id as a decimal string, the key used for every Store lookup in this
     * class.
     */
    private String mUserid;

    /**
     * Each test gets its own user, so Store filters on mUserid see only that test's rows.
     */
    @Before
    public void setUp() throws Exception {
        mStore = TestBackend.server().store;
        mUserid = TestBackend.registerSingle(TestBackend.newPhone(), "secret1", 1).getUserid();
        // The app's user id is the int form of the same id.
        EvdeRelApp.setUserId(Integer.parseInt(mUserid));
    }

    /**
     * The user's row as the Store holds it; tests put fields on it and expect screens loaded
     * afterwards to show them, as with qqbi.
     */
    private Map<String, String> me() {
        return mStore.user(mUserid);
    }

    /** The screen that the activity started last, started as the app would. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so it is read once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the tap opened another screen than expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the started intent keeps the extras the calling screen set.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Opens my info as the app does: mine tab, idle the main looper so the queued work of the tab
     * switch runs, then the info button.
     */
    private ActivityController<UserInfoMineActivity> myInfo() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_mine_info).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoMineActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<UserInfoMineActivity> controller = Robolectric.buildActivity(UserInfoMineActivity.class, intent).setup();
        LinearLayout rows = (LinearLayout) controller.get().findViewById(R.id.ll_info);
        // Row 0 contains the username only once the info has loaded, so callers start from a
        // filled screen.
        TestBackend.waitFor(() -> ((TextView) rows.getChildAt(0)).getText().toString().contains(me().get("username")));
        return controller;
    }

    /**
     * Each row of ll_info is one TextView with a label, a colon and the value, e.g. row 0 the
     * name.
     */
    private static String row(Activity info, int index) {
        return ((TextView) ((LinearLayout) info.findViewById(R.id.ll_info)).getChildAt(index)).getText().toString();
    }

    /**
     * The mine tab shows the user's name and coins, and shows coins changed elsewhere once the tab
     * is shown again.
     */
    @Test
    public void mineTabShowsNameLevelAndCoins() {
        // Set before the tab loads; shown after the coin label as "鹊桥币：30".
        me().put("qqbi", "30");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = (TextView) main.findViewById(R.id.tv_mine_name);
        TestBackend.waitFor(() -> name.getText().length() > 0);

        assertEquals(me().get("username"), name.getText().toString());
        assertEquals("鹊桥币：30", ((TextView) main.findViewById(R.id.tv_mine_qqbi)).getText().toString());
        // coins spent elsewhere show when the tab shows again
        me().put("qqbi", "12");
        // Switching to home and back to mine reloads the tab, so the 12 put into the Store
        // replaces 30 without restarting main.
        main.findViewById(R.id.rb_home).performClick();
        main.findViewById(R.id.rb_mine).performClick();
        TestBackend.waitFor(() -> ((TextView) main.findViewById(R.id.tv_mine_qqbi)).getText().toString().equals("鹊桥币：12"));
    }

    /**
     * Field edits from the editor reach my info and the Store; an empty name is refused with a
     * toast and the old name kept.
     */
    @Test
    public void editedFieldsShowOnMyInfoAndAnEmptyNameIsRefused() {
        UserInfoMineActivity info = myInfo().get();
        String oldName = me().get("username");
        editField(info, 0, "");
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        // The Store still has the old name after the refused edit.
        assertEquals(oldName, me().get("username"));

        editField(info, 0, "小红");
        // Row 0 is the name; its new text comes from the editor's result delivered by
        // receiveResult.
        TestBackend.waitFor(() -> row(info, 0).equals("姓名：小红"));
        // Row 5 is the school, edited through the same editor.
        editField(info, 5, "中山大学");
        TestBackend.waitFor(() -> row(info, 5).equals("毕业院校：中山大学"));
        assertEquals("小红", me().get("username"));
    }

    /** Taps the field row, types in UserNameActivity and hands its result back. */
    private static void editField(UserInfoMineActivity info, int index, String text) {
        ((LinearLayout) info.findViewById(R.id.ll_info)).getChildAt(index).performClick();
        // peek leaves the intent queued for open(); the copy kept here is the request that
        // receiveResult matches to its request code.
        Intent edit = shadowOf(info).peekNextStartedActivity();
        UserNameActivity editor = open(info, UserNameActivity.class);
        ((EditText) editor.findViewById(R.id.et_name)).setText(text);
        // tv_finish must set the result and finish at once, since both are read right after.
        editor.findViewById(R.id.tv_finish).performClick();
        assertTrue(editor.isFinishing());
        // Hands the editor's result code and intent back to my info.
        shadowOf(info).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /**
     * Education and area chosen in the partner criteria are shown there, saved as codes in the
     * Store and shown on my info after a resume.
     */
    @Test
    public void partnerCriteriaWithAreaShowOnMyInfo() {
        ActivityController<UserInfoMineActivity> controller = myInfo();
        UserInfoMineActivity info = controller.get();
        info.findViewById(R.id.tv_standard).performClick();
        UserInfoStandardActivity standard = open(info, UserInfoStandardActivity.class);
        assertEquals("女", ((TextView) standard.findViewById(R.id.tv_sex)).getText().toString());

        standard.findViewById(R.id.tv_education).performClick();
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.lv);
        // Position 2 of the education list is shown as 本科 and saved below as cond_education "3".
        list.performItemClick(null, 2, 2);
        assertEquals("本科", ((TextView) standard.findViewById(R.id.tv_education)).getText().toString());

        standard.findViewById(R.id.tv_address).performClick();
        // Kept to match the address screen's result to its request.
        Intent pick = shadowOf(standard).peekNextStartedActivity();
        AddressActivity address = open(standard, AddressActivity.class);
        ListView regions = (ListView) address.findViewById(R.id.lv_address);
        TestBackend.waitFor(() -> regions.getAdapter().getCount() > 0);
        assertEquals("广东省", regions.getAdapter().getItem(0));
        // Position 0 is the first province; after tapping it the same list reloads with cities,
        // and position 1 is picked.
        regions.performItemClick(null, 0, 0);
        TestBackend.waitFor(() -> regions.getAdapter().getCount() > 0);
        assertEquals("深圳市", regions.getAdapter().getItem(1));
        regions.performItemClick(null, 1, 1);
        // Picking a city finishes the address screen with its result.
        assertTrue(address.isFinishing());
        shadowOf(standard).receiveResult(pick, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        // Province and city are shown joined by a space.
        assertEquals("广东省 深圳市", ((TextView) standard.findViewById(R.id.tv_address)).getText().toString());

        standard.findViewById(R.id.tv_finish).performClick();
        TestBackend.waitFor(standard::isFinishing);
        assertEquals("3", me().get("cond_education"));
        // The city is saved by its id, not its name.
        assertEquals("4403", me().get("cond_cityid"));
        // My info reloads the criteria on resume; there the area shows without the space.
        controller.pause().resume();
        TestBackend.waitFor(() -> ((TextView) info.findViewById(R.id.tv_standard)).getText().toString().contains("本科"));
        assertTrue(((TextView) info.findViewById(R.id.tv_standard)).getText().toString().contains("广东省深圳市"));
    }

    /**
     * Two picked photos upload to the Store, the second is set as cover and marked in the grid,
     * and deleting the first leaves the cover.
     */
    @Test
    public void photosUploadedSetAsCoverAndDeleted() throws Exception {
        ActivityController<UserInfoMineActivity> controller = myInfo();
        UserInfoMineActivity info = controller.get();
        GridView grid = (GridView) info.findViewById(R.id.gv_photo);
        // Each pass waits for the grid to hold i cells, the add cell plus i - 1 photos; position 0
        // is the add cell that starts the picker.
        for (int i = 1; i <= 2; i++) {
            int count = i;
            TestBackend.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
            grid.performItemClick(null, 0, 0);
            Intent pick = shadowOf(info).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            File photo = new File(info.getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // A few bytes ending in i, so the two files differ.
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            }
            // The file's Uri is returned as the picker's result, which my info uploads.
            shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        // 3 cells: the add cell and two photos.
        TestBackend.waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals(2, myPhotos().size());

        // Position 2 is the second photo, matching myPhotos().get(1).
        grid.performItemClick(null, 2, 2);
        PhotoInfoActivity photo = open(info, PhotoInfoActivity.class);
        photo.findViewById(R.id.set_fm_bt).performClick();
        TestBackend.waitFor(photo::isFinishing);
        Map<String, String> cover = myPhotos().get(1);
        assertEquals("1", cover.get("zhibo_fm"));
        // The cover photo's upic is also copied to the user's zhibo_fm_pic.
        assertEquals(cover.get("upic"), me().get("zhibo_fm_pic"));
        controller.pause().resume();
        // After the reload only the cover's cell shows the cover mark; the other photo's stays
        // GONE.
        TestBackend.waitFor(() -> grid.getAdapter().getView(2, null, grid).findViewById(R.id.iv_cover).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_cover).getVisibility());

        // delete the first photo
        info.findViewById(R.id.tv_delete_photo).performClick();
        // Position 1 is the first photo, picked between the two taps of the delete control.
        grid.performItemClick(null, 1, 1);
        info.findViewById(R.id.tv_delete_photo).performClick();
        TestBackend.waitFor(() -> myPhotos().size() == 1);
        // The photo left is the cover row, compared as the same Store entry.
        assertEquals(cover, myPhotos().get(0));
        // 2 cells: the add cell and the cover.
        TestBackend.waitFor(() -> grid.getAdapter().getCount() == 2);
    }

    /**
     * The user's photos in the order mStore.photos iterates, which the get(0) and get(1) indexes
     * rely on.
     */
    private List<Map<String, String>> myPhotos() {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> photo : mStore.photos) {
            if (photo.get("userid").equals(mUserid)) {
                list.add(photo);
            }
        }
        return list;
    }

    /**
     * A checked label is saved to the Store as its position plus one and, with the local label
     * list removed, shows checked again from the Store.
     */
    @Test
    public void checkedLabelsAreSavedAndCheckedAgain() {
        UserInfoMineActivity info = myInfo().get();
        RecyclerView labels = (RecyclerView) info.findViewById(R.id.rv_label);
        // Four labels, laid out as children of the RecyclerView.
        TestBackend.waitFor(() -> labels.getAdapter() != null && labels.getChildCount() == 4);
        ((CheckBox) labels.getChildAt(1).findViewById(R.id.cb_user_label)).setChecked(true);
        // Saving the checked second label (child 1) stores labels as "2".
        info.findViewById(R.id.tv_finish).performClick();
        TestBackend.waitFor(() -> "2".equals(me().get("labels")));

        // another device: what it shows checked comes from my saved labels
        SharedPrefUtil.remove(info, "labellist");
        // With labellist removed, the new info screen has to take the checked state from the
        // Store's labels.
        UserInfoMineActivity again = myInfo().get();
        RecyclerView labels2 = (RecyclerView) again.findViewById(R.id.rv_label);
        TestBackend.waitFor(() -> labels2.getChildCount() == 4);
        assertTrue(((CheckBox) labels2.getChildAt(1).findViewById(R.id.cb_user_label)).isChecked());
        assertFalse(((CheckBox) labels2.getChildAt(0).findViewById(R.id.cb_user_label)).isChecked());
    }

    /**
     * Main screen on the mine tab, with the main looper idled so the tab's queued work has run.
     */
    private MainActivity mineTab() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Fans on the mine tab are ranked by what they spent on gifts to the user, and each row shows
     * the coin total.
     */
    @Test
    public void fansAreRankedByTheGiftsTheySentMe() throws Exception {
        String[] fans = new String[2];
        for (int i = 0; i < 2; i++) {
            fans[i] = TestBackend.registerSingle(TestBackend.newPhone(), "secret1", 2).getUserid();
            // Coins enough for the gifts below to go through.
            mStore.user(fans[i]).put("qqbi", "100");
        }
        assertTrue(mStore.sendGift(fans[0], mUserid, "2", 1, "user"));
        // Fan 1 sends twice, fan 0 once, each a different gift id.
        assertTrue(mStore.sendGift(fans[1], mUserid, "3", 2, "user"));
        ListView list = (ListView) mineTab().findViewById(R.id.lv_mine_fans);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 2);
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name);
        // Fan 1 ranks first.
        assertEquals(mStore.user(fans[1]).get("username"), first.getText().toString());
        // Row 1 is fan 0, whose single gift totals 5 coins.
        assertEquals("5鹊桥币", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_qqbi)).getText().toString());
    }

    /**
     * A recorded video and a picked one are uploaded and saved, a saved video plays with its url,
     * an emptied selection is refused on delete, and deleting the recorded one keeps the picked
     * one.
     */
    @Test
    public void videosRecordedOrPickedShowPlayAndAreDeleted() throws Exception {
        MainActivity main = mineTab();
        main.findViewById(R.id.tv_mine_videos).performClick();
        ActivityController<VideoMineActivity> controller = Robolectric.buildActivity(VideoMineActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        VideoMineActivity videos = controller.get();
        GridView grid = (GridView) videos.findViewById(R.id.gv_pulltofresh);
        // One cell: the add cell.
        TestBackend.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);

        // record one
        grid.performItemClick(null, 0, 0);
        // The popup's btn_college button leads to the record screen.
        popup().findViewById(R.id.btn_college).performClick();
        RecordActivity record = open(videos, RecordActivity.class);
        record.findViewById(R.id.btn_record).performClick();
        // The second tap on the same button ends recording, and the record screen then finishes.
        record.findViewById(R.id.btn_record).performClick();
        TestBackend.waitFor(record::isFinishing);
        // The record screen opened the save screen for the recorded video.
        saveVideo(record);
        TestBackend.waitFor(() -> myVideos().size() == 1);

        // pick one: it is compressed, uploaded and saved
        grid.performItemClick(null, 0, 0);
        // The popup's btn_graduate_student button starts the picker.
        popup().findViewById(R.id.btn_graduate_student).performClick();
        Intent pick = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File video = new File(videos.getCacheDir(), "picked.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write("a video".getBytes());
        }
        shadowOf(videos).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // After the pick the screen starts the save screen on its own, so the test waits for that
        // start.
        TestBackend.waitFor(() -> shadowOf(videos).peekNextStartedActivity() != null);
        saveVideo(videos);
        TestBackend.waitFor(() -> myVideos().size() == 2);
        String url = myVideos().get(1).get("video_url");
        // The url contains files/ followed by the key in mStore.files; indexOf plus 6, the length
        // of "files/", gives the key, and the stored bytes must be the picked file's.
        assertEquals("a video", new String(mStore.files.get(url.substring(url.indexOf("files/") + 6))));

        controller.pause().resume();
        // 3 cells: the add cell and two videos, in the order saved.
        TestBackend.waitFor(() -> grid.getAdapter().getCount() == 3);
        grid.performItemClick(null, 2, 2);
        popup().findViewById(R.id.btn_college).performClick();
        // For a saved video the btn_college button plays it with its url.
        assertEquals(url, open(videos, PlayVideoActivity.class).getIntent().getStringExtra("video_url"));

        // a cancelled selection is dropped
        View deleteMode = videos.findViewById(R.id.delete_photo);
        // Delete mode is entered, position 1 selected, and the control tapped twice more to leave
        // and enter again.
        deleteMode.performClick();
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        deleteMode.performClick();
        deleteMode.performClick();
        videos.findViewById(R.id.rl).performClick();
        // The selection did not survive, so confirming on rl shows this toast.
        assertEquals("请选择要删除的视频！", ShadowToast.getTextOfLatestToast());
        // Leaves delete mode again before the real delete.
        deleteMode.performClick();

        // delete the recorded one
        videos.findViewById(R.id.delete_photo).performClick();
        // Position 1 is the recorded video.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        videos.findViewById(R.id.rl).performClick();
        TestBackend.waitFor(() -> myVideos().size() == 1);
        // Only the picked video remains.
        assertEquals(url, myVideos().get(0).get("video_url"));
        TestBackend.waitFor(() -> grid.getAdapter().getCount() == 2);
    }

    /**
     * Waits for a popup to show, then returns its content view.
     */
    private static View popup() {
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Saves the uploaded video in the ChangeVideoActivity that the screen opened. */
    private static void saveVideo(Activity from) {
        // The calling screen started the save screen, which open() takes from its queue.
        ChangeVideoActivity change = open(from, ChangeVideoActivity.class);
        // Both the record and the pick path open it with type "2".
        assertEquals("2", change.getIntent().getStringExtra("type"));
        change.findViewById(R.id.tv_finish).performClick();
        TestBackend.waitFor(change::isFinishing);
    }

    /**
     * The user's videos, filtered by the Store's where on userid.
     */
    private List<Map<String, String>> myVideos() {
        return mStore.where(mStore.videos, "userid", mUserid);
    }

    /**
     * A user followed from their profile is listed first in my follows and opens their profile;
     * the row below it opens nothing.
     */
    @Test
    public void aFollowedUserShowsInMyFollows() throws Exception {
        String other = TestBackend.registerSingle(TestBackend.newPhone(), "secret1", 2).getUserid();
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userid", other);
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
        TextView nickname = (TextView) user.findViewById(R.id.tv_nickname_userinfo);
        TestBackend.waitFor(() -> nickname.getText().length() > 0);
        user.findViewById(R.id.tv_attention_userinfo).performClick();
        // The follow is written to the Store before the list is opened.
        TestBackend.waitFor(() -> mStore.follows(mUserid, other));

        MainActivity main = mineTab();
        main.findViewById(R.id.tv_mine_attention).performClick();
        AttentionMineActivity attention = open(main, AttentionMineActivity.class);
        ListView list = (ListView) attention.findViewById(R.id.lv_attention);
        // Two rows: the followed user and the row below it.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 2);
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name);
        assertEquals(mStore.user(other).get("username"), name.getText().toString());
        list.performItemClick(null, 1, 1); // the footer below the follows opens nothing
        assertNull(shadowOf(attention).peekNextStartedActivity());
        list.performItemClick(null, 0, 0);
        assertEquals(other, open(attention, UserInfoActivity.class).getIntent().getStringExtra("userid"));
    }

    /**
     * Six users signed up with my invite code make one group of five, the invite screen shows the
     * code and counts, and a group head opens that user's profile.
     */
    @Test
    public void usersSignedUpWithMyCodeFormMyInviteGroups() throws Exception {
        String code = me().get("yqcode");
        List<String> invited = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // The code is passed as an extra argument when registering each invitee.
            invited.add(TestBackend.registerSingle(TestBackend.newPhone(), "secret1", 2, code).getUserid());
        }
        // signed up with no login after it: the mine page's own reply gives the code
        MainActivity main = mineTab();
        TestBackend.arrive();
        main.findViewById(R.id.tv_mine_invitecode).performClick();
        InviteCodeMineActivity invite = open(main, InviteCodeMineActivity.class);
        // The code shown matches the Store's yqcode.
        assertEquals(code, ((TextView) invite.findViewById(R.id.tv_code)).getText().toString());
        TestBackend.waitFor(() -> ((TextView) invite.findViewById(R.id.tv_inviteGroup)).getText().length() > 0);
        assertEquals("6", ((TextView) invite.findViewById(R.id.tv_invitePeople)).getText().toString());
        // five make a group; the sixth waits for the next
        assertEquals("1", ((TextView) invite.findViewById(R.id.tv_inviteGroup)).getText().toString());
        ViewPager pager = (ViewPager) invite.findViewById(R.id.vp_invitecode);
        // One page for the one full group; the fifth head exists once that page is built.
        TestBackend.waitFor(() -> pager.getAdapter().getCount() == 1 && invite.findViewById(R.id.civ_invitehead5) != null);
        // a head opens its profile once the group's members have come
        TestBackend.waitFor(() -> invite.findViewById(R.id.civ_invitehead5).performClick()
                && shadowOf(invite).peekNextStartedActivity() != null);
        // Head 5 is the fifth invitee, index 4 in sign-up order.
        assertEquals(invited.get(4), open(invite, UserInfoActivity.class).getIntent().getStringExtra("userid"));

        invite.findViewById(R.id.tv_invitation_code_usage_rule).performClick();
        SignRuleActivity rules = open(invite, SignRuleActivity.class);
        TextView content = (TextView) rules.findViewById(R.id.tv_content);
        TestBackend.waitFor(() -> content.getText().length() > 0);
        // The rules screen's text mentions the invite code.
        assertTrue(content.getText().toString().contains("邀请码"));
    }

    /**
     * A program file in the download folder is listed, opens the local player with its path and
     * name, and is deleted from disk and list through the long-click popup.
     */
    @Test
    public void downloadedProgramsShowPlayAndAreDeleted() throws Exception {
        // The screen lists files from this folder on external storage; the 1500-byte file is made
        // before the screen opens.
        File folder = new File(Environment.getExternalStorageDirectory(), "queqiaozl/FMDownload");
        folder.mkdirs();
        File program = new File(folder, "第一期.mp3");
        try (FileOutputStream out = new FileOutputStream(program)) {
            out.write(new byte[1500]);
        }
        MainActivity main = mineTab();
        main.findViewById(R.id.tv_mine_download).performClick();
        MyDownLoadActivity downloads = open(main, MyDownLoadActivity.class);
        ListView list = (ListView) downloads.findViewById(R.id.lv_download);
        // Asserted with no wait, so the list is built when setup returns.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("第一期.mp3", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());
        list.performItemClick(null, 0, 0);
        Intent play = shadowOf(downloads).getNextStartedActivity();
        assertEquals(LocalPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(program.getPath(), play.getStringExtra("file_path"));
        assertEquals("第一期.mp3", play.getStringExtra("file_name"));

        // Waits for the row to be laid out, so the long click can be given the child view.
        TestBackend.waitFor(() -> list.getChildCount() == 1);
        // Calls the listener directly with position 0.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        popup().findViewById(R.id.tv_delete).performClick();
        // The popup's delete removes the file from disk and its row from the adapter.
        assertFalse(program.exists());
        assertEquals(0, list.getAdapter().getCount());
    }
}
