/*
 * Unbinds a phone by sending the same phone, code and token form as binding, but to the unbind
 * endpoint. It keeps the parent's reply handling, which writes the reported phone into the cached
 * login.
 */
package com.tellelix.sdk.request.impl;

import com.tellelix.request.ApiEndpoint;
import com.tellelix.request.RequestException;
import com.tellelix.request.http.FormRequest;

/**
 * Description: 解绑手机<br>
 */
public class MidSdkUnbindPhone extends MidSdkBindPhone {

    @Override
    public void setRequest(Object[] objects, FormRequest request) throws RequestException {
        setRequest(objects, request, ApiEndpoint.UN_BIND_PHONE);
    }
}
