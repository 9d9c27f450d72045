package com.tellelix.request.factory;

import com.tellelix.request.RequestFactory;
import com.tellelix.request.RequestSender;

/**
 * Description: 工厂创建MidRequestFactory<br>
 */

public class MidRequestFactory extends RequestFactory {
    /**
     * name is a simple class name under com.tellelix.request.impl, e.g. "MidToken".
     */
    @Override
    public RequestSender getRequest(String name) {
        return RequestFactory.getInstance("com.tellelix.request.impl." + name);
    }
}
