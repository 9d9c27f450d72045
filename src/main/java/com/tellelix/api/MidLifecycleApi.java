/*
 * Forwards the host activity's lifecycle and system callbacks to the channel api. Each method
 * calls getApi() first, which retries the reflective load while no api has been found, and skips
 * the call if it is still null. init, onPause and onResume also reach the event api without that
 * check, and onPermissionsResult feeds PermissionHelper before the channel.
 */
package com.tellelix.api;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tellelix.common.PermissionHelper;

public final class MidLifecycleApi extends MidApi {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getApi() != null) {
            getApi().onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionHelper gets the result even when no channel api exists.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getApi() != null) {
            getApi().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void onNewIntent(Intent intent) {
        if (getApi() != null) getApi().onNewIntent(intent);
    }

    public static void onConfigChanged(Configuration newConfig) {
        if (getApi() != null) {
            getApi().onConfigurationChanged(newConfig);
        }
    }

    public static void onRestoreState(Bundle savedInstanceState) {
        if (getApi() != null) {
            getApi().onRestoreInstanceState(savedInstanceState);
        }
    }

    public static void onWindowFocus(boolean hasWindowFocus) {
        if (getApi() != null) {
            getApi().onWindowFocusChanged(hasWindowFocus);
        }
    }

    public static void onSaveState(Bundle outState) {
        if (getApi() != null) {
            getApi().onSaveInstanceState(outState);
        }
    }

    /**
     * Maps to the channel's finish() rather than to an onFinish method.
     */
    public static void onFinish() {
        if (getApi() != null) {
            getApi().finish();
        }
    }

    public static void onAttached() {
        if (getApi() != null) {
            getApi().onAttachedToWindow();
        }
    }

    public static void onBackPressed() {
        if (getApi() != null) getApi().onBackPressed();
    }

    public static void onDestroy() {
        if (getApi() != null) getApi().onDestroy();
    }

    public static void onRestart() {
        if (getApi() != null) getApi().onRestart();
    }

    public static void onStart() {
        if (getApi() != null) getApi().onStart();
    }

    public static void onStop() {
        if (getApi() != null) getApi().onStop();
    }

    /**
     * MidApi._init calls this only after a channel api was found. The event api's init is where
     * its optional delegate is loaded.
     */
    public static void init(Context context) {
        if (getApi() != null) {
            getApi().init(context);
        }
        getEventApi().init(context);
    }

    public static void onPause() {
        if (getApi() != null) {
            getApi().onPause();
        }
        // The event api's delegate, if loaded, gets pause and resume even when there is no channel
        // api.
        getEventApi().onPause();
    }

    public static void onResume() {
        if (getApi() != null) {
            getApi().onResume();
        }
        getEventApi().onResume();
    }
}
