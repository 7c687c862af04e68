/*
 * Reads and writes typed values in one private SharedPreferences file. Every method first gets
 * that file through sp, which prefers the application's context and falls back to the context
 * given. Writes use apply, so they change the in-memory values at once and reach disk in the
 * background.
 */
package com.evderel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evderel.EvdeRelApp;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings. It reads through the application, so callers may use it from field
 * initialisers, before their activity has a context.
 */
public class SharedPrefUtil {

    /**
     * The one preferences file that every method reads and writes.
     */
    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        // When the app instance exists, the context argument is ignored. Otherwise the context
        // argument must not be null.
        Context app = EvdeRelApp.getInstance() != null ? EvdeRelApp.getInstance().getContext() : context;
        return app.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply returns at once. A get right after it already sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The caller gets its own HashSet, so adding to or removing from the result does not touch the
     * stored set.
     */
    public static HashSet<String> getSet(Context context, String key, Set<String> defValue) {
        // a copy: the set that SharedPreferences returns must not be changed
        return new HashSet<>(sp(context).getStringSet(key, defValue));
    }

    public static void putSet(Context context, String key, Set<String> value) {
        sp(context).edit().putStringSet(key, value).apply();
    }

    /**
     * Once the key is removed, the getters return their default value for it.
     */
    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
