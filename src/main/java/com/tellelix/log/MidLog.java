/*
 * Writes debug and error lines under the tag MidSdk, each prefixed with the package name once init
 * has stored it; before init the prefix is empty.
 */
package com.tellelix.log;

import android.content.Context;
import android.util.Log;

/**
 * Log output of the Mid SDK under one tag.
 */
public final class MidLog {
    private static final String TAG = "MidSdk";
    private static String packageName = "";

    public static void init(Context context) {
        packageName = context.getPackageName();
    }

    public static void d(String msg) {
        Log.d(TAG, packageName + ": " + msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, packageName + ": " + e, e);
    }
}
