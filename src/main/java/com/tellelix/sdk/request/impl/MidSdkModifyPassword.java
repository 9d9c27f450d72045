/*
 * Resets an account's password with an SMS code, sending the app id, user name, new password and
 * code to the modify-password endpoint.
 */
package com.tellelix.sdk.request.impl;

import com.tellelix.request.ApiEndpoint;
import com.tellelix.request.RequestException;
import com.tellelix.request.http.FormRequest;
import com.tellelix.request.impl.MidAbstractToMidResult;

/**
 * Description: 用短信验证码重设密码<br>
 */
public class MidSdkModifyPassword extends MidAbstractToMidResult {

    @Override
    public void setRequest(Object[] objects, FormRequest request) throws RequestException {
        // The argument order is user name, new password, then code; null or fewer than three
        // throws.
        if (objects != null && objects.length >= 3) {
            request.putParam("AppId", getConfig().midId)
                    .putParam("UserName", objects[0])
                    .putParam("Password", objects[1])
                    .putParam("Code", objects[2])
                    .build().setUrl(ApiEndpoint.MODIFY_PASSWORD.getUrl());
        } else {
            throw new RequestException("请求参数不足");
        }
    }
}
