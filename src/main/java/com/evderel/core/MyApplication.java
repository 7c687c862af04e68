package com.evderel.core;

import android.app.Application;

/**
 * Process-wide application class; onCreate only runs the superclass setup.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
