package com.evderel;

import com.evderel.core.MyApplication;

/**
 * The app under test (robolectric.properties names it). At the end of each test it lets the
 * replies still on their way arrive, and runs what the main looper holds, so that none of it
 * runs in the next test.
 */
public class TestApplication extends MyApplication {

    @Override
    public void onTerminate() {
        super.onTerminate();
        TestBackend.arrive();
    }
}
