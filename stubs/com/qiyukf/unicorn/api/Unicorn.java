/*
 * Stand-in for the customer-service SDK (not served by any registry): the members the app calls.
 * The service screen is a plain dialog naming the app's source; the user info is kept.
 */
package com.qiyukf.unicorn.api;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Unicorn {
    private static final List<UnreadCountChangeListener> listeners = new ArrayList<UnreadCountChangeListener>();
    private static YSFUserInfo userInfo;

    public static void init(Context context, String appKey, YSFOptions options, ImageLoader imageLoader) {
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            listeners.add(listener);
        } else {
            listeners.remove(listener);
        }
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        new AlertDialog.Builder(context).setTitle(title)
                .setMessage("客服（" + source.title + "）\n" + source.custom)
                .setPositiveButton("关闭", null).show();
    }

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }
}
