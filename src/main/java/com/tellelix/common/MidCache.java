/*
 * Two stores: a synchronized static map for objects shared within the process, and a
 * shared-preferences file named mid_cache for strings. init must run before putSharedString, which
 * uses preferences directly; getSharedString returns null before init.
 */
package com.tellelix.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects kept in memory by key for the run, and strings kept in shared preferences across runs.
 */
public final class MidCache {
    private static final Map<String, Object> cache = new HashMap<String, Object>();
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Uses the application context, so the static field holds no activity.
        preferences = context.getApplicationContext().getSharedPreferences("mid_cache", Context.MODE_PRIVATE);
    }

    public static synchronized void setCache(String key, Object value) {
        cache.put(key, value);
    }

    public static synchronized Object getCache(String key) {
        return cache.get(key);
    }

    /**
     * Returns null when nothing is kept under key or the kept object is not a T.
     */
    public static synchronized <T> T getCache(String key, Class<T> type) {
        Object value = cache.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public static void putSharedString(String key, String value) {
        // apply writes to disk in the background; reads through getSharedString see the new value
        // at once.
        preferences.edit().putString(key, value).apply();
    }

    public static String getSharedString(String key) {
        return preferences == null ? null : preferences.getString(key, null);
    }
}
