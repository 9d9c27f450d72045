/*
 * Sends a real-name check of a name, an ID number and an access token. On success it copies the
 * returned age, ID-auth flag and status into the caller's result object by field name through
 * setFieldValue. setRequest fills the form, and parseData reads the reply.
 */
package com.tellelix.sdk.request.impl;

import com.tellelix.request.ApiEndpoint;
import com.tellelix.request.RequestException;
import com.tellelix.request.http.FormRequest;
import com.tellelix.request.impl.MidAbstractToMidResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 实名认证<br>
 */
public class MidSdkBindIdCard extends MidAbstractToMidResult {

    @Override
    protected <R> void parseData(int ret, JSONObject result, Class<R> tClass, R r)
            throws IllegalAccessException, NoSuchFieldException, JSONException {
        // Data is read only for a zero ret, so on any other code the three fields are left as they
        // were. getJSONObject and getInt throw JSONException if Data or any of the three keys is
        // missing.
        if (ret == 0) {
            JSONObject data = result.getJSONObject("Data");
            setFieldValue(tClass, r, "age", data.getInt("Age"));
            setFieldValue(tClass, r, "hasIdAuth", data.getInt("HasIdAuth"));
            setFieldValue(tClass, r, "status", data.getInt("Status"));
        }
    }

    @Override
    public void setRequest(Object[] objects, FormRequest request) throws RequestException {
        // The arguments are positional: name, ID number, then access token.
        if (objects != null && objects.length >= 3) {
            request.putParam("AppId", getConfig().midId)
                    .putParam("Name", objects[0])
                    .putParam("IdCard", objects[1])
                    .putParam("AccessToken", objects[2])
                    .build().setUrl(ApiEndpoint.BIND_IDCARD.getUrl());
        } else {
            throw new RequestException("请求参数不足");
        }
    }
}
