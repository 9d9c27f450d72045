/*
 * Registers an account and reuses MidSdkLogin's reply parsing, so the result gets the same token,
 * uid and flags as a login does.
 */
package com.tellelix.sdk.request.impl;

import com.tellelix.request.ApiEndpoint;
import com.tellelix.request.RequestException;
import com.tellelix.request.http.FormRequest;

/**
 * Description: 注册(账号或手机号加验证码)，Upgrade时把本机游客转为该账号<br>
 */
public class MidSdkRegister extends MidSdkLogin {

    @Override
    public void setRequest(Object[] objects, FormRequest request) throws RequestException {
        // The arguments are user name, password, the Upgrade value, then an optional code; at
        // least three are required.
        if (objects != null && objects.length >= 3) {
            // A fourth argument adds Code to the form; with only three, no Code parameter is sent.
            if (objects.length >= 4) {
                request.putParam("Code", objects[3]);
            }
            request.putParam("AppId", getConfig().midId)
                    .putParam("Udid", getConfig().udid)
                    .putParam("UserName", objects[0])
                    .putParam("Password", objects[1])
                    .putParam("Upgrade", objects[2])
                    .build().setUrl(ApiEndpoint.REGISTER.getUrl());
        } else {
            throw new RequestException("请求参数不足");
        }
    }
}
