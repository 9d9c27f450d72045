/*
 * Part of the RH channel SDK stand-in (com.rhsdk is not served).
 */
package com.rhsdk.platform;

public interface RhInitListener {
    void onSuccess();

    void onFailed(String msg);
}
