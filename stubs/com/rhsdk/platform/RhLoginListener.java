/*
 * Part of the RH channel SDK stand-in (com.rhsdk is not served).
 */
package com.rhsdk.platform;

import com.rhsdk.RhToken;

public interface RhLoginListener {
    void onSuccess(RhToken token);

    void onFailed(String msg);

    void onCancel();
}
