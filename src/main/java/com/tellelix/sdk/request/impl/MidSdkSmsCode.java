/*
 * Requests an SMS code. The caller also names the form key under which the number or user name is
 * sent, so one request serves every code type.
 */
package com.tellelix.sdk.request.impl;

import com.tellelix.request.ApiEndpoint;
import com.tellelix.request.RequestException;
import com.tellelix.request.http.FormRequest;
import com.tellelix.request.impl.MidAbstractToMidResult;

/**
 * Description: 发送短信验证码<br>
 * The parameters are the number or user name, the code's use (1 phone login, 2 password, 3 bind,
 * 4 unbind), the name the first is sent under, and for binding the access token.
 */
public class MidSdkSmsCode extends MidAbstractToMidResult {

    @Override
    public void setRequest(Object[] objects, FormRequest request) throws RequestException {
        if (objects != null && objects.length >= 3) {
            // The optional fourth argument adds AccessToken; with three arguments it is left out.
            if (objects.length >= 4) {
                request.putParam("AccessToken", objects[3]);
            }
            // objects[2] becomes the parameter name through String.valueOf, e.g. {p, 3, "Phone"}
            // sends Phone=p and Type=3. A null third argument gives the key "null".
            request.putParam("AppId", getConfig().midId)
                    .putParam(String.valueOf(objects[2]), objects[0])
                    .putParam("Type", objects[1])
                    .build().setUrl(ApiEndpoint.SMSCODE.getUrl());
        } else {
            throw new RequestException("请求参数不足");
        }
    }
}
