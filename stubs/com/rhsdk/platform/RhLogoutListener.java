/*
 * Part of the RH channel SDK stand-in (com.rhsdk is not served).
 */
package com.rhsdk.platform;

public interface RhLogoutListener {
    void onSuccess();

    void onFailed(String msg);
}
