/*
 * Wraps the IOException caught by HttpClient and is given to ResponseCallback.onFail.
 */
package com.tellelix.request.http;

/**
 * The request could not reach the server or read its answer.
 */
public class HttpException extends Exception {
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
