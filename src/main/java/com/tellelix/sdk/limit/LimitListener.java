/*
 * Called by LimitManager from the timer's ticks, again every minute while a limit holds.
 */
package com.tellelix.sdk.limit;

public interface LimitListener {
    /**
     * An unverified player's play time is used up.
     */
    void onLimit();

    /**
     * A minor may not play now; the message tells why.
     */
    void onLimitMessage(String message);
}
