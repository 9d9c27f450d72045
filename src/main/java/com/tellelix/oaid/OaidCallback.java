/*
 * Receives the OAID from OaidHelper; every failure path delivers null.
 */
package com.tellelix.oaid;

public interface OaidCallback {
    void result(String oaid);
}
