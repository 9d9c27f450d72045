/*
 * Stand-in for the customer-service SDK (not served by any registry): the members the app calls.
 * The service screen is a plain dialog naming the app's source; listeners and user info are taken
 * and not used.
 */
package com.qiyukf.unicorn.api;

import android.app.AlertDialog;
import android.content.Context;

public final class Unicorn {
    public static void init(Context context, String appKey, YSFOptions options, ImageLoader imageLoader) {
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
    }

    /**
     * Shows an AlertDialog built from the source, where the SDK opens its own service activity.
     */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        new AlertDialog.Builder(context).setTitle(title)
                .setMessage("客服（" + source.title + "）\n" + source.custom)
                .setPositiveButton("关闭", null).show();
    }

    public static void setUserInfo(YSFUserInfo info) {
    }
}
