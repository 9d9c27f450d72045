/*
 * Loads and caches one RequestFactory per package name, building it by reflection from a class
 * named MidRequestFactory inside that package.
 */
package com.tellelix.request;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 请求工厂产生类<br>
 */

public class RequestFactoryProducer {

    /**
     * Maps package name to factory; only successful creations are stored.
     */
    private static final Map<String, RequestFactory> factories = new HashMap<>();

    /**
     * key is a package name. The class loaded is key + ".MidRequestFactory", so
     * "com.tellelix.request.factory" gives com.tellelix.request.factory.MidRequestFactory.
     */
    public static RequestFactory getFactory(String key) {
        RequestFactory factory = factories.get(key);
        if (factory == null) {
            try {
                // A missing class, an inaccessible constructor or a failed instantiation is logged
                // and leaves the cache unchanged.
                factory = (RequestFactory) Class.forName(key + ".MidRequestFactory")
                        .newInstance();
                factories.put(key, factory);
            } catch (InstantiationException e) {
                e.printStackTrace();
                Log.e("RequestFactoryProducer", "创建MidAbstractRequestFactory<"
                        + key + ".MidRequestFactory>失败," + e.toString());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Log.e("RequestFactoryProducer", "创建MidAbstractRequestFactory<"
                        + key + ".MidRequestFactory>失败," + e.toString());
            } catch (ClassNotFoundException e) {
                Log.e("RequestFactoryProducer", "创建MidAbstractRequestFactory<"
                        + key + ".MidRequestFactory>失败," + e.toString());
            }
        }
        // Null when creation failed, so callers must check it before calling getRequest.
        return factory;
    }
}
