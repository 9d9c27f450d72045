/*
 * Callback interface that receives a result code and message after a payment check.
 */
package com.dorrevik.antiaddiction;

public interface CheckPayCallback {
    void callback(int code, String msg);
}
