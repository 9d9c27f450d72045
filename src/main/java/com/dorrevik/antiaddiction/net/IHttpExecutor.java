/*
 * Pluggable transport that HttpHelper hands every request to; setHttpExecutor replaces it.
 */
package com.dorrevik.antiaddiction.net;

import java.util.Map;

/**
 * HTTP请求执行器：POST body到url，把应答文本交给callback.onResponse，失败交给callback.onError
 */
public interface IHttpExecutor {
    void submit(String url, Map<String, String> headers, String body, GsonHttpCallback<?> callback);
}
