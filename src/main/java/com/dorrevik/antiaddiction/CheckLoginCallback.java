/*
 * Callback interface that receives a result code and message after a login check.
 */
package com.dorrevik.antiaddiction;

public interface CheckLoginCallback {
    void callback(int code, String msg);
}
