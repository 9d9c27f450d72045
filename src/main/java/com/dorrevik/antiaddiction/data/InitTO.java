/*
 * Payload of the init call: the identity status plus the nested online-time result, business
 * settings and global rules, each filled by Gson.
 */
package com.dorrevik.antiaddiction.data;

public class InitTO {
    private int identityStatus;
    private OnlineTimeResultTO onlineTimeResult;
    private BusinessConfigTO businessConfig;
    /**
     * Gson matches this field to the JSON key globalRuleConfigTO, not globalRuleConfig.
     */
    private GlobalRuleConfigTO globalRuleConfigTO;

    public int getIdentityStatus() {
        return identityStatus;
    }

    public OnlineTimeResultTO getOnlineTimeResult() {
        return onlineTimeResult;
    }

    public BusinessConfigTO getBusinessConfig() {
        return businessConfig;
    }

    public GlobalRuleConfigTO getGlobalRuleConfigTO() {
        return globalRuleConfigTO;
    }
}
