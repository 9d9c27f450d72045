/*
 * Stand-in for the customer-service SDK: the app's image loader, handed to init.
 */
package com.qiyukf.unicorn.api;

public interface ImageLoader {
}
