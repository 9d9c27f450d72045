/*
 * Binds an ID card, or binds and unbinds a phone number, for the signed-in account by sending
 * named requests through the shared factory. Each request carries the access token read from
 * MidCache at call time. Each public method stores its callback in a static field and then sends.
 * The matching handler reads that field when the reply arrives and forwards either the server
 * result or a locally built failure with ret -1. Phone bind and unbind share one callback field
 * and one handler.
 */
package com.tellelix.sdk.account;

import com.tellelix.common.MidCache;
import com.tellelix.common.ResultCallback;
import com.tellelix.entity.result.MidRealNameResult;
import com.tellelix.entity.result.MidResult;
import com.tellelix.request.IMidRequestHandler;

public final class AccountBinder extends BaseManager {

    /**
     * Shared by bindPhone and unbindPhone; the handler reads it when the reply arrives, so
     * whichever of the two ran last receives the result.
     */
    private static ResultCallback<MidResult> phoneCallback;
    private static ResultCallback<MidRealNameResult> realNameCallback;

    private static final IMidRequestHandler<MidResult> phoneHandler = new IMidRequestHandler<MidResult>() {

        @Override
        public void OnFail(Exception e) {
            // A failed request becomes a result with ret -1 and the exception message, which can
            // be null, so callers handle both outcomes through one onResult path.
            if (phoneCallback != null) {
                MidResult result = new MidResult();
                result.ret = -1;
                result.msg = e.getMessage();
                phoneCallback.onResult(result);
            }
        }

        @Override
        public void OnSuccess(MidResult result) {
            if (phoneCallback != null) {
                phoneCallback.onResult(result);
            }
        }
    };

    private static final IMidRequestHandler<MidRealNameResult> realNameHandler = new IMidRequestHandler<MidRealNameResult>() {

        @Override
        public void OnFail(Exception e) {
            if (realNameCallback != null) {
                MidRealNameResult result = new MidRealNameResult();
                result.ret = -1;
                result.msg = e.getMessage();
                realNameCallback.onResult(result);
            }
        }

        @Override
        public void OnSuccess(MidRealNameResult result) {
            if (realNameCallback != null) {
                realNameCallback.onResult(result);
            }
        }
    };

    public static void bindIdCard(String name, String idCard, ResultCallback<MidRealNameResult> callback) {
        realNameCallback = callback;
        getFactory().getRequest("MidSdkBindIdCard").sendL(new Object[]{name, idCard, MidCache.getSharedString("mid_access_token")}, MidRealNameResult.class, realNameHandler);
    }

    public static void bindPhone(String phone, String code, ResultCallback<MidResult> callback) {
        phoneCallback = callback;
        getFactory().getRequest("MidSdkBindPhone").sendL(new Object[]{phone, code, MidCache.getSharedString("mid_access_token")}, MidResult.class, phoneHandler);
    }

    public static void unbindPhone(String phone, String code, ResultCallback<MidResult> callback) {
        phoneCallback = callback;
        getFactory().getRequest("MidSdkUnbindPhone").sendL(new Object[]{phone, code, MidCache.getSharedString("mid_access_token")}, MidResult.class, phoneHandler);
    }
}
