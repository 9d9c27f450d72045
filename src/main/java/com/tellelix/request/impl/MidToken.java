/*
 * Exchanges client login info for a center-server token. The first argument's JSON is enriched
 * with config values and sent. The reply yields a token and a new-user flag, plus an access token
 * saved to shared storage when one is present.
 */
package com.tellelix.request.impl;

import com.tellelix.common.MidCache;
import com.tellelix.request.ApiEndpoint;
import com.tellelix.request.RequestException;
import com.tellelix.request.http.FormRequest;
import com.tellelix.request.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 请求中心服务器token<br>
 */

public class MidToken extends MidBaseRequest {

    @Override
    public <R> R parseResponse(HttpResponse response, Class<R> tClass)
            throws IllegalAccessException,
            InstantiationException,
            NoSuchFieldException,
            JSONException {
        R r = tClass.newInstance();
        JSONObject result = response.getJSONObject();
        int ret = result.getInt("Code");
        setFieldValue(tClass, r, "ret", ret);
        if (ret == 0) {
            result = result.getJSONObject("Data");
            // isNull covers both a missing and a JSON-null ExtraData. When present, ExtraData is
            // itself a JSON string, which is parsed again to read access_token.
            if (!result.isNull("ExtraData")) {
                JSONObject extraData = new JSONObject(result.getString("ExtraData"));
                MidCache.putSharedString("mid_access_token", extraData.getString("access_token")); // 存access_token
            }
            // A missing NewUser key counts as false; Token is required whenever Code is 0.
            setFieldValue(tClass, r, "isNew", result.has("NewUser") && result.getBoolean("NewUser"));
            setFieldValue(tClass, r, "token", result.getString("Token"));
        } else {
            // Message is read only on failure, so msg stays unset after a success.
            setFieldValue(tClass, r, "msg", result.getString("Message"));
        }
        return r;

    }

    @Override
    public void setRequest(Object[] objects, FormRequest request) throws RequestException {
        // objects must be non-null, with at least one element whose toString is JSON object text.
        // The four config values overwrite any same-named keys in it.
        if (objects.length >= 1) {
            try {
                JSONObject jsonData = new JSONObject(objects[0].toString());
                jsonData.put("adSrc", getConfig().adsrc);
                jsonData.put("udid", getConfig().udid);
                jsonData.put("idfa", getConfig().idfa);
                jsonData.put("platform", getConfig().platform);
                request.putParam("AppId", getConfig().midId).putParam("LoginInfo", jsonData.toString()).build()
                        .setUrl(ApiEndpoint.MID_TOKEN.getUrl());

            } catch (JSONException e) {
                throw new RequestException("参数必须为Json字符串");
            }
        } else {
            throw new RequestException("至少需要一个参数");
        }
    }
}
