/*
 * Reports login, logout and exit actions as MidPushUserAction requests carrying the session id, a
 * type, a value and the user code. Login and logout reports ignore the reply. Exit reports go
 * through a handler that calls the exit callback whether the request succeeds or fails. sessionId
 * stays null until initSessionId runs, which reportLogin() does first.
 */
package com.tellelix.sdk.account;

import android.text.TextUtils;

import com.tellelix.api.MidApi;
import com.tellelix.common.MidCache;
import com.tellelix.entity.result.MidResult;
import com.tellelix.request.IMidRequestHandler;
import com.tellelix.sdk.entity.MidLoginInfo;

import java.util.UUID;

public class ActionReporter extends BaseManager {
    private static String sessionId;

    private static final IMidRequestHandler<MidResult> noopHandler = new IMidRequestHandler<MidResult>() {

        @Override
        public void OnFail(Exception exception) {
        }

        @Override
        public void OnSuccess(MidResult result) {
        }
    };

    private static final IMidRequestHandler<MidResult> exitHandler = new IMidRequestHandler<MidResult>() {

        @Override
        public void OnFail(Exception exception) {
            exitGame();
        }

        @Override
        public void OnSuccess(MidResult result) {
            exitGame();
        }
    };

    /**
     * reportLogin sends type 1 with value 0 and reportLoginWithoutName sends type 1 with value 2;
     * the logout pair uses type 0 with the same two values.
     */
    private static void sendAction(int type, int value, String code) {
        getFactory().getRequest("MidPushUserAction").send(new Object[]{
                sessionId, type, value, code}, MidResult.class, noopHandler);
    }

    // Reports the action, then signals exit whether the request succeeds or fails
    private static void sendActionNotify(int value, String code) {
        // Here the type slot is always 0 and value fills the value slot, so reportExit sends
        // value 0 and reportExitWithoutName sends value 2.
        getFactory().getRequest("MidPushUserAction").sendL(new Object[]{
                sessionId, Integer.valueOf(0), Integer.valueOf(value), code}, MidResult.class, exitHandler);
    }

    public static void reportLogout(String code) {
        sendAction(0, 0, code);
    }

    public static void reportExit(String code) {
        sendActionNotify(0, code);
    }

    public static void reportLogin(String code) {
        sendAction(1, 0, code);
    }

    public static void initSessionId() {
        // A random UUID with its hyphens removed gives 32 hex characters; each call starts a new
        // id that every later report carries.
        sessionId = UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static void reportLogoutWithoutName(String code) {
        sendAction(0, 2, code);
    }

    private static void exitGame() {
        // Builds a fixed result with ret 0 and an empty msg, so onExit gets the same result
        // whether or not the report reached the server.
        MidResult result = new MidResult();
        result.ret = 0;
        result.msg = "";
        MidApi.getHandler().onExit(result);
    }

    public static void reportExitWithoutName(String code) {
        sendActionNotify(2, code);
    }

    public static void reportLoginWithoutName(String code) {
        sendAction(1, 2, code);
    }

    /**
     * Starts a new session and reports the login cached as "mid_login_info"; a guest has no
     * user name.
     */
    public static void reportLogin() {
        initSessionId();
        // Reads the login info that the login or register handlers cache, and sends its uid as the
        // code.
        MidLoginInfo info = MidCache.getCache("mid_login_info", MidLoginInfo.class);
        if (TextUtils.isEmpty(info.userName)) {
            reportLoginWithoutName(info.uid);
        } else {
            reportLogin(info.uid);
        }
    }
}
