/*
 * Generic request: callers put the parameters, setRequest chooses the method, encoding and url,
 * and parseResponse returns the raw answer inside an instance of R.
 */
package com.tellelix.request.impl;

import com.tellelix.request.RequestException;
import com.tellelix.request.http.FormRequest;
import com.tellelix.request.http.HttpResponse;

/**
 * Description: 通用HTTP请求<br>
 */
public class MidHttp extends MidBaseRequest {

    /**
     * R needs a public field response, which receives the whole answer.
     */
    @Override
    public <R> R parseResponse(HttpResponse response, Class<R> tClass)
            throws IllegalAccessException, InstantiationException, NoSuchFieldException {
        R r = tClass.newInstance();
        setFieldValue(tClass, r, "response", response);
        return r;
    }

    /**
     * objects holds isPost, isJson and the url; the parameters were put before this.
     */
    @Override
    public void setRequest(Object[] objects, FormRequest request) throws RequestException {
        if (objects != null && objects.length >= 3) {
            // Example: {false, false, url} gives a GET with the form Content-Type, and {true,
            // true, url} gives a JSON POST.
            request.build((Boolean) objects[0], (Boolean) objects[1]).setUrl((String) objects[2]);
        } else {
            throw new RequestException("请求参数不足");
        }
    }
}
