/*
 * Parses answers into result types that have ret and msg fields, set by reflection through
 * setFieldValue. Subclasses only build the request, and may override parseData to read more
 * fields.
 */
package com.tellelix.request.impl;

import com.tellelix.request.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses an answer of the form {Code, Message} into ret and msg.
 */
public abstract class MidAbstractToMidResult extends MidBaseRequest {

    @Override
    public <R> R parseResponse(HttpResponse response, Class<R> tClass)
            throws IllegalAccessException, InstantiationException, NoSuchFieldException, JSONException {
        // tClass needs an accessible no-argument constructor, or newInstance throws.
        R r = tClass.newInstance();
        JSONObject result = response.getJSONObject();
        // A missing or non-integer Code throws JSONException; Message is optional and becomes an
        // empty string when absent.
        int ret = result.getInt("Code");
        setFieldValue(tClass, r, "ret", ret);
        setFieldValue(tClass, r, "msg", result.optString("Message"));
        parseData(ret, result, tClass, r);
        return r;
    }

    /**
     * Reads what the answer carries beyond Code (given as ret) and Message; nothing by default.
     */
    protected <R> void parseData(int ret, JSONObject result, Class<R> tClass, R r)
            throws IllegalAccessException, NoSuchFieldException, JSONException {
    }
}
