/*
 * A single instance holds at most one timer. start cancels any earlier timer, classifies the
 * player from the login info, and starts a one-minute timer only for an unverified player or a
 * minor. Each tick, including one run at once from onStart, checks the elapsed time or the local
 * clock and calls the static listener, which must be set before start.
 */
package com.tellelix.sdk.limit;

import com.tellelix.common.CountdownTimer;
import com.tellelix.sdk.entity.MidLoginInfo;

import java.util.Calendar;

/**
 * Play-time limits, checked every minute from login: an unverified player (where real-name is
 * required) may play one hour; a verified minor only on Friday, Saturday and Sunday from 20:00
 * to 21:00.
 */
public final class LimitManager {
    private static final LimitManager INSTANCE = new LimitManager();
    private static LimitListener listener;
    private CountdownTimer timer;

    public static LimitManager getInstance() {
        return INSTANCE;
    }

    public static void setListener(LimitListener listener) {
        LimitManager.listener = listener;
    }

    public void start(MidLoginInfo info) {
        cancel();
        // Example: idAuth 1 with hasIdAuth 0 is unverified; idAuth 0 never is, whatever hasIdAuth
        // holds.
        final boolean unverified = info.idAuth > 0 && info.hasIdAuth == 0;
        // Age counts only for verified players: hasIdAuth 1 with age 16 is a minor; hasIdAuth 0
        // with age 16 is not.
        final boolean minor = info.hasIdAuth == 1 && info.age < 18;
        if (!unverified && !minor) {
            return;
        }
        timer = new CountdownTimer(60 * 1000L, new CountdownTimer.TimerListener() {
            @Override
            public void onStart() {
                // Checks at once, so a minor outside the allowed hours is told at login instead of
                // a minute later.
                onTick(0);
            }

            @Override
            public void onTick(long time) {
                // Elapsed time runs from this start, so each new login restarts the hour; after 60
                // minutes onLimit is called again on every tick.
                if (unverified && time >= 60 * 60 * 1000L) {
                    listener.onLimit();
                } else if (minor && !isPlayTime()) {
                    listener.onLimitMessage("根据国家相关规定，未成年人仅可在周五、周六、周日20时至21时进行游戏，当前时段无法进行游戏。");
                }
            }

            @Override
            public void onFinish() {
            }
        });
        timer.start();
    }

    private static boolean isPlayTime() {
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_WEEK);
        // Hour 20 covers 20:00 to 20:59 on the device's local clock and time zone.
        return (day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY)
                && now.get(Calendar.HOUR_OF_DAY) == 20;
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
