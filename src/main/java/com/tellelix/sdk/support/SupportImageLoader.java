/*
 * Gives the customer-service library an ImageLoader that keeps the context it was built with.
 */
package com.tellelix.sdk.support;

import android.content.Context;

import com.qiyukf.unicorn.api.ImageLoader;

/**
 * The image loader handed to the customer-service SDK.
 */
public class SupportImageLoader implements ImageLoader {
    private final Context context;

    public SupportImageLoader(Context context) {
        this.context = context;
    }
}
