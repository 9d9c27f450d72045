package com.tellelix.request;

import java.util.Map;

/**
 * Description: 网络请求字段<br>
 */

public interface RequestSender {
    <R> void send(Object[] objects, Class<R> rClass, IMidRequestHandler<R> callback);

    <R> void send(Object[] objects, Map<String, Object> otherParameter, Class<R> rClass
            , IMidRequestHandler<R> callback);

    <R> void sendL(Object[] objects, Class<R> rClass, IMidRequestHandler<R> callback);

    <R> void sendL(Object[] objects, Map<String, Object> otherParameter, Class<R> rClass
            , IMidRequestHandler<R> callback);
}
