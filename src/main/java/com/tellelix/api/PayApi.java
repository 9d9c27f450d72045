/*
 * pay checks that the SDK is initialised and that getMidApi allows the recharge, then asks the
 * server for an order id. With ret 0 the order goes to the channel API's onPay, carrying the
 * original params. A rejected or failed order request goes to payHandler, which forwards it to the
 * game's onPay handler. registerHandlers must have installed payHandler on the channel API so that
 * the channel's own pay results reach the game too.
 */
package com.tellelix.api;

import com.tellelix.common.MidBaseChannelApi;
import com.tellelix.common.ResultCallback;
import com.tellelix.entity.MidPayParams;
import com.tellelix.entity.result.MidOrderResult;
import com.tellelix.entity.result.MidResult;
import com.tellelix.log.MidLog;
import com.tellelix.request.IMidRequestHandler;

/**
 * A payment passes the Mid's pay rules, gets a Mid order id and goes to the channel, whose result
 * reaches the game's onPay.
 */
public final class PayApi extends MidApi {
    private static final ResultCallback<MidResult> payHandler = new ResultCallback<MidResult>() {
        @Override
        public void onResult(MidResult result) {
            getHandler().onPay(result);
        }
    };

    public static void registerHandlers(MidBaseChannelApi api) {
        api.setPayApiHandler(payHandler);
    }

    public static void pay(final MidPayParams params) {
        // Before init, pay returns without any callback to the game.
        if (!isIsInit()) return;
        // When isRecharge rejects, pay also ends here without calling payHandler.
        if (!getMidApi().isRecharge(params)) return;
        // The arguments are positional: the empty string sits seventh, between serverId and price.
        getFactory().getRequest("MidGenerateOrderId").sendL(new Object[]{params.userId,
                        params.productId, params.orderId, params.description, params.roleId,
                        params.serverId, "", params.price},
                MidOrderResult.class, new IMidRequestHandler<MidOrderResult>() {
                    @Override
                    public void OnSuccess(MidOrderResult result) {
                        if (result.ret == 0) {
                            // The original params ride along so the channel call sees the same
                            // product and price.
                            result.payParams = params;
                            getApi().onPay(result);
                        } else {
                            payHandler.onResult(result);
                        }
                    }

                    @Override
                    public void OnFail(Exception e) {
                        MidLog.d("generate order id error:" + e);
                        MidResult result = new MidResult();
                        // ret -1 marks an order request that failed before any server result
                        // arrived.
                        result.ret = -1;
                        result.msg = "获取订单号失败";
                        payHandler.onResult(result);
                    }
                });
    }
}
