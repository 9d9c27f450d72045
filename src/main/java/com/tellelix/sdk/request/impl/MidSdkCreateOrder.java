/*
 * Creates an order on the account server from the game's purchase details, then copies the
 * server's order id, price and type into the result by field name. The reply's Oid is sent under
 * the same key, Oid, that the pay and check requests use.
 */
package com.tellelix.sdk.request.impl;

import com.tellelix.request.ApiEndpoint;
import com.tellelix.request.RequestException;
import com.tellelix.request.http.FormRequest;
import com.tellelix.request.impl.MidAbstractToMidResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 创建账号服务器订单<br>
 */
public class MidSdkCreateOrder extends MidAbstractToMidResult {

    @Override
    protected <R> void parseData(int ret, JSONObject result, Class<R> tClass, R r)
            throws IllegalAccessException, NoSuchFieldException, JSONException {
        // Data is read only when ret is zero. Oid must be a string and Price and Type must be
        // integers; a missing key throws JSONException instead of leaving a default.
        if (ret == 0) {
            JSONObject data = result.getJSONObject("Data");
            setFieldValue(tClass, r, "oid", data.getString("Oid"));
            setFieldValue(tClass, r, "price", data.getInt("Price"));
            setFieldValue(tClass, r, "type", data.getInt("Type"));
        }
    }

    @Override
    public void setRequest(Object[] objects, FormRequest request) throws RequestException {
        // Six positional arguments: SDK user id, game order id, product id, buy count, discount
        // and user game info. Any extra ones are ignored.
        if (objects != null && objects.length >= 6) {
            request.putParam("AppId", (Object) getConfig().midId)
                    .putParam("SdkUserId", objects[0])
                    .putParam("OrderId", objects[1])
                    .putParam("ProductId", objects[2])
                    .putParam("BuyCount", objects[3])
                    .putParam("Discount", objects[4])
                    .putParam("UserGameInfo", objects[5])
                    .build().setUrl(ApiEndpoint.CREATE_ORDER.getUrl());
        } else {
            throw new RequestException("请求参数不足");
        }
    }
}
