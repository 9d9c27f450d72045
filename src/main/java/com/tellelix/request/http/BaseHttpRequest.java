/*
 * Base for HTTP requests: it holds the verb, target url, charset and headers, and derives the
 * final url, timeouts and body handling from the chosen verb. The HttpMethod enum carries the
 * per-verb flags, and subclasses supply the query string and the body writer. Verbs flagged
 * queryInUrl carry their parameters in the url through getFullUrl; the others write them into the
 * connection's output stream through writeRequest. setMethod must be called before any method that
 * reads the verb, since those methods dereference it.
 */
package com.tellelix.request.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Description: Request<br>
 */

public abstract class BaseHttpRequest implements HttpRequest {

    /**
     * A fixed client name and version, followed by the os.name and os.version system properties in
     * parentheses.
     */
    private static String buildUserAgent() {

        return String.format("%s/%s (%s/%s)", "QiQuLe-HttpRequest",
                "1.0",
                System.getProperty("os.name"),
                System.getProperty("os.version")
        );

    }


    enum HttpMethod {
        /**
         * All six verbs use 5 * 1000 for both connect and read timeout, and none is retryable.
         * GET, HEAD and OPTIONS put parameters in the url, while POST, PUT and DELETE send a body.
         * Only DELETE is not cacheable.
         */
        GET("GET", true, true, false, 5 * 1000, 5 * 1000, true),
        POST("POST", true, true, false, 5 * 1000, 5 * 1000, false),
        HEAD("HEAD", false, true, false, 5 * 1000, 5 * 1000, true),
        OPTIONS("OPTIONS", false, true, false, 5 * 1000, 5 * 1000, true),
        DELETE("DELETE", true, false, false, 5 * 1000, 5 * 1000, false),
        PUT("PUT", true, true, false, 5 * 1000, 5 * 1000, false),
        ;

        /**
         * HTTP methodName
         */
        String methodName;
        /**
         * 是否需要写入到Body
         */
        boolean hasBody;
        /**
         * 是否可以缓存
         */
        boolean cacheable;
        /**
         * 是否可以自动重试
         */
        boolean retryable;
        /**
         * 连接超时时间
         */
        int connectTimeout;
        /**
         * 读取超时时间
         */
        int readTimeout;
        /**
         * 是否将查询参数放在URL中
         */
        boolean queryInUrl;

        HttpMethod(String methodName, boolean hasBody,
                   boolean cacheable, boolean retryable,
                   int connectTimeout, int readTimeout,
                   boolean queryInUrl) {
            this.methodName = methodName;
            this.hasBody = hasBody;
            this.cacheable = cacheable;
            this.retryable = retryable;
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
            this.queryInUrl = queryInUrl;
        }
    }


    private HttpMethod method;
    private String url;
    private String charset = "UTF-8";
    private HashMap<String, String> headers = new HashMap<>();

    /**
     * The charset field is initialized before this body runs, so the Charset header is UTF-8.
     * Later putHeader calls replace any of these defaults, because the map keeps one value per
     * name.
     */
    BaseHttpRequest() {
        putHeader("Accept", "*/*");
        putHeader("Connection", "keep-alive");
        putHeader("User-Agent", buildUserAgent());
        putHeader("Charset", charset);
    }

    void setMethod(HttpMethod method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void putHeader(String name, String value) {
        headers.put(name, value);
    }


    @Override
    public void writeRequest(HttpURLConnection connection, RequestParams params) throws IOException {
        // GET is flagged hasBody but also queryInUrl, so it never gets a body; only POST, PUT and
        // DELETE reach writeBody.
        if (method.hasBody && !method.queryInUrl) {
            writeBody(connection.getOutputStream(), params);
        }
    }

    /**
     * @param out      输出流
     * @param requestParams 参数
     * @throws IOException
     */
    public abstract void writeBody(OutputStream out, RequestParams requestParams) throws IOException;

    @Override
    public String getMethod() {
        return method.methodName;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        // Returns the live map, so changes the caller makes affect this request.
        return headers;
    }

    @Override
    public String getFullUrl() {
        // Examples with query x=1: url /a gives /a?x=1, and /a?b=2 gives /a?b=2&x=1. A url ending
        // in ? or & takes the query directly. A null query string, a null url or a body verb leave
        // the url as it was set.
        if (url != null && method.queryInUrl) {
            String queryString = getQueryString();
            if (queryString == null) {
                return url;
            }

            if (url.contains("?")) {
                if (url.endsWith("&") || url.endsWith("?")) {
                    return url + queryString;
                } else {
                    return url + "&" + queryString;
                }
            } else {
                return url + "?" + queryString;
            }
        }
        return url;
    }

    public abstract String getQueryString();

    @Override
    public int getConnectTimeout() {
        return method.connectTimeout;
    }

    @Override
    public int getReadTimeout() {
        return method.readTimeout;
    }

    @Override
    public boolean hasBody() {
        return method.hasBody;
    }

    @Override
    public boolean isRetryable() {
        return method.retryable;
    }

    @Override
    public boolean isCacheable() {
        return method.cacheable;
    }

    public String getCharset() {
        return charset;
    }


}
