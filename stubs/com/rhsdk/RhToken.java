/*
 * Part of the RH channel SDK stand-in (com.rhsdk is not served): the signed-in account's token.
 */
package com.rhsdk;

public class RhToken {
    private final String token;

    public RhToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return token;
    }
}
