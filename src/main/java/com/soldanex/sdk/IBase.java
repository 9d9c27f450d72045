/*
 * Holds the single SDK adapter and its shared MQ objects, and gives each game and lifecycle hook a
 * default. getInstance loads Entity by name and falls back to a plain IBase, whose hooks do
 * nothing except MQLogout. init must run before any getter or hook that uses mUtils or mHelper.
 */
package com.soldanex.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class IBase {
    private static IBase mBase = null;
    private MQHelper mHelper = null;
    public MQActivity mActivity = null;
    public MQUtils mUtils = null;

    /**
     * Creates the instance on first use; if Entity exists but construction throws, null is
     * returned and the next call tries again.
     */
    public static IBase getInstance() {
        if (mBase == null) {
            try {
                Class<?> c = Class.forName("com.soldanex.sdk.Entity");
                try {
                    mBase = (IBase) c.newInstance();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                mBase = new IBase();
            }
        }
        return mBase;
    }

    /**
     * Each call replaces the activity and creates new MQUtils and MQHelper objects.
     */
    public void init(MQActivity activity) {
        this.mActivity = activity;
        this.mUtils = new MQUtils();
        this.mHelper = new MQHelper();
    }

    public MQUtils getMQUtils() {
        return this.mUtils;
    }

    public MQHelper getMQHelper() {
        return this.mHelper;
    }

    /**
     * Needs init first, because mHelper is null until then.
     */
    public MQHandler getMQHandler() {
        return this.mHelper.getMQHandler();
    }

    public MQActivity getMQActivity() {
        return this.mActivity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void MQLogin() {
    }

    /**
     * With no SDK behind it, logout is reported as finished at once.
     */
    public void MQLogout() {
        this.mUtils.logoutEnd();
    }

    public void MQInvoke(String method, String param) {
    }

    public void MQEnter(String param) {
    }

    public void MQExit() {
    }

    public void MQRechargeBegin() {
    }

    public void MQRecharge(MQRecharge param) {
    }

    public void MQRechargeEnd() {
    }

    /**
     * Returns false by default, as MQDestroy does too; Entity's MQDestroy returns true.
     */
    public boolean MQShare(String param) {
        return false;
    }

    public boolean MQDestroy() {
        return false;
    }

    public void MQBackground() {
    }

    public void MQForeground() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void finish() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onBackPressed() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onResume() {
    }

    public void onAttachedToWindow() {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
