// Stand-in for the Hyphenate IM SDK's PathUtil: where chat pictures are kept on the device.
package com.hyphenate.util;

import android.os.Environment;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    /** The app's own external files folder (no storage permission needed); created if absent. */
    public File getImagePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.evderel/files/image");
        dir.mkdirs();
        return dir;
    }
}
