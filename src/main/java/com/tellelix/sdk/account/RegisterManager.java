/*
 * Registers accounts, with or without a verification code, and changes passwords. Both flows write
 * the same static username and password fields, which the handlers read when replies arrive. On
 * success the register handler caches the login and real-name data, saves the account and
 * registers the user with the event API, like LoginManager but without progress steps. The
 * password handler shows a toast for every reply and calls back only on success.
 */
package com.tellelix.sdk.account;

import android.text.TextUtils;

import com.tellelix.common.CommonHelper;
import com.tellelix.common.MidCache;
import com.tellelix.common.ResultCallback;
import com.tellelix.entity.result.MidRealNameResult;
import com.tellelix.entity.result.MidResult;
import com.tellelix.api.MidApi;
import com.tellelix.request.IMidRequestHandler;
import com.tellelix.sdk.entity.IdAuthStore;
import com.tellelix.sdk.entity.MidLoginInfo;

public final class RegisterManager extends BaseManager {

    /**
     * Shared by registration and password change; a call of either kind overwrites the values that
     * a pending handler will attach or save.
     */
    private static String username;
    private static String password;

    private static ResultCallback<MidResult> modifyCallback;
    private static ResultCallback<MidLoginInfo> registerCallback;

    private static final IMidRequestHandler<MidLoginInfo> registerHandler = new IMidRequestHandler<MidLoginInfo>() {
        @Override
        public void OnFail(Exception e) {
            MidLoginInfo data = new MidLoginInfo();
            data.ret = -1;
            data.msg = e.toString();
            if (registerCallback != null) {
                registerCallback.onResult(data);
            }
        }

        @Override
        public void OnSuccess(MidLoginInfo data) {
            // On ret 0 the reply gets the submitted credentials and is cached as "mid_login_info",
            // the entry that ActionReporter.reportLogin reads; the callback receives the reply
            // whatever its ret.
            if (data.ret == 0) {
                data.userName = username;
                data.password = password;

                MidRealNameResult result = new MidRealNameResult();
                result.ret = 0;
                result.age = data.age;
                result.hasIdAuth = data.hasIdAuth;
                MidCache.setCache("mid_real_name_info", result);
                MidCache.setCache("mid_login_info", data);
                if (!TextUtils.isEmpty(username)) {
                    IdAuthStore.saveAccount(username, password);
                }
                MidApi.getEventApi().register(data.uid, data.isNew);
            }

            if (registerCallback != null) {
                registerCallback.onResult(data);
            }
        }
    };

    private static final IMidRequestHandler<MidResult> modifyPasswordHandler = new IMidRequestHandler<MidResult>() {
        @Override
        public void OnFail(Exception e) {
            e.printStackTrace();
            CommonHelper.showToast(e.getMessage());
        }

        @Override
        public void OnSuccess(MidResult result) {
            // The server message is shown whatever the ret. On a nonzero ret or a failed request
            // the callback is never called, so callers hear only of success.
            CommonHelper.showToast(result.msg);
            if (result.ret == 0) {
                if (!TextUtils.isEmpty(username)) {
                    // Stores the new password for the account only after the server accepts it.
                    IdAuthStore.saveAccount(username, password);
                }
                if (modifyCallback != null) {
                    modifyCallback.onResult(result);
                }
            }
        }
    };

    public static void modifyPassword(String username, String newPassword, String code, ResultCallback<MidResult> callback) {
        RegisterManager.username = username;
        RegisterManager.password = newPassword;
        modifyCallback = callback;
        getFactory().getRequest("MidSdkModifyPassword").sendL(new Object[]{username, newPassword, code}, MidResult.class, modifyPasswordHandler);
    }

    public static void registerWithCode(String userName, String userPassword, String code, boolean upgrade, ResultCallback<MidLoginInfo> resultCallback) {
        registerCallback = resultCallback;
        username = userName;
        password = userPassword;
        // Four parameters, with the code after the flag; register sends the same first three
        // without a code.
        getFactory().getRequest("MidSdkRegister").sendL(new Object[]{userName, userPassword, Boolean.valueOf(upgrade), code}, MidLoginInfo.class, registerHandler);
    }

    public static void register(String userName, String userPassword, boolean upgrade, ResultCallback<MidLoginInfo> resultCallback) {
        registerCallback = resultCallback;
        username = userName;
        password = userPassword;
        // upgrade is sent boxed as the third parameter, and the reply goes through the same
        // handler that registerWithCode uses.
        getFactory().getRequest("MidSdkRegister").sendL(new Object[]{userName, userPassword, Boolean.valueOf(upgrade)}, MidLoginInfo.class, registerHandler);

    }
}
