package com.tellelix.request.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * What HttpClient needs from a request: method, URL, headers, timeouts, cache flag and params,
 * plus writeRequest, which writes onto the connection after it is set up.
 */
public interface HttpRequest {
    void writeRequest(HttpURLConnection connection, RequestParams params) throws IOException;

    RequestParams getParams();

    String getMethod();

    HashMap<String, String> getHeaders();

    String getFullUrl();

    int getConnectTimeout();

    int getReadTimeout();

    boolean hasBody();

    boolean isRetryable();

    boolean isCacheable();
}
