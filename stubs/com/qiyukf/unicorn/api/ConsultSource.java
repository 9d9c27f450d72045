/*
 * Stand-in for the customer-service SDK: where a consultation comes from.
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String title;
    public final String custom;

    /**
     * The uri argument is dropped here, while the SDK's ConsultSource keeps it.
     */
    public ConsultSource(String uri, String title, String custom) {
        this.title = title;
        this.custom = custom;
    }
}
