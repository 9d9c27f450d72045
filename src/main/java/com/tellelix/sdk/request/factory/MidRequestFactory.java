/*
 * Turns a short request name into a full class name under the impl package, and lets the base
 * factory's getInstance supply the sender for it.
 */
package com.tellelix.sdk.request.factory;

import com.tellelix.request.RequestFactory;
import com.tellelix.request.RequestSender;

/**
 * Description: 账号服务器请求工厂<br>
 */
public class MidRequestFactory extends RequestFactory {
    /**
     * name is a simple class name under com.tellelix.sdk.request.impl, e.g. "MidSdkLogin".
     */
    @Override
    public RequestSender getRequest(String name) {
        return RequestFactory.getInstance("com.tellelix.sdk.request.impl." + name);
    }
}
