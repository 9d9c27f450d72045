/*
 * Asks whether an order is paid, sending the app id and the order id.
 */
package com.tellelix.sdk.request.impl;

import com.tellelix.request.ApiEndpoint;
import com.tellelix.request.RequestException;
import com.tellelix.request.http.FormRequest;
import com.tellelix.request.impl.MidAbstractToMidResult;

/**
 * Description: 查询订单是否已支付，一个参数查支付宝，两个查微信<br>
 */
public class MidSdkCheckOrder extends MidAbstractToMidResult {

    @Override
    public void setRequest(Object[] objects, FormRequest request) throws RequestException {
        // The argument count picks the channel. One argument, e.g. {oid}, goes to the Alipay
        // check; two or more, e.g. {oid, anything}, go to the WeChat check. The second value
        // itself is never sent.
        if (objects != null && objects.length >= 1) {
            request.putParam("AppId", (Object) getConfig().midId)
                    .putParam("Oid", objects[0])
                    .build().setUrl((objects.length >= 2 ? ApiEndpoint.WX_ORDER_CHECK : ApiEndpoint.ALI_ORDER_CHECK).getUrl());
        } else {
            throw new RequestException("请求参数不足");
        }
    }
}
