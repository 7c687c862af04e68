package com.evderel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evderel.core.MyApplication;
import com.evderel.view.activity.ProgramPlayingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app under test (robolectric.properties names it). At the end of each test it lets the
 * replies still on their way arrive, and runs what the main looper holds, so that none of it
 * runs in the next test. It then closes the screens whose code countdown still runs: a tick of
 * their timer that came in the next test's set-up laid the screen out before that test had an
 * application. It closes the program players too: their chat page listens for messages, and a
 * later test's would reach it.
 */
public class TestApplication extends MyApplication {

    private final List<Activity> mOpen = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { mOpen.add(activity); }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { mOpen.remove(activity); }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        TestBackend.arrive();
        for (Activity activity : new ArrayList<>(mOpen)) {
            View code = activity.findViewById(R.id.tv_obtaincode_register);
            if (code != null && !code.isClickable() || activity instanceof ProgramPlayingActivity) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            }
        }
    }
}
