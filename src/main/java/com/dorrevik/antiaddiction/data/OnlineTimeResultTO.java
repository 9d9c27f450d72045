/*
 * Result of an online-time check: a verify flag, the identity status, the minutes of play left and
 * a tip to show, all filled by Gson.
 */
package com.dorrevik.antiaddiction.data;

public class OnlineTimeResultTO {
    private int verify;
    private int identityStatus;
    private int remainOnLineTimeMinutes;
    private String tip;

    public int getVerify() {
        return verify;
    }

    public int getIdentityStatus() {
        return identityStatus;
    }

    public int getRemainOnLineTimeMinutes() {
        return remainOnLineTimeMinutes;
    }

    public String getTip() {
        return tip;
    }
}
