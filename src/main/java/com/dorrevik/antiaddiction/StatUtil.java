/*
 * Counts online minutes with a Handler on the main looper. Each tick adds one to the total stored
 * in SharedPreferences, schedules itself again a minute later and then sends the new total through
 * AntiAddictionSdk.uploadOnlineData. The Handler and Runnable are static, so only one counter runs
 * at a time, and starting again first stops the previous one.
 */
package com.dorrevik.antiaddiction;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 在线时长统计：每分钟累计一次并上报，未同步的分钟数保存在SharedPreferences中
 */
public class StatUtil {
    private static final long MINUTE = 60 * 1000L;
    private static Handler handler;
    private static Runnable tick;

    public static void startOnlineLog(Activity activity) {
        // Cancels any earlier tick, so repeated starts never run two counters side by side.
        stopOnlineLog();
        // The Runnable captures only the application context, not the activity.
        final Context context = activity.getApplicationContext();
        final Handler h = new Handler(Looper.getMainLooper());
        tick = new Runnable() {
            @Override
            public void run() {
                // The total is read again on every tick, so a count written by saveOnlineTime
                // elsewhere carries on: a stored 4 becomes 5.
                int minutes = context.getSharedPreferences("daa_online", Context.MODE_PRIVATE)
                        .getInt("minutes", 0) + 1;
                saveOnlineTime(context, minutes);
                // The tick is rescheduled before the upload, so counting continues even when no
                // SDK instance exists.
                h.postDelayed(this, MINUTE);
                AntiAddictionSdk sdk = AntiAddictionSdk.getInstance();
                if (sdk != null) {
                    sdk.uploadOnlineData(minutes);
                }
            }
        };
        handler = h;
        h.postDelayed(tick, MINUTE);
    }

    public static void stopOnlineLog() {
        if (handler != null) {
            handler.removeCallbacks(tick);
            handler = null;
        }
    }

    public static void saveOnlineTime(Context context, int minutes) {
        context.getSharedPreferences("daa_online", Context.MODE_PRIVATE).edit()
                .putInt("minutes", minutes).apply();
    }
}
