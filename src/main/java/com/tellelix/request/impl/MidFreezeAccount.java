/*
 * Builds a form POST to the sealed-user endpoint about one user: AppId from the config, UserId
 * from objects[0].
 */
package com.tellelix.request.impl;

import com.tellelix.request.ApiEndpoint;
import com.tellelix.request.RequestException;
import com.tellelix.request.http.FormRequest;

/**
 * Description: 查询账号是否被封<br>
 */
public class MidFreezeAccount extends MidAbstractToMidResult {

    @Override
    public void setRequest(Object[] objects, FormRequest request) throws RequestException {
        // Extra array entries are ignored; a null or empty array throws RequestException before
        // anything is put.
        if (objects != null && objects.length >= 1) {
            request.putParam("AppId", getConfig().midId)
                    .putParam("UserId", objects[0])
                    .build().setUrl(ApiEndpoint.SEALED_USER_SHOW.getUrl());
        } else {
            throw new RequestException("请求参数不足");
        }
    }
}
