/*
 * Builds a form POST to the load-step endpoint that reports one step, objects[0], with the app id,
 * device id and platform.
 */
package com.tellelix.request.impl;

import com.tellelix.request.ApiEndpoint;
import com.tellelix.request.RequestException;
import com.tellelix.request.http.FormRequest;

/**
 * Description: 上报SDK加载步骤<br>
 */
public class MidSdkCloudStep extends MidAbstractToMidResult {

    @Override
    public void setRequest(Object[] objects, FormRequest request) throws RequestException {
        // A null or empty array throws RequestException before anything is put.
        if (objects != null && objects.length >= 1) {
            request.putParam("AppId", getConfig().midId)
                    .putParam("Udid", getConfig().udid)
                    .putParam("Platform", getConfig().platform)
                    .putParam("Step", objects[0])
                    .build().setUrl(ApiEndpoint.HOT_CLOUD_LOAD_SDK_STEP.getUrl());
        } else {
            throw new RequestException("请求参数不足");
        }
    }
}
