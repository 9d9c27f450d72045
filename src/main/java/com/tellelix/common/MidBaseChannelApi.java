/*
 * Base for a login and pay channel. Each result handler is a plain field with a setter and a
 * getter, set from outside before the matching call; the channel reports an outcome by calling
 * onResult on it. Configuration comes from MidCache, so a MidConfig must be cached under
 * mid_config_info before getMidConfig or getPlatformId is used. The optional steps onToken,
 * isRecharge and onConfirmExit default to letting the usual flow go on, and the activity lifecycle
 * hooks do nothing unless overridden.
 */
package com.tellelix.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tellelix.entity.MidConfig;
import com.tellelix.entity.MidEventParams;
import com.tellelix.entity.MidPayParams;
import com.tellelix.entity.result.MidLoginResult;
import com.tellelix.entity.result.MidOrderResult;
import com.tellelix.entity.result.MidRealNameResult;
import com.tellelix.entity.result.MidResult;

/**
 * A login and pay channel. MidApi hands it the result callbacks; a channel answers each call
 * through them. The defaults are what a channel that needs nothing there does.
 */
public abstract class MidBaseChannelApi {
    /**
     * Handlers stay null until set; of the default methods here, only onRealName calls one, the
     * real-name handler.
     */
    private ResultCallback<MidResult> initApiHandler;
    private ResultCallback<MidResult> loginApiHandler;
    private ResultCallback<MidResult> logoutApiHandler;
    private ResultCallback<MidResult> payApiHandler;
    private ResultCallback<MidResult> exitApiHandler;
    private ResultCallback<MidRealNameResult> realNameApiHandler;

    public void setInitApiHandler(ResultCallback<MidResult> handler) {
        initApiHandler = handler;
    }

    public ResultCallback<MidResult> getInitApiHandler() {
        return initApiHandler;
    }

    public void setLoginApiHandler(ResultCallback<MidResult> handler) {
        loginApiHandler = handler;
    }

    public ResultCallback<MidResult> getLoginApiHandler() {
        return loginApiHandler;
    }

    public void setLogoutApiHandler(ResultCallback<MidResult> handler) {
        logoutApiHandler = handler;
    }

    public ResultCallback<MidResult> getLogoutApiHandler() {
        return logoutApiHandler;
    }

    public void setPayApiHandler(ResultCallback<MidResult> handler) {
        payApiHandler = handler;
    }

    public ResultCallback<MidResult> getPayApiHandler() {
        return payApiHandler;
    }

    public void setExitApiHandler(ResultCallback<MidResult> handler) {
        exitApiHandler = handler;
    }

    public ResultCallback<MidResult> getExitApiHandler() {
        return exitApiHandler;
    }

    public void setRealNameApiHandler(ResultCallback<MidRealNameResult> handler) {
        realNameApiHandler = handler;
    }

    public ResultCallback<MidRealNameResult> getRealNameApiHandler() {
        return realNameApiHandler;
    }

    /**
     * Returns null when no MidConfig is cached under that key, because MidCache checks the type of
     * what it finds.
     */
    public MidConfig getMidConfig() {
        return MidCache.getCache("mid_config_info", MidConfig.class);
    }

    /**
     * Needs a cached MidConfig; with none, getMidConfig returns null and this line throws
     * NullPointerException.
     */
    public String getPlatformId() {
        return getMidConfig().platform;
    }

    /**
     * Prepares the channel without reporting; init prepares it and reports the result.
     */
    public void _init(Context context) {
    }

    public abstract void init(Context context);

    public abstract void onLogin();

    public abstract void onLogout();

    /**
     * The order carries the game's MidPayParams in payParams alongside the Mid order id.
     */
    public abstract void onPay(MidOrderResult result);

    public abstract void onEvent(MidEventParams params);

    public abstract void onExit();

    /**
     * Returns true when the channel takes over the exit, so the game is not told.
     */
    public boolean onConfirmExit() {
        return false;
    }

    /**
     * Returns true to let the login result go on to the game.
     */
    public boolean onToken(MidLoginResult result, ResultCallback<MidLoginResult> callback) {
        // The default neither changes result nor uses callback, so every login result passes
        // through.
        return true;
    }

    public void isNew(boolean isNew) {
    }

    /**
     * Returns true to let the payment go on.
     */
    public boolean isRecharge(MidPayParams payParams) {
        return true;
    }

    /**
     * A channel without its own real-name step answers with what is known already, and ret -1
     * when nothing is: an empty result kept as real-name info would make the player 0 years old.
     */
    public void onRealName() {
        // Reuses real-name info kept in memory for this run under mid_real_name_info, if it is a
        // MidRealNameResult.
        MidRealNameResult result = MidCache.getCache("mid_real_name_info", MidRealNameResult.class);
        if (result == null) {
            result = new MidRealNameResult();
            result.ret = -1;
        }
        // The real-name handler must have been set before this runs; there is no null check.
        getRealNameApiHandler().onResult(result);
    }

    /**
     * Activity callbacks forwarded to the channel; all are empty here, so a channel overrides only
     * those it uses.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void finish() {
    }

    public void onAttachedToWindow() {
    }

    public void onBackPressed() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
