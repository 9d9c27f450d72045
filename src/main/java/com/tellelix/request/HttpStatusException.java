/*
 * Checked exception whose message carries a non-success HTTP status code.
 */
package com.tellelix.request;

/**
 * Description: 网络请求状态异常
 */

public class HttpStatusException extends Exception {
    public HttpStatusException(int status) {
        super("HTTP request error: status=" + status);
    }
}
