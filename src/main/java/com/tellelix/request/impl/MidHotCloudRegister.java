/*
 * Builds a form POST to the register endpoint from the config alone: app id, ad source, device id,
 * OAID, platform and version; objects is not read.
 */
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
        // Idfa is still null if the OAID callback has not run, and toQueryString then sends it
        // empty.
        request.putParam("AppId", getConfig().midId)
                .putParam("AdSrc", getConfig().adsrc)
                .putParam("Udid", getConfig().udid)
                .putParam("Idfa", getConfig().idfa)
                .putParam("Platform", getConfig().platform)
                .putParam("Version", getConfig().version)
                .build().setUrl(ApiEndpoint.HOT_CLOUD_REGISTER.getUrl());
    }
}
