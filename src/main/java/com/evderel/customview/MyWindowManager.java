package com.evderel.customview;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Owns the floating small player window.
 */
public class MyWindowManager {
    /**
     * The small window while it is shown, else null.
     */
    private static View sSmallWindow;

    public static void removeSmallWindow(Context context) {
        if (sSmallWindow != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(sSmallWindow);
            sSmallWindow = null;
        }
    }
}
