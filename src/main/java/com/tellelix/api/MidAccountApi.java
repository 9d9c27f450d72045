/*
 * Polls the server for the logged-in account's state on a repeating CountdownTimer and reacts to
 * two result codes. All state is static and shared: start stores the id and the alert callback and
 * replaces the timer. The timer's onTick sends a "MidFreezeAccount" request whose reply returns to
 * OnSuccess on the single INSTANCE, and onLogoutCleanup cancels the polling.
 */
package com.tellelix.api;

import com.tellelix.common.CommonHelper;
import com.tellelix.common.CountdownTimer;
import com.tellelix.common.ResultCallback;
import com.tellelix.entity.result.MidResult;
import com.tellelix.request.IMidRequestHandler;

public class MidAccountApi extends MidApi implements CountdownTimer.TimerListener,
        IMidRequestHandler<MidResult> {
    private static String accountId;
    private static final MidAccountApi INSTANCE = new MidAccountApi();
    private static CountdownTimer timer;
    private static ResultCallback<MidResult> alertHandler;

    /**
     * From a successful login the account is checked every minute until logout; a frozen
     * account's alert ends in a logout.
     */
    static void start(String id) {
        // Cancels any previous timer first so that a second login never leaves two polls running.
        onLogoutCleanup();
        accountId = id;
        alertHandler = new ResultCallback<MidResult>() {
            @Override
            public void onResult(MidResult result) {
                MidLoginApi.logout();
            }
        };
        timer = new CountdownTimer(60 * 1000L, INSTANCE);
        timer.start();
    }

    public static void onLogoutCleanup() {
        if (timer != null) timer.cancel();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onTick(long time) {
        // accountId is the login token that MidLoginApi's login callback passes to start.
        getFactory().getRequest("MidFreezeAccount")
                .send(new String[]{accountId}, MidResult.class, INSTANCE);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void OnSuccess(MidResult t) {
        int ret = t.ret;
        // Polling is cancelled before the alert, so no further check can raise a second alert;
        // dismissing the alert runs alertHandler, which logs out. Other codes and failures are
        // ignored.
        if (ret == -1803) {
            onLogoutCleanup();
            CommonHelper.showAlert("您的账号异常，请联系游戏客服。", alertHandler);
        } else if (ret == -554) {
            CommonHelper.showAlert("警告", t.msg);
        }
    }

    @Override
    public void OnFail(Exception e) {

    }
}
