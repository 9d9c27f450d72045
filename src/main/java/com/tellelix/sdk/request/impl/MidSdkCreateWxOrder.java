/*
 * Starts a WeChat payment for an order that already exists on the account server, sending only the
 * app id and that order id to the WeChat pay endpoint.
 */
package com.tellelix.sdk.request.impl;

import com.tellelix.request.ApiEndpoint;
import com.tellelix.request.RequestException;
import com.tellelix.request.http.FormRequest;
import com.tellelix.request.impl.MidAbstractToMidResult;

/**
 * Description: 微信下单，msg为支付页面地址<br>
 */
public class MidSdkCreateWxOrder extends MidAbstractToMidResult {

    @Override
    public void setRequest(Object[] objects, FormRequest request) throws RequestException {
        // Only the first argument is read; null or empty arguments throw before any parameter is
        // set.
        if (objects != null && objects.length >= 1) {
            request.putParam("AppId", (Object) getConfig().midId)
                    .putParam("Oid", objects[0])
                    .build().setUrl(ApiEndpoint.WX_PAY.getUrl());
        } else {
            throw new RequestException("请求参数不足");
        }
    }
}
