/*
 * Thrown by setRequest when its argument array is null or too short.
 */
package com.tellelix.request;

/**
 * A request could not be built from the arguments it was given.
 */
public class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }
}
