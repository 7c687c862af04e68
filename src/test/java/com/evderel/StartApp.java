/*
 * Walks the app from its splash screen as a scripted run, not a check: it makes no assertion and
 * prints each screen it reaches through show. follow builds the activity a screen just started, or
 * hands back the same screen when nothing started. That is why each branch tests the type of what
 * it got. The guide is skipped when it appears. After login, recommendations are ignored and the
 * main screen's tab titles are listed.
 */
package com.evderel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the backend stand-in and runs the app from its
 * launcher activity, printing each screen it reaches. With -Dphone (and -Dpwd) it signs up as a
 * single with that phone and then logs in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // TestBackend.server provides the server whose base URL is printed first.
        System.out.println("backend stand-in on " + TestBackend.server().baseUrl());
        Activity screen = show(Robolectric.setupActivity(com.evderel.activity.SplashActivity.class));
        // Four seconds of looper time let the splash route on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        screen = follow(screen);
        if (screen instanceof com.evderel.activity.GuideActivity) {
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.viewPager);
            // Waits for any pages at all, since the walk only reports the count.
            TestBackend.waitFor(() -> pager.getAdapter().getCount() > 0);
            System.out.println("  guide pages: " + pager.getAdapter().getCount());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            System.out.println("  tap: skip (" + ((TextView) screen.findViewById(R.id.tv_timer)).getText() + ")");
            screen.findViewById(R.id.tv_timer).performClick();
            screen = follow(screen);
        }
        String phone = System.getProperty("phone");
        // The password defaults to secret1 when -Dpwd is not given.
        String pwd = System.getProperty("pwd", "secret1");
        if (screen instanceof com.evderel.activity.login.LoginActivity && phone != null) {
            // sign up as a single with the codes the stand-in issued, then log in again
            System.out.println("  tap: " + ((TextView) screen.findViewById(R.id.tv_register_single)).getText());
            screen.findViewById(R.id.tv_register_single).performClick();
            Activity form = follow(screen);
            String code = TestBackend.obtainCodes(form, phone);
            System.out.println("  typed: phone " + phone + ", captcha as pictured, SMS code " + code);
            TestBackend.fillAccount(form, phone, code, pwd);
            form.findViewById(R.id.tv_register_finish).performClick();
            // Peeks, so follow can still take the same intent.
            TestBackend.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
            // Whatever sign-up opened is printed and left; the walk logs in again from a fresh
            // login screen.
            follow(form);
            Activity login = show(Robolectric.setupActivity(com.evderel.activity.login.LoginActivity.class));
            TestBackend.type(login, R.id.et_phone, phone);
            TestBackend.type(login, R.id.et_pwd, pwd);
            System.out.println("  tap: login as " + phone);
            // The toast count before the tap lets the wait end on either a new screen or a new
            // toast, such as a refused password.
            int toasts = ShadowToast.shownToastCount();
            login.findViewById(R.id.btn_login).performClick();
            TestBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                    || ShadowToast.shownToastCount() > toasts);
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            // After a refused login nothing was started, so follow returns the login screen and
            // neither branch below runs.
            screen = follow(login);
            if (screen instanceof com.evderel.activity.RecommendActivity) {
                android.widget.GridView grid = (android.widget.GridView) screen.findViewById(R.id.gv_recommend);
                // Waits only for the adapter to be set; the count printed is whatever it holds
                // then.
                TestBackend.waitFor(() -> grid.getAdapter() != null);
                System.out.println("  recommended users: " + grid.getAdapter().getCount() + "; tap: ignore");
                screen.findViewById(R.id.tv_ignore).performClick();
                screen = follow(screen);
            }
            if (screen instanceof com.evderel.activity.main.MainActivity) {
                android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) screen.findViewById(R.id.tl_queqiao);
                StringBuilder pages = new StringBuilder();
                // Joins the tab titles with commas, none before the first.
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    pages.append(i == 0 ? "" : ", ").append(tabs.getTabAt(i).getText());
                }
                System.out.println("  home tab pages: " + pages);
            }
        }
    }

    private static Activity show(Activity activity) {
        // Prints the simple class name only, and returns the activity so calls can be chained.
        System.out.println("screen: " + activity.getClass().getSimpleName());
        return activity;
    }

    /** Opens the screen that the given one started, if any. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Nothing was started, so the caller stays on the same screen.
        if (intent == null) {
            return from;
        }
        try {
            // The class comes from the intent's component name, built with the same intent and run
            // up to resumed.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return show(Robolectric.buildActivity(type, intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
