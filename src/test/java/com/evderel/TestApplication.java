package com.evderel;

import com.evderel.core.MyApplication;

/**
 * The app under test (robolectric.properties names it). At the end of each test it lets the
 * replies still on their way arrive, so that none of them lands in the next test's screens.
 */
public class TestApplication extends MyApplication {

    @Override
    public void onTerminate() {
        super.onTerminate();
        TestBackend.settle();
    }
}
