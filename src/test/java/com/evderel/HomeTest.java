package com.evderel;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evderel.activity.user.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home part: the profile, the home tab's pages, recorded videos and member search. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Store mStore;

    @Before
    public void setUp() {
        mStore = TestBackend.server().store;
    }

    private String register(int sex) throws Exception {
        return TestBackend.registerSingle(TestBackend.newPhone(), "secret1", sex).getUserid();
    }

    private static Map<String, String> row(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static UserInfoActivity openProfile(String userid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userid", userid);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        TextView nickname = (TextView) profile.findViewById(R.id.tv_nickname_userinfo);
        TestBackend.waitFor(() -> nickname.getText().length() > 0);
        return profile;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsUserRecordsVisitAndFollows() throws Exception {
        String me = register(1), other = register(2);
        mStore.photos.add(row("userid", other, "upic", mStore.solidPicture("photo-" + other + ".png", Color.PINK)));
        EvdeRelApp.setUserId(Integer.parseInt(me));
        UserInfoActivity profile = openProfile(other);

        assertEquals(mStore.user(other).get("username"), text(profile.getWindow().getDecorView(), R.id.tv_nickname_userinfo));
        assertEquals(1, ((ListView) profile.findViewById(R.id.lv_pic_userinfo)).getAdapter().getCount());
        assertEquals(0, ((ListView) profile.findViewById(R.id.lv_video_userinfo)).getAdapter().getCount());
        assertTrue(mStore.visits.stream().anyMatch(v -> v[0].equals(me) && v[1].equals(other)));

        TextView attention = (TextView) profile.findViewById(R.id.tv_attention_userinfo);
        attention.performClick();
        TestBackend.waitFor(() -> attention.getText().toString().equals("已关注"));
        assertTrue(mStore.follows(me, other));
        assertTrue(text(profile.getWindow().getDecorView(), R.id.tv_num_userinfo).endsWith("粉丝 1"));
        attention.performClick();
        TestBackend.waitFor(() -> attention.getText().toString().equals("关注TA"));
        assertFalse(mStore.follows(me, other));

        // one's own profile is no visit
        int visits = mStore.visits.size();
        openProfile(me);
        assertEquals(visits, mStore.visits.size());
    }

    @Test
    public void profileGiftTakesCoinsOrIsRefused() throws Exception {
        String me = register(1), other = register(2);
        EvdeRelApp.setUserId(Integer.parseInt(me));
        UserInfoActivity profile = openProfile(other);
        View popup = openGiftPopup(profile);
        popup.findViewById(R.id.tv_sendgift).performClick();
        TestBackend.waitFor(() -> "鹊桥币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mStore.giftsSent.stream().noneMatch(g -> g.get("userid").equals(me)));

        mStore.user(me).put("qqbi", "1000");
        popup = openGiftPopup(profile);
        popup.findViewById(R.id.tv_sendgift).performClick();
        TestBackend.waitFor(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        int price = Integer.parseInt(mStore.gifts.get(0).get("qqbi"));
        assertEquals(1000 - price, mStore.coins(me));
    }

    /** Opens the gift popup and picks the first gift. */
    private static View openGiftPopup(UserInfoActivity activity) {
        ShadowToast.reset();
        activity.findViewById(R.id.tv_gift_userinfo).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView gifts = (RecyclerView) popup.findViewById(R.id.rv_popupwindow_userinfo);
        TestBackend.waitFor(() -> gifts.getAdapter() != null && gifts.getChildCount() > 0);
        gifts.getChildAt(0).findViewById(R.id.iv_gift).performClick();
        return popup;
    }
}
