/*
 * Runs the login chain. Once init has succeeded, login asks the channel to log in, and the
 * channel's answer reaches tokenResultHandler; a ret 0 message becomes the data for a "MidToken"
 * request, reported as step 15. The token reply goes through the channel's onToken, and then
 * loginCallback merges cached real-name data, tells the host and, on success, starts MidAccountApi
 * polling with the token. Failures at the channel step or the HTTP step go straight to the host's
 * onLogin.
 */
package com.tellelix.api;

import com.tellelix.common.MidBaseChannelApi;
import com.tellelix.common.MidCache;
import com.tellelix.common.ResultCallback;
import com.tellelix.entity.result.MidLoginResult;
import com.tellelix.entity.result.MidRealNameResult;
import com.tellelix.entity.result.MidResult;
import com.tellelix.log.MidLog;
import com.tellelix.request.IMidRequestHandler;

public final class MidLoginApi extends MidApi {
    private static final ResultCallback<MidResult> tokenResultHandler = new ResultCallback<MidResult>() {
        @Override
        public void onResult(MidResult result) {
            if (result.ret == 0) {
                requestToken(new String[]{result.msg});
            } else {
                MidLoginResult res = new MidLoginResult();
                // The channel's code and message are copied so that the host always receives a
                // MidLoginResult.
                res.ret = result.ret;
                res.msg = result.msg;
                getHandler().onLogin(res);
            }
        }
    };

    private static final IMidRequestHandler<MidLoginResult> tokenHandler
            = new IMidRequestHandler<MidLoginResult>() {
        @Override
        public void OnSuccess(MidLoginResult t) {
            // When onToken returns false nothing more happens here, although the channel was
            // handed loginCallback. Step 25 is reported only for ret 0.
            if (getApi().onToken(t, loginCallback)) {
                if (t.ret == 0) MidCloudApi.reportStep(25);
                loginCallback.onResult(t);
            }
        }

        @Override
        public void OnFail(Exception e) {
            e.printStackTrace();
            MidLog.d(e.toString());
            MidLoginResult result = new MidLoginResult();
            // Any failure of the token request is reported to the host as ret -1.
            result.ret = -1;
            result.msg = "获取token失败";
            getHandler().onLogin(result);
        }
    };

    private static final ResultCallback<MidLoginResult> loginCallback
            = new ResultCallback<MidLoginResult>() {
        @Override
        public void onResult(MidLoginResult result) {
            // A null result is dropped without telling the host.
            if (result == null) return;
            MidRealNameResult realNameInfo = MidCache.getCache("mid_real_name_info", MidRealNameResult.class);
            // Age and ID-auth state come from the cached "mid_real_name_info" when it is present;
            // otherwise the server's values stay.
            if (realNameInfo != null) {
                result.age = realNameInfo.age;
                result.hasIdAuth = realNameInfo.hasIdAuth;
            }
            getApi().isNew(result.isNew);
            getHandler().onLogin(result);
            if (result.ret == 0) MidAccountApi.start(result.token);
        }
    };

    public static void registerHandlers(MidBaseChannelApi api) {
        api.setLoginApiHandler(tokenResultHandler);
    }

    private static void requestToken(String[] data) {
        MidCloudApi.reportStep(15);
        getFactory().getRequest("MidToken").sendL(data, MidLoginResult.class, tokenHandler);
    }

    public static String getPlatformId() {
        return getApi().getPlatformId();
    }

    public static void login() {
        // Both entry points return silently until the init callback has seen ret 0.
        if (!isIsInit()) return;
        getApi().onLogin();
    }

    public static void logout() {
        if (!isIsInit()) return;
        getApi().onLogout();
    }
}
