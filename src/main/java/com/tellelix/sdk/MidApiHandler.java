/*
 * Implements the callbacks of the SDK's account and payment views. Each user action is checked
 * locally, and a failure is shown as a toast. Otherwise the action goes to a manager class
 * together with one of the result callbacks held as fields. Those callbacks drive the SdkAgent
 * views, and login and real-name replies are also passed on to the owning MidBaseChannelApi's
 * handlers. Payment runs in order: startPay creates an order, orderCallback stores it, and the
 * Alipay, WeChat and continue-dialog actions then use its oid. MidSdkApi reads and sets the
 * package-private login state: loginInfo, guestMode and the deferred login result.
 */
package com.tellelix.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellelix.common.MidBaseChannelApi;
import com.tellelix.common.MidCache;
import com.tellelix.common.CommonHelper;
import com.tellelix.common.DisplayUtils;
import com.tellelix.common.ResultCallback;
import com.tellelix.entity.MidConfig;
import com.tellelix.entity.MidEventParams;
import com.tellelix.entity.result.MidLoginResult;
import com.tellelix.entity.result.MidRealNameResult;
import com.tellelix.entity.result.MidResult;
import com.tellelix.sdk.account.AccountBinder;
import com.tellelix.sdk.account.ActionReporter;
import com.tellelix.sdk.account.LoginManager;
import com.tellelix.sdk.account.NoticeManager;
import com.tellelix.sdk.account.OrderManager;
import com.tellelix.sdk.account.RegisterManager;
import com.tellelix.sdk.account.SmsCodeManager;
import com.tellelix.sdk.entity.MidLoginInfo;
import com.tellelix.sdk.entity.MidNotice;
import com.tellelix.sdk.entity.MidOrderResult;
import com.tellelix.sdk.limit.LimitManager;
import com.tellelix.sdk.ui.SdkAgent;
import com.tellelix.sdk.ui.widget.ViewIds;
import com.tellelix.sdk.util.IdCardValidator;
import com.tellelix.sdk.util.ResourceHelper;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MidApiHandler implements ViewIds.ApiHandlerCallbacks {
    private Context context;
    /**
     * Last order created successfully, set only by orderCallback. payWithAlipay, payWithWechat and
     * the continue dialog read its oid, so one of these needs a successful startPay first.
     */
    private MidOrderResult orderResult;
    /**
     * Channel pay handler given to startPay. It receives an order-creation failure and the results
     * of the order checks.
     */
    private ResultCallback<MidResult> payResultCallback;
    /**
     * Current account. loginInfoCallback replaces it on every login reply, even a failed one, and
     * MidSdkApi.onLogout sets it to null. MidSdkApi reads it for the age, real-name and phone
     * checks.
     */
    MidLoginInfo loginInfo;
    /**
     * Login result and channel callback held back by MidSdkApi.onToken while awaitingRealName is
     * true. notifyPendingLogin delivers them.
     */
    MidLoginResult loginResult;
    //处于等待实名认证中
    boolean awaitingRealName = false;

    /**
     * Set to true only by loginAsGuest, and the account login and register paths set it back to
     * false. MidSdkApi uses it to stop guest payment and to skip the real-name and phone prompts.
     */
    boolean guestMode = false;

    /**
     * Order passed to startPay. orderCallback reads its payParams.productName for the pay view, so
     * it must be set before createOrder answers.
     */
    private com.tellelix.entity.result.MidOrderResult pendingOrder;
    /**
     * channelApi and agent are set by MidSdkApi._init after construction, and the callbacks below
     * dereference them without a null check.
     */
    MidBaseChannelApi channelApi;
    SdkAgent agent;
    ResultCallback<MidLoginResult> loginCallback;

    MidApiHandler(Context context) {
        this.context = context;
    }

    private final ResultCallback<MidResult> unbindPhoneCallback = new ResultCallback<MidResult>() {
        @Override
        public void onResult(MidResult result) {
            // On success the agent is told the code passed; on failure only the server message is
            // shown.
            if (result.ret == 0) {
                agent.onPhoneCodeVerified();
            } else {
                CommonHelper.showToast(result.msg);
            }
        }
    };

    private final ResultCallback<MidNotice> noticeCallback = new ResultCallback<MidNotice>() {
        @Override
        public void onResult(MidNotice result) {
            String message;
            if (result.ret == 0) {
                // A success with showNotice other than 1, or with an empty text, falls through to
                // a toast saying there is no notice.
                if (result.showNotice == 1 && !TextUtils.isEmpty(result.noticeStr)) {
                    agent.showNotice(result.noticeStr);
                    return;
                }
                message = "暂无公告";
            } else {
                message = result.msg;
            }

            CommonHelper.showToast(message);
        }
    };

    private final ResultCallback<MidResult> shareTokenCallback = new ResultCallback<MidResult>() {
        @Override
        public void onResult(MidResult result) {
            if (result.ret == 0) {
                // On success the msg field carries the data handed to agent.openPayUrl rather than
                // a message for the user.
                agent.openPayUrl(result.msg);
            } else {
                CommonHelper.showToast(result.msg);
            }
        }
    };

    private final ResultCallback<MidResult> tokenCallback = new ResultCallback<MidResult>() {
        @Override
        public void onResult(MidResult result) {
            if (result.ret == 0) {
                // As with shareTokenCallback, a successful msg is passed on as data, here to
                // agent.openWxPay.
                agent.openWxPay(result.msg);
            } else {
                CommonHelper.showToast(result.msg);
            }
        }
    };



    private final ResultCallback<MidOrderResult> orderCallback = new ResultCallback<MidOrderResult>() {
        @Override
        public void onResult(MidOrderResult result) {
            if (result.ret == 0) {
                // Kept for showContinueDialog, payWithAlipay and payWithWechat, which all need
                // its oid. The price is shown divided by 100.0, e.g. 600 → 6.0.
                orderResult = result;
                CommonHelper.hideLoading();
                agent.showPayView(pendingOrder.payParams.productName,
                        result.price / 100.0, result.type);
            } else {
                // A failed order goes straight to the channel pay handler given to startPay.
                CommonHelper.showToast(result.msg);
                payResultCallback.onResult(result);
            }
        }
    };

    private final ResultCallback<MidResult> bindPhoneCallback = new ResultCallback<MidResult>() {
        @Override
        public void onResult(MidResult result) {
            if (result.ret == 0) {
                // Success shows a fixed toast and closes the current view.
                CommonHelper.showToast("成功");
                agent.closeView();
            } else {
                CommonHelper.showToast(result.msg);
            }
        }
    };

    private final ResultCallback<MidRealNameResult> realNameCallback = new ResultCallback<MidRealNameResult>() {
        @Override
        public void onResult(MidRealNameResult result) {
            if (result.ret == 0) {
                // A status of 1 means verification is still pending, so the toast says the user
                // must verify again at next login. Any other status shows the server message.
                CommonHelper.showToast(
                        result.status == 1 ? "认证中，下一次登录需要重新认证。" : result.msg);
                // Stored under the key that MidSdkApi.isRecharge and onRealName read, so the age
                // limits use this result from now on.
                MidCache.setCache("mid_real_name_info", result);
                agent.closeView();

                // Copies the auth state and age into the current account and restarts LimitManager
                // with it.
                if (loginInfo != null) {
                    loginInfo.hasIdAuth = result.hasIdAuth;
                    loginInfo.age = result.age;
                    LimitManager.getInstance().start(loginInfo);
                }

                // Releases a login held back by MidSdkApi.onToken, if one is waiting.
                notifyPendingLogin();
            } else {
                CommonHelper.showToast(result.msg);
            }

            // The channel real-name handler hears every reply, success or failure.
            channelApi.getRealNameApiHandler().onResult(result);
        }
    };

    /**
     * Builds one field of the customer-service user data. key and value are always written, the
     * rest only when they carry something: hidden only when true, index only when 0 or more, label
     * and href only when non-empty. For example, index -1 leaves out the index key, while index 0
     * writes it. A JSONException is printed and the partly filled object is still returned.
     */
    private JSONObject buildJsonField(String key, Object value, boolean hidden, int index,
             String label, String href) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", key);
            jsonObject.put("value", value);

            if (hidden) {
                jsonObject.put("hidden", true);
            }

            if (index >= 0) {
                jsonObject.put("index", index);
            }

            if (!TextUtils.isEmpty(label)) {
                jsonObject.put("label", label);
            }

            if (!TextUtils.isEmpty(href)) {
                jsonObject.put("href", href);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Splits a minute count into days, hours and minutes for the formatted resource string.
     * Example: 1500 gives day = 1, hour = 25 - 24 = 1 and minute = 1500 % 60 = 0.
     */
    private void showSealedTips(int minute) {
        int day = minute / 1440;
        int hour = minute / 60 - day * 24;
        minute = minute % 60;
        CommonHelper.showAlert(ResourceHelper.getInstance(context).getString("warning"), String.format(
                ResourceHelper.getInstance(context).getString("sealed_tips"), day, hour, minute));
    }

    /**
     * The flag is cleared before the callback runs, so a later real-name success does not deliver
     * the same login twice. With a null callback it only clears the flag.
     */
    private void notifyPendingLogin() {
        if (awaitingRealName) {
            awaitingRealName = false;
            if (loginCallback != null) {
                loginCallback.onResult(loginResult);
            }
        }
    }

    private final ResultCallback<MidResult> resetPasswordCallback = new ResultCallback<MidResult>() {
        @Override
        public void onResult(MidResult result) {
            if (result.ret == 0) {
                // After a password reset the login view is shown again, the float menu is
                // refreshed and the login tip is shown.
                agent.showLogin();
                agent.refreshFloatMenu();
                agent.showLoginTip();
            } else {
                CommonHelper.showToast(result.msg);
            }
        }
    };

    private final ResultCallback<MidResult> smsCodeCallback = new ResultCallback<MidResult>() {
        @Override
        public void onResult(MidResult result) {
            // Only success starts the resend countdown; a failure shows nothing.
            if (result.ret == 0) {
                agent.startCodeCountdown();
            }
        }
    };

    /**
     * Used for type 2 of the register paths. Unlike loginInfoCallback, it keeps the old loginInfo
     * on failure and neither starts LimitManager nor notifies the channel login handler. On
     * success it opens the real-name view when the new account has idAuth > 0.
     */
    private final ResultCallback<MidLoginInfo> upgradeCallback = new ResultCallback<MidLoginInfo>() {
        @Override
        public void onResult(MidLoginInfo result) {
            if (result.ret == 0) {
                ActionReporter.reportLogin();
                agent.closeView();
                agent.refreshFloatMenu();
                agent.showLoginTip();
                CommonHelper.showToast("转正成功");

                loginInfo = result;
                if (loginInfo.idAuth > 0) {
                    agent.showRealNameView();
                }
            } else {
                CommonHelper.showToast(result.msg);
            }
        }
    };

    private final ResultCallback<MidLoginInfo> loginInfoCallback = new ResultCallback<MidLoginInfo>() {
        @Override
        public void onResult(MidLoginInfo result) {
            // Assigned before the ret check, so a failed login also replaces the current account.
            loginInfo = result;
            if (result.ret == 0) {
                ActionReporter.reportLogin();
                agent.closeView();
                agent.refreshFloatMenu();
                agent.showLoginTip();
                agent.saveLoginAccount();
                // Starts play-time limits for this account; MidSdkApi's LimitListener reacts when
                // they trigger.
                LimitManager.getInstance().start(result);
            } else {
                // ret -1802 carries a ban length in result.time minutes, shown through
                // showSealedTips instead of the message. Either failure tells the agent the login
                // failed.
                if (result.ret == -1802) {
                    showSealedTips(result.time);
                } else {
                    CommonHelper.showToast(result.msg);
                }
                agent.onLoginFailed();
            }

            // The channel login handler receives every reply, success or failure.
            channelApi.getLoginApiHandler().onResult(result);
        }
    };

    @Override
    public void startRealNameAuth() {
        agent.showRealNameView();
    }

    /**
     * type picks the check made when the user confirms: 0 calls checkOrder, 1 calls
     * checkOrderWithEmptyExtra, and any other value does nothing. Both checks read
     * orderResult.oid. The dialog cannot be cancelled, so the confirm button is the only way to
     * close it.
     */
    @Override
    public void showContinueDialog(final int type) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setText("\n继续游戏！");

        CommonHelper.TipDialog dialog = new CommonHelper.TipDialog(context, AlertDialog.THEME_HOLO_LIGHT);
        dialog.setCancelable(false);
        dialog.setView(view);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (type == 0) {
                            OrderManager.checkOrder(orderResult.oid, payResultCallback);
                        } else if (type == 1) {
                            OrderManager.checkOrderWithEmptyExtra(orderResult.oid, payResultCallback);
                        }
                    }
                });
        dialog.showDialog();

        // The window is sized to 240 by 120 dp after showDialog.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DisplayUtils.dp2px(context, 240.0F);
        lp.height = DisplayUtils.dp2px(context, 120.0F);
        dialog.getWindow().setAttributes(lp);
    }

    public void startPay(com.tellelix.entity.result.MidOrderResult orderResult, ResultCallback<MidResult> cb) {
        // Both fields are stored before createOrder because orderCallback reads them when the
        // reply arrives.
        pendingOrder = orderResult;
        payResultCallback = cb;
        OrderManager.createOrder(orderResult, orderCallback);
    }

    @Override
    public void sendPasswordCode(String username) {
        if (TextUtils.isEmpty(username)) {
            CommonHelper.showToast("手机号/用户名不能为空");
            return;
        }

        SmsCodeManager.sendUsernameSmsCode(username, smsCodeCallback);
    }

    @Override
    public void unbindPhone(String phone, String verifyCode) {
        AccountBinder.unbindPhone(phone, verifyCode, unbindPhoneCallback);
    }

    @Override
    public void resetPassword(String username, String verifyCode,
                                String password) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(verifyCode)
                || TextUtils.isEmpty(password)) {
            CommonHelper.showToast("用户名/验证码/密码不能为空");
            return;
        }

        // Allowed lengths are 4 to 16 inclusive; loginByPhone and registerByAccount use the same
        // bounds.
        if (password.length() < 4 || password.length() > 16) {
            CommonHelper.showToast("密码必须在4-16之间");
            return;
        }

        RegisterManager.modifyPassword(username, password, verifyCode, resetPasswordCallback);
    }


    @Override
    public void loginByPhone(String username, String password,
                             String verifyCode, int type) {
        // Every validation failure ends at the single toast at the bottom. Types 0 and 1 both use
        // loginInfoCallback and differ only in the flag type != 0, false for 0 and true for 1.
        // Type 2 goes through upgradeCallback with the flag true. Any other type returns with no
        // request and no toast.
        String message;
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(verifyCode)
                || TextUtils.isEmpty(password)) {
            message = "手机号/验证码/密码不能为空";
        } else if (password.length() < 4 || password.length() > 16) {
            message = "密码必须在4-16之间";
        } else {
            ResultCallback<MidLoginInfo> cb;
            guestMode = false;
            switch (type) {
                case 0:
                    cb = loginInfoCallback;
                    break;
                case 1:
                    cb = loginInfoCallback;
                    break;
                case 2:
                    cb = upgradeCallback;
                    break;
                default:
                    return;
            }

            RegisterManager.registerWithCode(username, password, verifyCode, type != 0, cb);
            return;
        }
        CommonHelper.showToast(message);
    }

    @Override
    public void exitGame() {
        MidResult result = new MidResult();
        result.ret = 0;
        channelApi.getExitApiHandler().onResult(result);
    }

    @Override
    public void sendBindPhoneCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            CommonHelper.showToast("手机号不能为空");
            return;
        }
        SmsCodeManager.sendBindPhoneSmsCode(phone, smsCodeCallback);
    }

    @Override
    public void loginByAccount(String username, String password) {
        // Cleared before the input check, unlike the register paths, so even a rejected attempt
        // ends guest mode.
        guestMode = false;
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            CommonHelper.showToast("账号或密码不能为空");
            return;
        }
        LoginManager.login(username, password, loginInfoCallback);
    }


    @Override
    public void registerByAccount(String username, String password,
                                  String password2, int type) {
        // Checks run in order: empty fields, length 4 to 16, then a matching confirmation, which
        // also rules out an empty password2. The type mapping is the same as in loginByPhone.
        String message;
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            message = "用户名/密码不能为空";
        } else if (password.length() < 4 || password.length() > 16) {
            message = "密码必须在4-16之间";
        } else if (!password.equals(password2)) {
            message = "两次密码输入不一致";
        } else {
            ResultCallback<MidLoginInfo> cb;
            guestMode = false;
            switch (type) {
                case 0:
                    cb = loginInfoCallback;
                    break;
                case 1:
                    cb = loginInfoCallback;
                    break;
                case 2:
                    cb = upgradeCallback;
                    break;
                default:
                    return;
            }

            RegisterManager.register(username, password, type != 0, cb);
            return;
        }
        CommonHelper.showToast(message);
    }

    @Override
    public void loginAsGuest() {
        guestMode = true;
        // A login with no credentials; the reply goes through loginInfoCallback like any other
        // login.
        LoginManager.login(loginInfoCallback);
    }

    @Override
    public void sendUnbindPhoneCode(String phone) {
        SmsCodeManager.sendUnbindPhoneSmsCode(phone, smsCodeCallback);
    }

    @Override
    public void bindPhone(String phone, String verifyCode) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifyCode)) {
            CommonHelper.showToast("手机号/验证码不能为空");
            return;
        }
        AccountBinder.bindPhone(phone, verifyCode, bindPhoneCallback);
    }

    @Override
    public void refreshAccount() {
        agent.closeView();
    }

    @Override
    public void sendPhoneLoginCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            CommonHelper.showToast("手机号不能为空");
            return;
        }

        SmsCodeManager.sendPhoneSmsCode(phone, smsCodeCallback);
    }

    @Override
    public void realNameVerify(String name, String idCard) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            CommonHelper.showToast("姓名/身份证不能为空");
            return;
        }

        // The ID number is checked locally before any request is sent.
        if (IdCardValidator.isValid(idCard)) {
            AccountBinder.bindIdCard(name, idCard, realNameCallback);
        } else {
            CommonHelper.showToast("身份证号无效");
        }
    }

    @Override
    public void logoutAndRefresh() {
        agent.closeView();
        agent.logout();
    }

    @Override
    public void loadNotice() {
       NoticeManager.loadNotice(noticeCallback);
    }

    @Override
    public void payWithAlipay() {
        // The reply goes to shareTokenCallback, which passes the returned msg to agent.openPayUrl.
        OrderManager.createAliOrder(orderResult.oid, shareTokenCallback);
    }

    @Override
    public void openCustomerService() {
        // With no cached config nothing opens and no user info is set.
        MidConfig config = MidCache.getCache("mid_config_info", MidConfig.class);
        if (config == null) {
            return;
        }

        ConsultSource source = new ConsultSource(null,
                config.midId, "custom information string");
        Unicorn.openServiceActivity(context, "联系客服", source);

        // Role and server names stay empty strings when no event info is cached.
        String serverName = "";
        String roleName = "";
        MidEventParams eventParams = MidCache.getCache("mid_event_info",
                MidEventParams.class);
        if (eventParams != null) {
            roleName = eventParams.roleName;
            serverName = eventParams.serverName;
        }

        JSONArray jsonArray = new JSONArray();

        JSONObject roleJson = buildJsonField("real_name", roleName, false, -1, "角色名", null);
        JSONObject serverJson = buildJsonField("ServerName", serverName, false, 0, "区服", null);

        try {
            // The role field goes at position 0 and the server field at position 1.
            jsonArray.put(0, roleJson);
            jsonArray.put(1, serverJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String dataJson = jsonArray.toString();
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = "uid";
        userInfo.authToken = "auth-token-from-user-server";
        userInfo.data = dataJson;

        Unicorn.setUserInfo(userInfo);
    }

    @Override
    public void refreshUi() {
        agent.closeView();
    }

    @Override
    public void payWithWechat() {
        // The reply goes to tokenCallback, which passes the returned msg to agent.openWxPay.
        OrderManager.createWxOrder(orderResult.oid, tokenCallback);
    }
}
