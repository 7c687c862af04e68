package com.evderel.core;

import android.app.Application;

import com.evderel.EvdeRelApp;

/**
 * Process-wide application class; onCreate sets up the app's state (EvdeRelApp).
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        EvdeRelApp.init(this);
    }
}
