package com.evderel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evderel.customview.MyWindowManager;

/**
 * Keeps the floating small player window on screen while a minimised player plays on.
 */
public class FloatWindowService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyWindowManager.createSmallWindow(getApplicationContext());
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        MyWindowManager.removeSmallWindow(getApplicationContext());
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
