package com.evderel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evderel.activity.gongxiangdanshen.SearchYuelaoActivity;
import com.evderel.activity.gongxiangdanshen.SystemMessageActivity;
import com.evderel.activity.gongxiangdanshen.YuelaoInfoActivity;
import com.evderel.util.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared singles, matchmaker mode: matchmakers, their profiles and circles, and their own pages. */
@RunWith(RobolectricTestRunner.class)
public class YuelaoTest {

    private static final String PWD = "secret1";
    private BackendServer mServer;

    @Before
    public void setUp() {
        mServer = TestBackend.server();
    }

    /** Registers a user of the type and city; a matchmaker's application is approved by the operators. */
    private String register(String phone, int sex, String usertype, int cityid) throws Exception {
        TestBackend.register(phone, PWD, sex, usertype, cityid);
        String userid = mServer.store.userByMobile(phone).get("userid");
        if (!"0".equals(usertype)) {
            assertTrue(mServer.store.approve(userid));
        }
        return userid;
    }

    private String name(String userid) {
        return mServer.store.user(userid).get("username");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tab's page: the pager's adapter holds the fragments it shows. */
    private static Fragment tab(Activity host, int pagerId, int position) {
        Object adapter = ((ViewPager) host.findViewById(pagerId)).getAdapter();
        return adapter instanceof FragmentPagerAdapter ? ((FragmentPagerAdapter) adapter).getItem(position)
                : ((FragmentStatePagerAdapter) adapter).getItem(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The nicknames that a list's rows show. */
    private static List<String> names(AdapterView<?> list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.tv_nickname) != null) {
                names.add(text(row, R.id.tv_nickname));
            }
        }
        return names;
    }

    /** Shares through the share stand-in's popup; returns the text that the share chooser got. */
    private static String share(Activity profile) {
        profile.findViewById(R.id.iv_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_share_we_chat).performClick();
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void searchFindsMatchmakersByName() throws Exception {
        String ylid = register(TestBackend.newPhone(), 1, "1", 4401);
        String single = register(TestBackend.newPhone(), 2, "0", 4401);
        mServer.store.user(ylid).put("declaration", "帮你找到对的人" + ylid);
        SearchYuelaoActivity search = Robolectric.setupActivity(SearchYuelaoActivity.class);
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        // the search key of the keyboard that the focused box shows
        shadowOf(search).setCurrentFocus(keyword);
        keyword.setText(name(single));
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.waitFor(() -> "没有找到相关的月老".equals(ShadowToast.getTextOfLatestToast()));

        keyword.setText("对的人" + ylid);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AdapterView<?> found = (AdapterView<?>) search.findViewById(R.id.lv_pulltofresh);
        TestBackend.waitFor(() -> found.getAdapter().getCount() > 0);
        assertEquals(java.util.Collections.singletonList(name(ylid)), names(found));
        found.performItemClick(null, 0, 0);
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals("com.evderel.activity.gongxiangdanshen.YuelaoInfoActivity", profile.getComponent().getClassName());
        assertEquals(ylid, profile.getStringExtra("id"));
    }

    @Test
    public void systemMatchmakerListsTheSinglesWithoutMatchmaker() throws Exception {
        String phone = TestBackend.newPhone();
        String single = register(phone, 2, "0", 4403);
        String member = register(TestBackend.newPhone(), 2, "0", 4403);
        mServer.store.myMatchmaker.put(member, register(TestBackend.newPhone(), 1, "1", 4403));
        TestBackend.login(phone, PWD);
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
        TestBackend.waitFor(() -> names(women).contains(name(single)));
        assertFalse(names(women).contains(name(member)));
        assertTrue(share(info).endsWith("yuelao.html?ylid=0"));
    }
    /** Drags a finger on a view from one height to another. */
    private static void drag(View view, int fromY, int toY) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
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
        TestBackend.waitFor(() -> notices.getAdapter().getCount() == 1);
        View pull = messages.findViewById(R.id.refresh_view);
        drag(pull, 380, 60);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, notices.getTranslationY(), 0);

        mServer.store.systemMessage(ylid, "月老大会本周六举行");
        drag(pull, 40, 360);
        TestBackend.waitFor(() -> notices.getAdapter().getCount() == 2);
        assertEquals("月老大会本周六举行", text(notices.getAdapter().getView(0, null, notices), R.id.tv_content));
    }
}
