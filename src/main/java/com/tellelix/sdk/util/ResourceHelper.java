/*
 * Looks up a string resource by name at run time; each getInstance call creates a new helper.
 */
package com.tellelix.sdk.util;

import android.content.Context;

/**
 * The app's string resources by name.
 */
public final class ResourceHelper {
    private final Context context;

    private ResourceHelper(Context context) {
        this.context = context;
    }

    public static ResourceHelper getInstance(Context context) {
        return new ResourceHelper(context);
    }

    public String getString(String name) {
        // An unknown name gives identifier 0, for which getString throws
        // Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
