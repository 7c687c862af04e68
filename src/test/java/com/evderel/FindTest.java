package com.evderel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evderel.activity.main.matchmaking.ActivityDetailActivity;
import com.evderel.activity.main.matchmaking.MatchMakingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The find part: events, the find tab, who looked at me, franchisees. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    private BackendServer mServer;

    @Before
    public void setUp() {
        mServer = TestBackend.server();
    }

    private String register() throws Exception {
        return TestBackend.registerSingle(TestBackend.newPhone(), "secret1", 1).getUserid();
    }

    /** An event that userid applied for, passed or under review, ending in the given hours. */
    private void addEvent(String userid, String title, String nstate, long hours) {
        Map<String, String> event = new HashMap<>();
        event.put("id", String.valueOf(mServer.store.events.size() + 1));
        event.put("userid", userid);
        event.put("atitle", title);
        event.put("spname", "sponsor of " + title);
        event.put("ncontent", "about " + title);
        event.put("nstate", nstate);
        event.put("end_date", new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new Date(System.currentTimeMillis() + hours * 3600000 + 120000)));
        mServer.store.events.add(event);
    }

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

    private static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void eventsListOpensAnEventThatTakesOneLike() throws Exception {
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
        TestBackend.waitFor(() -> row(lv, title) != null);
        View row = row(lv, title);
        assertEquals("广东省 广州市 天河区", ((TextView) row.findViewById(R.id.tv_city_activity)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_day_activity)).getText().toString());
        assertEquals("天", ((TextView) row.findViewById(R.id.tv_unit)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.iv_out_of_date).getVisibility());
        assertEquals(View.VISIBLE, row(lv, title + "-ended").findViewById(R.id.iv_out_of_date).getVisibility());
        assertNull(row(lv, title + "-review"));

        row.findViewById(R.id.rlt).performClick();
        ActivityDetailActivity detail = started(list, ActivityDetailActivity.class);
        TextView name = (TextView) detail.findViewById(R.id.tv_name);
        TestBackend.waitFor(() -> title.equals(name.getText().toString()));
        assertEquals("sponsor of " + title, ((TextView) detail.findViewById(R.id.tv_sponsor)).getText().toString().substring(4));
        assertEquals("浏览 1", ((TextView) detail.findViewById(R.id.tv_numoflook)).getText().toString());

        TextView likes = (TextView) detail.findViewById(R.id.tv_numofpraise);
        detail.findViewById(R.id.iv_praise).performClick();
        TestBackend.waitFor(() -> "1".equals(likes.getText().toString()));
        detail.findViewById(R.id.iv_praise).performClick();
        TestBackend.waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", likes.getText().toString());
    }
}
