/*
 * Receives HttpClient's outcome on the main thread; every HTTP status arrives through onSuccess.
 */
package com.tellelix.request.http;

public interface ResponseCallback {
    void onFail(Exception e);

    void onSuccess(HttpResponse response);
}
