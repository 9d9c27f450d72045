/*
 * Stand-in for the customer-service SDK: the user the service sees.
 */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String authToken;
    public String data;
}
