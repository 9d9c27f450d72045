/*
 * Stand-in for the customer-service SDK: its screen settings.
 */
package com.qiyukf.unicorn.api;

public class UICustomization {
    public int screenOrientation;
}
