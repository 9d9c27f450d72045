/*
 * Builds the form request that reports a user action. The form holds the configured app id, then
 * session, type, value and code taken in that order from the caller's arguments, and goes to the
 * push-user-action endpoint.
 */
package com.tellelix.sdk.request.impl;

import com.tellelix.request.ApiEndpoint;
import com.tellelix.request.RequestException;
import com.tellelix.request.http.FormRequest;
import com.tellelix.request.impl.MidAbstractToMidResult;

/**
 * Description: 上报用户行为(登录、登出、退出)<br>
 */
public class MidPushUserAction extends MidAbstractToMidResult {

    @Override
    public void setRequest(Object[] objects, FormRequest request) throws RequestException {
        // Arguments past the fourth are ignored; null or fewer than four throws before any
        // parameter is set.
        if (objects != null && objects.length >= 4) {
            request.putParam("AppId", getConfig().midId)
                    .putParam("SessionId", objects[0])
                    .putParam("Type", objects[1])
                    .putParam("Value", objects[2])
                    .putParam("Code", objects[3])
                    .build().setUrl(ApiEndpoint.PUSH_USER_ACTION.getUrl());
        } else {
            throw new RequestException("请求参数不足");
        }
    }
}
