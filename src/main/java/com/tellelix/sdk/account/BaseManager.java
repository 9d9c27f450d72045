/*
 * Lazily creates one RequestFactory on the first getFactory call; the static field lives in this
 * base class, so every manager subclass shares it.
 */
package com.tellelix.sdk.account;

import com.tellelix.api.MidApi;
import com.tellelix.request.RequestFactory;
import com.tellelix.request.RequestFactoryProducer;

abstract class BaseManager extends MidApi {

    private static RequestFactory factory;

    static RequestFactory getFactory() {
        if (factory == null) {
            factory = RequestFactoryProducer.getFactory("com.tellelix.sdk.request.factory");
        }
        return factory;
    }
}
