/*
 * Fetches the announcement for the configured app and copies the show flag and the notice text
 * into the result by field name.
 */
package com.tellelix.sdk.request.impl;

import com.tellelix.request.ApiEndpoint;
import com.tellelix.request.RequestException;
import com.tellelix.request.http.FormRequest;
import com.tellelix.request.impl.MidAbstractToMidResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 获取公告<br>
 */
public class MidSdkNotice extends MidAbstractToMidResult {

    @Override
    protected <R> void parseData(int ret, JSONObject result, Class<R> tClass, R r)
            throws IllegalAccessException, NoSuchFieldException, JSONException {
        // ShowNotice is required and throws JSONException if missing, while Notice falls back to
        // optString's default. A reply can therefore carry the flag without any text.
        if (ret == 0) {
            JSONObject data = result.getJSONObject("Data");
            setFieldValue(tClass, r, "showNotice", data.getInt("ShowNotice"));
            setFieldValue(tClass, r, "noticeStr", data.optString("Notice"));
        }
    }

    @Override
    public void setRequest(Object[] objects, FormRequest request) throws RequestException {
        // Takes no arguments; objects is not read, so this never throws for missing input.
        request.putParam("AppId", getConfig().midId)
                .build().setUrl(ApiEndpoint.NOTICE.getUrl());
    }
}
