/*
 * Read-only business settings that Gson fills from the init response's businessConfig object. Each
 * field keeps whatever integer or text the server sent. The class gives no meaning to these
 * values, and an absent field is left at Java's zero or null.
 */
package com.dorrevik.antiaddiction.data;

public class BusinessConfigTO {
    private int realNameStatus;
    private int touristLimitHandle;
    private String touristLimitTip;
    private int enableTouristOnlineTip;
    private int enableUnderageOnlineTip;
    private int enableGlobalTouristOnline;
    private int enableGlobalUnderageOnline;
    private int enableGlobalTouristCharge;
    private int enableGlobalUnderageCharge;

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public int getTouristLimitHandle() {
        return touristLimitHandle;
    }

    public String getTouristLimitTip() {
        return touristLimitTip;
    }

    public int getEnableTouristOnlineTip() {
        return enableTouristOnlineTip;
    }

    public int getEnableUnderageOnlineTip() {
        return enableUnderageOnlineTip;
    }

    public int getEnableGlobalTouristOnline() {
        return enableGlobalTouristOnline;
    }

    public int getEnableGlobalUnderageOnline() {
        return enableGlobalUnderageOnline;
    }

    public int getEnableGlobalTouristCharge() {
        return enableGlobalTouristCharge;
    }

    public int getEnableGlobalUnderageCharge() {
        return enableGlobalUnderageCharge;
    }
}
