/*
 * Generic one-method callback through which a channel hands back the result of a step.
 */
package com.tellelix.common;

public interface ResultCallback<T> {
    void onResult(T result);
}
