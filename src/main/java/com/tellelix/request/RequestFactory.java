/*
 * Abstract factory for request senders, with a shared cache that creates each sender once by
 * reflection from its fully qualified class name and returns that same instance on later calls.
 */
package com.tellelix.request;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 请求工厂父类<br>
 */
@SuppressWarnings({"unused", "unchecked"})
public abstract class RequestFactory {

    private static final String LOG_TAG = "MidRequestFactory";
    // Keyed by fully qualified class name; it holds only successfully created senders.
    private static final Map<String, RequestSender> instances = new HashMap<>();


    public abstract RequestSender getRequest(String name);


    public static RequestSender getInstance(String requestName) {
        RequestSender instance = instances.get(requestName);
        if (instance == null) {
            try {
                // Needs a public no-argument constructor. On any of the caught failures nothing is
                // cached and null is returned, so a later call tries again.
                instance = (RequestSender) Class.forName(requestName).newInstance();
                instances.put(requestName, instance);
            } catch (InstantiationException e) {
                e.printStackTrace();
                Log.e(LOG_TAG, "创建RequestBuilder<" + requestName + ">失败," + e.toString());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Log.e(LOG_TAG, "创建RequestBuilder<" + requestName + ">失败," + e.toString());
            } catch (ClassNotFoundException e) {
                Log.e(LOG_TAG, "创建RequestBuilder<" + requestName + ">失败," + e.toString());
            }
        }
        return instance;
    }
}
