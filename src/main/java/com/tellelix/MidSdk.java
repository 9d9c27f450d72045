/*
 * Static entry points for the game. init hands the context and result handler to MidApi, LifeCycle
 * relays Activity callbacks to MidLifecycleApi, and Game relays account, payment, event,
 * cloud-step and real-name requests to the matching API classes. Each method is a one-line forward
 * with no state or argument checks of its own.
 */
package com.tellelix;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tellelix.api.MidApi;
import com.tellelix.api.MidCloudApi;
import com.tellelix.api.MidLifecycleApi;
import com.tellelix.api.MidLoginApi;
import com.tellelix.api.PayApi;
import com.tellelix.api.RealNameApi;
import com.tellelix.common.IMidHandler;
import com.tellelix.entity.MidEventParams;
import com.tellelix.entity.MidPayParams;
import com.tellelix.entity.result.MidRealNameResult;

public final class MidSdk {
    public static void init(Context context, IMidHandler handler) {
        MidApi.init(context, handler);
    }

    /**
     * Several target names differ from the Activity callbacks: onSaveInstanceState goes to
     * onSaveState, onRequestPermissionsResult to onPermissionsResult, onConfigurationChanged to
     * onConfigChanged and finish to onFinish, so search MidLifecycleApi by the shorter names.
     */
    public final static class LifeCycle {
        public static void onAttachedToWindow() {
            MidLifecycleApi.onAttached();
        }

        public static void onStart() {
            MidLifecycleApi.onStart();
        }

        public static void onWindowFocusChanged(boolean hasFocus) {
            MidLifecycleApi.onWindowFocus(hasFocus);
        }

        public static void onResume() {
            MidLifecycleApi.onResume();
        }

        public static void onNewIntent(Intent intent) {
            MidLifecycleApi.onNewIntent(intent);
        }

        public static void onPause() {
            MidLifecycleApi.onPause();
        }

        public static void onSaveInstanceState(Bundle outState) {
            MidLifecycleApi.onSaveState(outState);
        }

        public static void onStop() {
            MidLifecycleApi.onStop();
        }

        public static void onRestart() {
            MidLifecycleApi.onRestart();
        }

        public static void onDestroy() {
            MidLifecycleApi.onDestroy();
        }

        public static void onActivityResult(int requestCode, int resultCode, Intent data) {
            MidLifecycleApi.onActivityResult(requestCode, resultCode, data);
        }

        public static void onBackPressed() {
            MidLifecycleApi.onBackPressed();
        }

        public static void onRestoreInstanceState(Bundle savedInstanceState) {
            MidLifecycleApi.onRestoreState(savedInstanceState);
        }

        public static void onConfigurationChanged(Configuration newConfig) {
            MidLifecycleApi.onConfigChanged(newConfig);
        }

        public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            MidLifecycleApi.onPermissionsResult(requestCode, permissions, grantResults);
        }

        public static void finish() {
            MidLifecycleApi.onFinish();
        }
    }

    public static final class Game {
        /**
         * Returns whatever MidLoginApi reports; nothing is cached here.
         */
        public static String getPlatformId() {
            return MidLoginApi.getPlatformId();
        }

        public static void login() {
            MidLoginApi.login();
        }

        public static void logout() {
            MidLoginApi.logout();
        }

        /**
         * Unlike the other Game methods, exit and event go through objects fetched from MidApi on
         * every call rather than through a static API class.
         */
        public static void exit() {
            MidApi.getApi().onExit();
        }

        public static void pay(MidPayParams params) {
            PayApi.pay(params);
        }

        /**
         * realName returns nothing, while realNameInfo below returns a MidRealNameResult directly
         * from RealNameApi.
         */
        public static void realName() {
            RealNameApi.realName();
        }

        public static void event(MidEventParams params) {
            MidApi.getEventApi().event(params);
        }

        /**
         * The step number reaches MidCloudApi.reportStep unchanged.
         */
        public static void step(int step) {
            MidCloudApi.reportStep(step);
        }

        public static MidRealNameResult realNameInfo() {
            return RealNameApi.realNameInfo();
        }
    }
}
