package com.tellelix.sdk.request.impl;

import com.tellelix.request.ApiEndpoint;
import com.tellelix.request.RequestException;
import com.tellelix.request.http.FormRequest;
import com.tellelix.request.http.HttpResponse;
import com.tellelix.request.impl.MidBaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 获取公告<br>
 */
public class MidSdkNotice extends MidBaseRequest {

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
            setFieldValue(tClass, r, "showNotice", data.getInt("ShowNotice"));
            setFieldValue(tClass, r, "noticeStr", data.optString("Notice"));
        }
        return r;
    }

    @Override
    public void setRequest(Object[] objects, FormRequest request) throws RequestException {
        request.putParam("AppId", (Object) getConfig().midId)
                .build().setUrl(ApiEndpoint.NOTICE.getUrl());
    }
}
