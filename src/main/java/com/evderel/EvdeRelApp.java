package com.evderel;

import android.app.Activity;
import android.content.Context;

import com.evderel.util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's process-wide state: the logged-in user's id and the open screens. The Application
 * (core.MyApplication) hands it its context; it is no Application itself, since its static
 * getUserId() would clash with Context.getUserId().
 */
public class EvdeRelApp {

    private static EvdeRelApp sInstance;
    private final Context mContext;
    private final List<Activity> mActivities = new ArrayList<>();

    private EvdeRelApp(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        sInstance = new EvdeRelApp(context.getApplicationContext());
    }

    public static EvdeRelApp getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    // -1 when nobody is logged in; kept in the settings so that it survives a restart
    public static int getUserId() {
        return SharedPrefUtil.getInt(sInstance.mContext, "userid", -1);
    }

    public static void setUserId(int userId) {
        SharedPrefUtil.putInt(sInstance.mContext, "userid", userId);
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }
}
