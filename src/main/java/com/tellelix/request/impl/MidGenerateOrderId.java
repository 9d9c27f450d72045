/*
 * Requests a new order id from the center server and maps its JSON reply onto public fields of the
 * caller's result class.
 */
package com.tellelix.request.impl;

import com.tellelix.request.ApiEndpoint;
import com.tellelix.request.RequestException;
import com.tellelix.request.http.FormRequest;
import com.tellelix.request.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 生成订单id<br>
 */

public class MidGenerateOrderId extends MidBaseRequest {

    @Override
    public <R> R parseResponse(HttpResponse response, Class<R> tClass)
            throws IllegalAccessException,
            InstantiationException,
            NoSuchFieldException,
            JSONException {
        // The result class needs a public no-argument constructor and public fields ret, type,
        // discount (float), orderId, sdkUserId, userGameInfo, extraData and msg.
        R r = tClass.newInstance();
        JSONObject result = response.getJSONObject();
        int ret = result.getInt("Code");
        setFieldValue(tClass, r, "ret", ret);
        // Data fields are read only when Code is 0; any other code leaves them at their defaults.
        // ExtraData is read from the top level, not from Data, and only when present.
        if (ret == 0) {
            JSONObject data = result.getJSONObject("Data");
            setFieldValue(tClass, r, "type", data.getInt("ChangeType"));
            setFieldValue(tClass, r, "discount", (float)data.getDouble("Discount"));
            setFieldValue(tClass, r, "orderId", data.getString("OrderId"));
            setFieldValue(tClass, r, "sdkUserId", data.getString("SdkUserId"));
            setFieldValue(tClass, r, "userGameInfo", data.getString("UserGameInfo"));
            if (result.has("ExtraData")) {
                setFieldValue(tClass, r, "extraData", result.getString("ExtraData"));
            }
        }
        // Read for every code, so a reply without Message throws JSONException, which the base
        // class reports through OnFail.
        setFieldValue(tClass, r, "msg", result.getString("Message"));
        return r;
    }

    @Override
    public void setRequest(Object[] objects, FormRequest request) throws RequestException {
        // 需要8个参数: objects[0] ~ objects[7]
        if (objects != null && objects.length >= 8) {
            // Arguments in order are user id, product id, order id, extra info, player id, server
            // id, notify url and charge money. AppId and AdSrc come from the cached config.
            request.putParam("AppId", (Object) getConfig().midId)
                    .putParam("UserId", objects[0])
                    .putParam("ProductId", objects[1])
                    .putParam("OrderId", objects[2])
                    .putParam("ExtraInfo", objects[3])
                    .putParam("PlayerId", objects[4])
                    .putParam("ServerId", objects[5])
                    .putParam("AdSrc", (Object) getConfig().adsrc)
                    .putParam("NotifyUrl", objects[6]) // 中心服务器回调
                    .putParam("ChargeMoney", objects[7])
                    .build().setUrl(ApiEndpoint.MID_ORDER.getUrl());
        } else {
            throw new RequestException("请求参数不足");
        }
    }
}
