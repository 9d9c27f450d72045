/*
 * Logs in with a user name and password, or without them as a guest, and always identifies the
 * device by the configured udid. On a zero ret, parseData wraps the token in a small JSON string
 * placed in msg and copies the uid, flags, age, ID-auth values and contact fields into the result.
 * On any other ret only Time is kept. MidSdkRegister inherits this parsing.
 */
package com.tellelix.sdk.request.impl;

import com.tellelix.request.ApiEndpoint;
import com.tellelix.request.RequestException;
import com.tellelix.request.http.FormRequest;
import com.tellelix.request.impl.MidAbstractToMidResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 账号登录，无账号密码时为游客登录<br>
 */
public class MidSdkLogin extends MidAbstractToMidResult {

    /**
     * On success msg is the token to exchange, {"token":...}; for a sealed account (-1802) time
     * is the minutes left.
     */
    @Override
    protected <R> void parseData(int ret, JSONObject result, Class<R> tClass, R r)
            throws IllegalAccessException, NoSuchFieldException, JSONException {
        // optJSONObject returns null when Data is absent, so a failure reply without Data sets
        // nothing.
        JSONObject data = result.optJSONObject("Data");
        if (ret == 0) {
            // For example, Token "abc" becomes msg {"token":"abc"}.
            setFieldValue(tClass, r, "msg", new JSONObject().put("token", data.getString("Token")).toString());
            setFieldValue(tClass, r, "uid", data.getString("Uid"));
            setFieldValue(tClass, r, "isNew", data.getBoolean("IsNew"));
            setFieldValue(tClass, r, "age", data.getInt("Age"));
            setFieldValue(tClass, r, "hasIdAuth", data.getInt("HasIdAuth"));
            setFieldValue(tClass, r, "idAuth", data.getInt("IdAuth"));
            setFieldValue(tClass, r, "isNewIdAuth", data.getBoolean("IsNewIdAuth"));
            // Phone and QQ fall back to optString's default, while the keys above them are
            // required and throw JSONException when missing.
            setFieldValue(tClass, r, "phone", data.optString("Phone"));
            setFieldValue(tClass, r, "qq", data.optString("QQ"));
        } else if (data != null) {
            setFieldValue(tClass, r, "time", data.optInt("Time"));
        }
    }

    @Override
    public void setRequest(Object[] objects, FormRequest request) throws RequestException {
        // With fewer than two arguments no credentials are sent, which is the guest login. Unlike
        // the other requests, this one never throws for missing input.
        if (objects != null && objects.length >= 2) {
            request.putParam("UserName", objects[0]).putParam("Password", objects[1]);
        }
        request.putParam("AppId", getConfig().midId)
                .putParam("Udid", getConfig().udid)
                .build().setUrl(ApiEndpoint.LOGIN.getUrl());
    }
}
