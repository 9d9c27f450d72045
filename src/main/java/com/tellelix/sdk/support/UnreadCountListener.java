/*
 * Supplies one shared unread-count listener, created lazily on the first getInstance call. The
 * context argument is not kept.
 */
package com.tellelix.sdk.support;

import android.content.Context;

import com.qiyukf.unicorn.api.UnreadCountChangeListener;

/**
 * One listener for the app, so the same one is added and removed.
 */
public class UnreadCountListener implements UnreadCountChangeListener {
    private static UnreadCountListener instance;

    public static UnreadCountListener getInstance(Context context) {
        // Later calls return the first instance, whatever context they pass.
        if (instance == null) {
            instance = new UnreadCountListener();
        }
        return instance;
    }
}
