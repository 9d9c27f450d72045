package com.tellelix.sdk.request.impl;

import com.tellelix.request.ApiEndpoint;
import com.tellelix.request.RequestException;
import com.tellelix.request.http.FormRequest;
import com.tellelix.request.http.HttpResponse;
import com.tellelix.request.impl.MidBaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 创建账号服务器订单<br>
 */
public class MidSdkCreateOrder extends MidBaseRequest {

    @Override
    public <R> R parseResponse(HttpResponse response, Class<R> tClass)
            throws IllegalAccessException, InstantiationException, NoSuchFieldException, JSONException {
        R r = tClass.newInstance();
        JSONObject result = response.getJSONObject();
        int ret = result.getInt("Code");
        setFieldValue(tClass, r, "ret", ret);
        setFieldValue(tClass, r, "msg", result.optString("Message"));
        if (ret == 0) {
            JSONObject data = result.getJSONObject("Data");
            setFieldValue(tClass, r, "oid", data.getString("Oid"));
            setFieldValue(tClass, r, "price", data.getInt("Price"));
            setFieldValue(tClass, r, "type", data.getInt("Type"));
        }
        return r;
    }

    @Override
    public void setRequest(Object[] objects, FormRequest request) throws RequestException {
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
