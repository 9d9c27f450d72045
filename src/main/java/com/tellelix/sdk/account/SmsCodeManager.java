/*
 * Requests verification SMS codes through MidSdkSmsCode requests that all share one handler. Each
 * method sends the target, an integer from 1 to 4 that differs per method, and the field name
 * "phone" or "username". The bind and unbind variants also append the access token from MidCache.
 * The handler shows a toast for every reply but calls the callback only when ret is 0, so a
 * failure never reaches the caller.
 */
package com.tellelix.sdk.account;

import com.tellelix.common.CommonHelper;
import com.tellelix.common.MidCache;
import com.tellelix.common.ResultCallback;
import com.tellelix.entity.result.MidResult;
import com.tellelix.request.IMidRequestHandler;

public final class SmsCodeManager extends BaseManager {

    /**
     * The handler reads this field when the reply arrives, so the callback passed to the most
     * recent send method receives it.
     */
    private static ResultCallback<MidResult> smsCallback;

    private static final IMidRequestHandler<MidResult> smsHandler = new IMidRequestHandler<MidResult>() {

        @Override
        public void OnFail(Exception e) {
            e.printStackTrace();
            CommonHelper.showToast("获取验证码失败：error，" + e.getMessage());
        }

        @Override
        public void OnSuccess(MidResult result) {
            if (result.ret == 0) {
                CommonHelper.showToast("获取验证码成功");
                if (smsCallback != null) {
                    smsCallback.onResult(result);
                }
            } else {
                CommonHelper.showToast("获取验证码失败：" + result.msg);
            }
        }
    };

    public static void sendBindPhoneSmsCode(String phone, ResultCallback<MidResult> callback) {
        smsCallback = callback;
        // Sends 3 with the access token; sendUnbindPhoneSmsCode differs only in sending 4.
        getFactory().getRequest("MidSdkSmsCode").sendL(new Object[]{phone, Integer.valueOf(3), "phone", MidCache.getSharedString("mid_access_token")}, MidResult.class, smsHandler);
    }

    public static void sendUsernameSmsCode(String username, ResultCallback<MidResult> callback) {
        smsCallback = callback;
        getFactory().getRequest("MidSdkSmsCode").sendL(new Object[]{username, Integer.valueOf(2), "username"}, MidResult.class, smsHandler);
    }

    public static void sendPhoneSmsCode(String phone, ResultCallback<MidResult> callback) {
        smsCallback = callback;
        getFactory().getRequest("MidSdkSmsCode").sendL(new Object[]{phone, Integer.valueOf(1), "phone"}, MidResult.class, smsHandler);
    }

    public static void sendUnbindPhoneSmsCode(String phone, ResultCallback<MidResult> callback) {
        smsCallback = callback;
        getFactory().getRequest("MidSdkSmsCode").sendL(new Object[]{phone, Integer.valueOf(4), "phone", MidCache.getSharedString("mid_access_token")}, MidResult.class, smsHandler);
    }
}
