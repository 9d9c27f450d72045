/*
 * Holds the global under-age limit tip text sent with the init response.
 */
package com.dorrevik.antiaddiction.data;

public class GlobalRuleConfigTO {
    private String underageLimitTip;

    public String getUnderageLimitTip() {
        return underageLimitTip;
    }
}
