/*
 * Logs in with a user name and password, or with neither, and on a successful reply caches the
 * session data and registers the user with the event API. doLogin stores the credentials and
 * callback in static fields before sending, because the handler reads them when the reply arrives.
 * Progress is reported as step 5 before the request and step 10 after a successful one.
 */
package com.tellelix.sdk.account;

import android.text.TextUtils;

import com.tellelix.api.MidApi;
import com.tellelix.api.MidCloudApi;
import com.tellelix.common.MidCache;
import com.tellelix.common.ResultCallback;
import com.tellelix.entity.result.MidRealNameResult;
import com.tellelix.request.IMidRequestHandler;
import com.tellelix.sdk.entity.IdAuthStore;
import com.tellelix.sdk.entity.MidLoginInfo;

public final class LoginManager extends BaseManager {
    private static ResultCallback<MidLoginInfo> loginCallback;

    private static String password;

    private static String userName;

    private static final IMidRequestHandler<MidLoginInfo> loginHandler = new IMidRequestHandler<MidLoginInfo>() {

        @Override
        public void OnFail(Exception e) {
            MidLoginInfo result = new MidLoginInfo();
            result.ret = -1;
            result.msg = e.toString();
            if (loginCallback != null) {
                loginCallback.onResult(result);
            }
        }

        @Override
        public void OnSuccess(MidLoginInfo data) {
            // Only ret 0 updates the caches, but the callback gets the reply whatever its ret. The
            // credentials are attached so the cached "mid_login_info" carries them, and age and ID
            // status are copied into a separate real-name entry.
            if (data.ret == 0) {
                data.userName = userName;
                data.password = password;

                MidRealNameResult result = new MidRealNameResult();
                result.ret = 0;
                result.age = data.age;
                result.hasIdAuth = data.hasIdAuth;
                MidCache.setCache("mid_real_name_info", result);
                MidCache.setCache("mid_login_info", data);
                // Skipped when the login had no user name, as with login(callback).
                if (!TextUtils.isEmpty(userName)) {
                    IdAuthStore.saveAccount(userName, password);
                }
                MidCloudApi.reportStep(10);
                MidApi.getEventApi().register(data.uid, data.isNew);
            }

            if (loginCallback != null) {
                loginCallback.onResult(data);
            }
        }
    };

    public static void login(ResultCallback<MidLoginInfo> callback) {
        doLogin(null, null, callback);
    }

    public static void login(String userName, String password, ResultCallback<MidLoginInfo> callback) {
        doLogin(userName, password, callback);
    }

    private static void doLogin(String userName, String password, ResultCallback<MidLoginInfo> callback) {
        LoginManager.userName = userName;
        LoginManager.password = password;
        loginCallback = callback;
        MidCloudApi.reportStep(5);
        // Sends null parameters unless both user name and password are non-null, so login("a",
        // null, cb) goes out like the parameterless login.
        getFactory().getRequest("MidSdkLogin").sendL(userName == null || password == null ? null : new String[]{userName, password}, MidLoginInfo.class, loginHandler);

    }
}
