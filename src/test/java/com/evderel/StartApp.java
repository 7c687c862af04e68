package com.evderel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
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
 * launcher activity, printing each screen it reaches. With -Dphone and -Dpwd it logs in with them.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        System.out.println("backend stand-in on " + TestBackend.server().baseUrl());
        Activity screen = show(Robolectric.setupActivity(com.evderel.activity.SplashActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        screen = follow(screen);
        if (screen instanceof com.evderel.activity.GuideActivity) {
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.viewPager);
            TestBackend.waitFor(() -> pager.getAdapter().getCount() > 0);
            System.out.println("  guide pages: " + pager.getAdapter().getCount());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            System.out.println("  tap: skip (" + ((TextView) screen.findViewById(R.id.tv_timer)).getText() + ")");
            screen.findViewById(R.id.tv_timer).performClick();
            screen = follow(screen);
        }
        String phone = System.getProperty("phone");
        if (screen instanceof com.evderel.activity.login.LoginActivity && phone != null) {
            ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
            ((EditText) screen.findViewById(R.id.et_pwd)).setText(System.getProperty("pwd", ""));
            System.out.println("  tap: login as " + phone);
            screen.findViewById(R.id.btn_login).performClick();
            Activity login = screen;
            TestBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                    || ShadowToast.getTextOfLatestToast() != null);
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            follow(screen);
        }
    }

    private static Activity show(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName());
        return activity;
    }

    /** Opens the screen that the given one started, if any. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return from;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return show(Robolectric.buildActivity(type, intent).setup().get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
