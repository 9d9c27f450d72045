/*
 * Result of a real-name submission, which RealNameFragment hands to its callback: a verify flag,
 * the identity status and a tip text.
 */
package com.dorrevik.antiaddiction.data;

public class SubmitRealNameTO {
    private int verify;
    private int identityStatus;
    private String tip;

    public int getVerify() {
        return verify;
    }

    public int getIdentityStatus() {
        return identityStatus;
    }

    public String getTip() {
        return tip;
    }
}
