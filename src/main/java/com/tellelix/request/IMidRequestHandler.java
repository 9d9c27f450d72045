/*
 * Callback pair: the parsed result R on success, or the exception on failure.
 */
package com.tellelix.request;

/**
 * Receives a request's parsed answer, or the reason it failed.
 */
public interface IMidRequestHandler<R> {
    void OnSuccess(R t);

    void OnFail(Exception e);
}
