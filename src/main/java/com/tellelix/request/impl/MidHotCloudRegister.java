package com.tellelix.request.impl;

import com.tellelix.request.ApiEndpoint;
import com.tellelix.request.RequestException;
import com.tellelix.request.http.FormRequest;

/**
 * Description: 设备激活<br>
 */
public class MidHotCloudRegister extends MidAbstractToMidResult {

    @Override
    public void setRequest(Object[] objects, FormRequest request) throws RequestException {
        request.putParam("AppId", (Object) getConfig().midId)
                .putParam("AdSrc", (Object) getConfig().adsrc)
                .putParam("Udid", (Object) getConfig().udid)
                .putParam("Idfa", (Object) getConfig().idfa)
                .putParam("Platform", (Object) getConfig().platform)
                .putParam("Version", (Object) getConfig().version)
                .build().setUrl(ApiEndpoint.HOT_CLOUD_REGISTER.getUrl());
    }
}
