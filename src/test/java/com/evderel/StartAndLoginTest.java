/*
 * Covers start-up routing, the login screen's success and failure, and the main screen's tab
 * pages, under Robolectric against the server TestBackend prepares before each test. Splash
 * routing is tested from the stored first-launch flag and user id. Screen changes are read through
 * next, which peeks at the shadow's started-activity queue without taking the intent. Splash
 * delays are played out by advancing the main looper's clock four seconds instead of sleeping.
 */
package com.evderel;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.evderel.activity.GuideActivity;
import com.evderel.activity.SplashActivity;
import com.evderel.activity.login.LoginActivity;
import com.evderel.activity.main.MainActivity;
import com.evderel.http.Http;
import com.evderel.http.api.LoginAPI;
import com.evderel.util.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Before
    public void setUp() {
        TestBackend.server();
    }

    private static String next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        // Returns null when nothing has been started, so callers can wait on a non-null value.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsGuideThenLogin() {
        // the screens register receivers without the exported flag that targets from 34 on need
        assertTrue(RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion < 34);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Advances the looper clock four seconds, so the splash's delayed routing runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // With no stored isFirst, the splash sends a first launch to the guide.
        assertEquals(GuideActivity.class.getName(), next(splash));

        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        // The guide's three pages appear only after it loads, so the count is awaited.
        TestBackend.waitFor(() -> pager.getAdapter().getCount() == 3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        guide.findViewById(R.id.tv_timer).performClick();
        assertEquals(LoginActivity.class.getName(), next(guide));
        // Leaving the guide stores isFirst as true; splashRoutesByStoredUser sets the same flag by
        // hand to skip the guide.
        assertTrue(SharedPrefUtil.getBoolean(guide, "isFirst", false));
    }

    @Test
    public void guideLastPageButtonOpensLoginOnce() throws Exception {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        TestBackend.waitFor(() -> pager.getAdapter().getCount() == 3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        guide.findViewById(R.id.btn2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // the countdown that was running ends without a second login screen
        Thread.sleep(6000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void splashRoutesByStoredUser() {
        // With isFirst true and no user id, the splash goes to login.
        SharedPrefUtil.putBoolean(RuntimeEnvironment.getApplication(), "isFirst", true);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(LoginActivity.class.getName(), next(splash));

        // With a user id set, the same route goes to main instead.
        EvdeRelApp.setUserId(1234);
        splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    @Test
    public void registeredUserLogsIn() throws Exception {
        String phone = TestBackend.newPhone();
        String userid = TestBackend.registerSingle(phone, "secret1", 1).getUserid();
        // not the first login, which shows the recommended users first
        Http.getInstance().create(LoginAPI.class).login(phone, "secret1").execute();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        TestBackend.waitFor(() -> next(login) != null);

        assertEquals(MainActivity.class.getName(), next(login));
        assertEquals(Integer.parseInt(userid), EvdeRelApp.getUserId());
        assertEquals(phone, SharedPrefUtil.getString(login, "hxid", null));
        assertEquals(userid, SharedPrefUtil.getString(login, "user_id", null));
        // The identity preference is checked against the value this account gets after login.
        assertEquals(4, SharedPrefUtil.getInt(login, "identity", 0));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Page fragments are tagged with their tab button id; switching to messages hides the home
        // page instead of removing it.
        main.findViewById(R.id.rb_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_message)).isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_home)).isHidden());
    }

    /** The main screen's pages: its fragments but Glide's image-request manager. */
    private static long pages(MainActivity main) {
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> !"com.bumptech.glide.manager".equals(f.getTag())).count();
    }

    @Test
    public void eachTabMakesItsPageOnce() {
        EvdeRelApp.setUserId(1234);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the home page exists at start.
        assertEquals(1, pages(main));
        // Five distinct tabs, with rb_find clicked twice; the total stays five, so a revisited tab
        // reuses its page.
        int[] tabs = {R.id.rb_find, R.id.rb_weibo, R.id.rb_message, R.id.rb_mine, R.id.rb_home, R.id.rb_find};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(5, pages(main));
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        String phone = TestBackend.newPhone();
        TestBackend.registerSingle(phone, "secret1", 1);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("wrong99");
        login.findViewById(R.id.btn_login).performClick();
        // Any toast ends the wait; its text is checked on the next line.
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(next(login));
        assertFalse(login.isFinishing());
        // A refused login leaves the local user id at -1.
        assertEquals(-1, EvdeRelApp.getUserId());
    }
}
