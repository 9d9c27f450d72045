/*
 * Creates game orders, requests Ali and Wx payment orders for an order id, and checks order status
 * with retries. Creation and payment requests keep their callbacks in static fields that shared
 * handlers read when replies arrive. Each of these failures becomes a result with ret -1 and a
 * fixed prefix followed by the exception text. Status checks instead carry their callback and
 * attempt count in a new OrderCheckCallback per request, so concurrent checks share no state.
 */
package com.tellelix.sdk.account;

import android.os.Handler;

import com.tellelix.common.ResultCallback;
import com.tellelix.entity.result.MidResult;
import com.tellelix.request.IMidRequestHandler;
import com.tellelix.sdk.entity.MidOrderResult;

public final class OrderManager extends BaseManager {

    private static ResultCallback<MidOrderResult> orderCallback;
    private static ResultCallback<MidResult> aliOrderCallback;
    private static ResultCallback<MidResult> wxOrderCallback;

    private static final IMidRequestHandler<MidResult> aliOrderHandler = new IMidRequestHandler<MidResult>() {

        @Override
        public void OnFail(Exception e) {
            if (aliOrderCallback != null) {
                e.printStackTrace();
                MidResult result = new MidResult();
                result.ret = -1;
                result.msg = "获取支付宝订单失败：" + e.toString();
                aliOrderCallback.onResult(result);
            }
        }

        @Override
        public void OnSuccess(MidResult result) {
            if (aliOrderCallback != null) {
                aliOrderCallback.onResult(result);
            }
        }
    };

    private static final IMidRequestHandler<MidResult> wxOrderHandler = new IMidRequestHandler<MidResult>() {

        @Override
        public void OnFail(Exception e) {
            if (wxOrderCallback != null) {
                e.printStackTrace();
                MidResult result = new MidResult();
                result.ret = -1;
                result.msg = "获取微信订单失败：" + e.toString();
                wxOrderCallback.onResult(result);
            }
        }

        @Override
        public void OnSuccess(MidResult result) {
            if (wxOrderCallback != null) {
                wxOrderCallback.onResult(result);
            }
        }
    };

    private static final IMidRequestHandler<MidOrderResult> createOrderHandler = new IMidRequestHandler<MidOrderResult>() {

        @Override
        public void OnFail(Exception e) {
            if (orderCallback != null) {
                e.printStackTrace();
                MidOrderResult result = new MidOrderResult();
                result.ret = -1;
                result.msg = "获取oid失败：" + e.toString();
                orderCallback.onResult(result);
            }
        }

        @Override
        public void OnSuccess(MidOrderResult result) {
            if (orderCallback != null) {
                orderCallback.onResult(result);
            }
        }
    };

    public static void createOrder(com.tellelix.entity.result.MidOrderResult data, ResultCallback<MidOrderResult> callback) {
        orderCallback = callback;
        // Flattens the order into six positional parameters; data and its payParams must be
        // non-null because their fields are read directly.
        getFactory().getRequest("MidSdkCreateOrder").sendL(new Object[]{data.sdkUserId, data.orderId, data.payParams.productId, data.payParams.buyCount, data.discount, data.userGameInfo}, MidOrderResult.class, createOrderHandler);
    }

    private static void queryOrder(String orderId, int mode, int count, ResultCallback<MidResult> callback) {
        // Mode 0 sends only the order id; mode 1 adds an empty string as a second parameter, the
        // form that checkOrderWithEmptyExtra uses.
        Object params[] = mode == 0 ? (new Object[]{orderId}) : (new Object[]{orderId, ""});
        getFactory().getRequest("MidSdkCheckOrder").send(params, MidResult.class, new OrderCheckCallback(orderId, mode, count, callback));
    }

    public static void checkOrder(String orderId, ResultCallback<MidResult> callback) {
        // Starts at attempt 1; OrderCheckCallback caps the retries.
        queryOrder(orderId, 0, 1, callback);
    }

    public static void checkOrderWithEmptyExtra(String orderId, ResultCallback<MidResult> callback) {
        queryOrder(orderId, 1, 1, callback);
    }

    public static void createAliOrder(String orderId, ResultCallback<MidResult> callback) {
        aliOrderCallback = callback;
        getFactory().getRequest("MidSdkCreateAliOrder").sendL(new Object[]{orderId}, MidResult.class, aliOrderHandler);
    }

    public static void createWxOrder(String orderId, ResultCallback<MidResult> callback) {
        wxOrderCallback = callback;
        getFactory().getRequest("MidSdkCreateWxOrder").sendL(new Object[]{orderId}, MidResult.class, wxOrderHandler);
    }

    /**
     * Holds one check's order id, mode, attempt count and callback, so each retry rebuilds the
     * same query with the count raised by one.
     */
    private static final class OrderCheckCallback implements IMidRequestHandler<MidResult> {
        int count;
        String orderId;
        int mode;

        ResultCallback<MidResult> callback;

        OrderCheckCallback(String orderId, int type, int count, ResultCallback<MidResult> callback) {
            this.orderId = orderId;
            this.mode = type;
            this.count = count;
            this.callback = callback;
        }

        @Override
        public void OnFail(Exception e) {
            // A failed request ends the check at once with ret -1; only replies with a nonzero ret
            // are retried.
            e.printStackTrace();
            if (callback != null) {
                MidResult result = new MidResult();
                result.ret = -1;
                result.msg = e.toString();
                callback.onResult(result);
            }
        }

        @Override
        public void OnSuccess(MidResult result) {
            // Re-check every 10 seconds until the order succeeds or the fifth attempt is reached
            if (result.ret != 0 && count < 5) {
                // new Handler() binds to the Looper of the thread running OnSuccess, so the retry
                // runs on that thread 10 seconds later. Example: checkOrder starts at count 1, and
                // nonzero replies at counts 1 to 4 each schedule another query. The reply at count
                // 5 is delivered whatever its ret, so there are at most five queries over about 40
                // seconds plus request time.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryOrder(orderId, mode, count + 1, callback);
                    }
                }, 10000L);
            } else {
                callback.onResult(result);
            }
        }
    }
}
