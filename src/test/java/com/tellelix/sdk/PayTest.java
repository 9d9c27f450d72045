/*
 * Pays orders through the Mid cashier against Game.server. A rejected order id must reach the pay
 * callback, and a WeChat payment and an Alipay payment must each end in one more NativeRechargeEnd
 * call. In the Alipay case the payment is confirmed before the order is paid, so the app has to
 * keep checking the order until the server marks it paid.
 */
package com.tellelix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.soldanex.sdk.Game;
import com.tellelix.common.MidBaseChannelApi;
import com.tellelix.common.MidCache;
import com.tellelix.entity.MidConfig;
import com.tellelix.entity.MidPayParams;
import com.tellelix.common.ResultCallback;
import com.tellelix.entity.result.MidOrderResult;
import com.tellelix.entity.result.MidResult;
import com.tellelix.request.IMidRequestHandler;
import com.tellelix.request.RequestFactoryProducer;
import com.tellelix.sdk.pay.ids.ImageIds;
import com.tellelix.sdk.pay.ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Gets the center's order id for 6 yuan, as PayApi does, and pays it on the Mid's own channel.
     */
    private static void pay(final MidBaseChannelApi mid) throws Exception {
        final MidPayParams params = new MidPayParams();
        params.productId = "gem60";
        params.productName = "60钻石";
        params.buyCount = 1;
        // Arguments go by position. The last one, 6f, is the 6 yuan price.
        RequestFactoryProducer.getFactory("com.tellelix.request.factory").getRequest("MidGenerateOrderId")
                .send(new Object[]{"u1", "gem60", "g1", "", "r1", 1, "", 6f}, MidOrderResult.class, new IMidRequestHandler<MidOrderResult>() {
                    @Override
                    public void OnSuccess(MidOrderResult result) {
                        // The order result gets the product parameters built above before onPay
                        // opens the cashier, which the wait below finds by its product name.
                        result.payParams = params;
                        mid.onPay(result);
                    }

                    @Override
                    public void OnFail(Exception e) {
                    }
                });
        Ui.waitFor("钻石");
    }

    @Test
    public void anOrderTheServerRejectsReachesThePayCallback() throws Exception {
        MidBaseChannelApi mid = Ui.start();
        final MidResult[] answer = new MidResult[1];
        mid.setPayApiHandler(new ResultCallback<MidResult>() {
            @Override
            public void onResult(MidResult result) {
                answer[0] = result;
            }
        });
        MidOrderResult order = new MidOrderResult();
        // An order id the server does not know. Its refusal message must come back through the pay
        // callback.
        order.orderId = "unknown";
        order.payParams = new MidPayParams();
        mid.onPay(order);
        Game.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        assertEquals("订单不存在", answer[0].msg);
    }

    private static void paid(String channel) {
        // Expects the next started activity to open a URL holding /pay/<channel>?oid=, for example
        // /pay/weixin?oid= for WeChat. It then presses the positive button of the dialog on top.
        assertTrue(shadowOf(Ui.activity).getNextStartedActivity().getDataString().contains("/pay/" + channel + "?oid="));
        ((AlertDialog) Ui.top()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void payWithWechatOrAlipayAndCheckTheOrderTillPaid() throws Exception {
        MidBaseChannelApi mid = Ui.start();
        Ui.register(mid, "finn");
        pay(mid);
        Ui.click(ViewIds.getWechatPayId());
        Ui.waitFor("继续游戏");
        // The order is marked paid before the confirm, so this recharge can end without moving the
        // clock.
        Game.server.account.markPaid(Game.server.account.lastOrder());
        paid("weixin");
        Ui.waitNative("NativeRechargeEnd", 1);

        // With the cached platform set to yyb, Alipay is reached through the channel chooser
        // rather than directly.
        MidCache.getCache("mid_config_info", MidConfig.class).platform = "yyb";
        pay(mid);
        Ui.click(ImageIds.getPayChannelId());
        Ui.clickText("支付宝支付");
        Ui.click(ViewIds.getAlipayId());
        Ui.waitFor("继续游戏");
        paid("alipay");
        final String oid = Game.server.account.lastOrder();
        // Waits until the app has asked the server about the still unpaid order. The order is then
        // marked paid, and the clock moves 10 seconds so a later check finds it paid.
        Game.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Game.server.account.checked(oid);
            }
        });
        Game.server.account.markPaid(oid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Ui.waitNative("NativeRechargeEnd", 2);
    }
}
