package com.evderel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evderel.util.SharedPrefUtil;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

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

    // a chat message that arrives refreshes the messages tab and rings its bell
    private static final EMMessageListener MESSAGE_LISTENER = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            SharedPrefUtil.putBoolean(sInstance.mContext, "bell_state", true);
            sInstance.mContext.sendBroadcast(new Intent("receive_message"));
            sInstance.mContext.sendBroadcast(new Intent("bell"));
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    public static void init(Context context) {
        sInstance = new EvdeRelApp(context.getApplicationContext());
        EMClient.getInstance().chatManager().addMessageListener(MESSAGE_LISTENER);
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

    // the podcast screens read the same id as the text "user_id"
    public static void setUserId(int userId) {
        SharedPrefUtil.putInt(sInstance.mContext, "userid", userId);
        SharedPrefUtil.putString(sInstance.mContext, "user_id", String.valueOf(userId));
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }
}
