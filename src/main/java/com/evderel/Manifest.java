/*
 * Holds permission name constants as static strings, nested so callers write
 * Manifest.permission.NAME.
 */
package com.evderel;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE="com.hyphenate.chatuidemo.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE="com.hyphenate.chatuidemo.permission.MIPUSH_RECEIVE";
        public static final String JPUSH_MESSAGE="com.evderel.permission.JPUSH_MESSAGE";
    }

}
