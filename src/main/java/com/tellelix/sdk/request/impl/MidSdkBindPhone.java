/*
 * Binds a phone with its SMS code and access token, and after the reply writes the phone the
 * server reports into the cached login info. The three-argument setRequest keeps the same
 * parameters but takes the endpoint as an argument, so a subclass can send the same form
 * elsewhere.
 */
package com.tellelix.sdk.request.impl;

import com.tellelix.common.MidCache;
import com.tellelix.request.ApiEndpoint;
import com.tellelix.request.RequestException;
import com.tellelix.request.http.FormRequest;
import com.tellelix.request.impl.MidAbstractToMidResult;
import com.tellelix.sdk.entity.MidLoginInfo;

import org.json.JSONObject;

/**
 * Description: 绑定手机<br>
 */
public class MidSdkBindPhone extends MidAbstractToMidResult {

    /**
     * The phone the account now has (Data.Phone) is kept in the cached login.
     */
    @Override
    protected <R> void parseData(int ret, JSONObject result, Class<R> tClass, R r) {
        JSONObject data = result.optJSONObject("Data");
        MidLoginInfo info = MidCache.getCache("mid_login_info", MidLoginInfo.class);
        // This runs whatever ret is. With no Data or no cached login nothing changes, and a Data
        // without Phone still overwrites the phone with optString's default.
        if (data != null && info != null) {
            info.phone = data.optString("Phone");
        }
    }

    @Override
    public void setRequest(Object[] objects, FormRequest request) throws RequestException {
        setRequest(objects, request, ApiEndpoint.BIND_PHONE);
    }

    /**
     * Package-private so that subclasses in this package can choose the endpoint. The arguments
     * are phone, code and access token, and null or fewer than three throws.
     */
    void setRequest(Object[] objects, FormRequest request, ApiEndpoint endpoint) throws RequestException {
        if (objects != null && objects.length >= 3) {
            request.putParam("AppId", getConfig().midId)
                    .putParam("Phone", objects[0])
                    .putParam("Code", objects[1])
                    .putParam("AccessToken", objects[2])
                    .build().setUrl(endpoint.getUrl());
        } else {
            throw new RequestException("请求参数不足");
        }
    }
}
