/*
 * Shows and hides a single floating view over other apps through the system WindowManager. The
 * view is kept in a static field, so repeated creates add it only once and a remove undoes it.
 * Tapping the view reopens the program player.
 */
package com.evderel.customview;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.evderel.R;
import com.evderel.util.SharedPrefUtil;
import com.evderel.view.activity.ProgramPlayingActivity;

/**
 * Owns the floating small player window.
 */
public class MyWindowManager {
    /**
     * The small window while it is shown, else null.
     */
    private static View sSmallWindow;

    /** Shows the small window over other apps, once. */
    public static void createSmallWindow(Context context) {
        // A second call while the window is up does nothing, so the view is never added twice.
        if (sSmallWindow == null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // API 26 and later require TYPE_APPLICATION_OVERLAY for such windows and older
            // releases use TYPE_PHONE; FLAG_NOT_FOCUSABLE leaves key input with whatever is
            // underneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            sSmallWindow = View.inflate(context, R.layout.float_window_small, null);
            // A tap goes back to the player; type "1" resumes the program where it was.
            sSmallWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context c = v.getContext();
                    Intent intent = new Intent(c, ProgramPlayingActivity.class);
                    // The program id is read from preferences at tap time and falls back to an
                    // empty string when none was saved.
                    intent.putExtra("program_id", SharedPrefUtil.getString(c, "program_id", ""));
                    intent.putExtra("type", "1");
                    // The view's context need not be an activity, and starting an activity from
                    // outside one requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    c.startActivity(intent);
                }
            });
            wm.addView(sSmallWindow, params);
        }
    }

    public static void removeSmallWindow(Context context) {
        if (sSmallWindow != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(sSmallWindow);
            // Clearing the field lets a later createSmallWindow add a fresh view.
            sSmallWindow = null;
        }
    }
}
