/*
 * Channel implementation that joins MidApiHandler and SdkAgent and applies account rules at the
 * SDK's entry points. _init must run first. It creates the handler and agent, links them both ways
 * and registers a LimitListener. When LimitManager triggers, that listener cancels it and then
 * either shows the limit dialog or exits. The payment, token and real-name hooks decide whether to
 * go on from the handler's shared loginInfo and guestMode and from the cached real-name result.
 * onToken can hold a login back until real-name verification completes.
 */
package com.tellelix.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tellelix.api.MidCloudApi;
import com.tellelix.common.MidBaseChannelApi;
import com.tellelix.common.MidCache;
import com.tellelix.common.CommonHelper;
import com.tellelix.common.ResultCallback;
import com.tellelix.entity.MidEventParams;
import com.tellelix.entity.MidPayParams;
import com.tellelix.entity.result.MidLoginResult;
import com.tellelix.entity.result.MidOrderResult;
import com.tellelix.entity.result.MidRealNameResult;
import com.tellelix.entity.result.MidResult;
import com.tellelix.sdk.account.ActionReporter;
import com.tellelix.sdk.entity.IdAuthStore;
import com.tellelix.sdk.entity.MidLoginInfo;
import com.tellelix.sdk.limit.LimitListener;
import com.tellelix.sdk.limit.LimitManager;
import com.tellelix.sdk.ui.SdkAgent;

public final class MidSdkApi extends MidBaseChannelApi {
    private SdkAgent mAgent;
    private MidApiHandler mApiHandler;
    private final LimitListener limitListener = new LimitListener() {
        @Override
        public void onLimit() {
            LimitManager.getInstance().cancel();
            mAgent.showLimitDialog();
        }

        @Override
        public void onLimitMessage(String message) {
            // Timing is cancelled before exiting with the given message through the exit handler.
            LimitManager.getInstance().cancel();
            CommonHelper.exitWithMessage(message, getExitApiHandler());
        }
    };

    @Override
    public void _init(Context context) {
        IdAuthStore.init(context);
        // The handler is built before the agent because SdkAgent takes it; the agent is then given
        // back to the handler.
        mApiHandler = new MidApiHandler(context);
        mApiHandler.channelApi = this;
        mAgent = new SdkAgent(context, mApiHandler);
        mApiHandler.agent = mAgent;
        LimitManager.setListener(limitListener);
    }


    @Override
    public void init(Context context) {
        _init(context);
        MidResult result = new MidResult();
        result.ret = 0;
        // Init always reports ret 0.
        getInitApiHandler().onResult(result);
    }

    /**
     * 支付前的回调，此处可判断是否允许支付.
     *
     * @param payParams 支付参数
     */
    @Override
    public boolean isRecharge(MidPayParams payParams) {
        // Payment is allowed when no real-name info is cached or the age is 18 or more. For a
        // minor on an idAuth account, a guest is stopped first. An unverified user is sent to the
        // real-name view with awaitingRealName cleared, so finishing it releases no held login.
        // The age tiers follow: refused under 8, refused above 50 under 16, otherwise refused
        // above 100. Example: age 12 with price 60 fails the 50 tier, and age 17 with price 100
        // passes.
        MidRealNameResult result = MidCache.getCache("mid_real_name_info", MidRealNameResult.class);
        if (result != null && result.age < 18) {
            if (mApiHandler.loginInfo != null && mApiHandler.loginInfo.idAuth > 0) {
                if(mApiHandler.guestMode) {
                    mAgent.showGuestPayTip();
                    return false;
                }

                if (result.hasIdAuth == 0) {
                    mApiHandler.awaitingRealName = false;
                    mAgent.showRealNameView();
                    return false;
                }
            }
            if (result.age < 8) {
                CommonHelper.showToast((CharSequence) "未满8周岁用户不能充值");
                return false;
            } else if (result.age < 16 && payParams.price > 50) {
                CommonHelper.showToast((CharSequence) "8周岁以上未满16周岁用户，单次充值上限50元人民币");
                return false;
            } else if (payParams.price > 100) {
                CommonHelper.showToast((CharSequence) "16周岁以上未满18周岁用户，单次充值上限100元人民币");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onEvent(MidEventParams params) {
        // Event type 1 triggers MidCloudApi.cleanup; other types are ignored.
        if (params.type == 1) {
            MidCloudApi.cleanup();
        }
    }

    @Override
    public void onExit() {
        CommonHelper.showExitDialog(getExitApiHandler());
    }

    @Override
    public boolean onConfirmExit() {
        // Returns true only for an idAuth account with isNewIdAuth, after reporting the exit. With
        // no user name it calls reportExitWithoutName; a named account reports only when hasIdAuth
        // is 1. Every other case returns false with no report.
        MidLoginInfo loginInfo = mApiHandler.loginInfo;
        if (loginInfo != null && loginInfo.idAuth > 0) {
            if (TextUtils.isEmpty(loginInfo.userName) && mApiHandler.loginInfo.isNewIdAuth) {
                ActionReporter.reportExitWithoutName(mApiHandler.loginInfo.uid);
                return true;
            } else if (mApiHandler.loginInfo.hasIdAuth == 1 && mApiHandler.loginInfo.isNewIdAuth) {
                ActionReporter.reportExit(mApiHandler.loginInfo.uid);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLogin() {
        mAgent.showLogin();
    }

    @Override
    public void onLogout() {
        // The channel logout handler and the limit cancel run even with no account. The report and
        // the clearing of loginInfo happen only when an account exists, and an account without
        // isNewIdAuth is cleared without a report.
        MidResult result = new MidResult();
        result.ret = 0;
        mAgent.logout();
        getLogoutApiHandler().onResult(result);
        LimitManager.getInstance().cancel();
        if (mApiHandler.loginInfo == null) return;

        if (TextUtils.isEmpty(mApiHandler.loginInfo.userName) && mApiHandler.loginInfo.isNewIdAuth) {
            ActionReporter.reportLogoutWithoutName(mApiHandler.loginInfo.uid);
        } else if (mApiHandler.loginInfo.isNewIdAuth) {
            ActionReporter.reportLogout(mApiHandler.loginInfo.uid);
        }
        mApiHandler.loginInfo = null;
    }

    @Override
    public void onPay(MidOrderResult result) {
        // The channel pay handler becomes the result target for the whole order flow.
        mApiHandler.startPay(result, getPayApiHandler());
    }

    @Override
    public void onRealName() {
        // With idAuth > 0, the view is shown only when cached info says unverified; with no cache,
        // nothing happens. With no login the base answers.
        if (mApiHandler.loginInfo != null && mApiHandler.loginInfo.idAuth > 0) {
            MidRealNameResult result = MidCache.getCache("mid_real_name_info", MidRealNameResult.class);
            if (result != null && result.hasIdAuth == 0) {
                mAgent.showRealNameView();
            }
        } else {
            super.onRealName();
        }
    }

    @Override
    public boolean onToken(MidLoginResult result, ResultCallback<MidLoginResult> callback) {
        // Returning false holds the login. For an unverified, non-guest idAuth account, the result
        // and callback are parked on the handler and awaitingRealName is set, so realNameCallback
        // delivers them after verification. A non-guest with no phone is only prompted to bind
        // one, and the login still goes ahead.
        if (mApiHandler.loginInfo != null) {
            if (mApiHandler.loginInfo.idAuth > 0
                    && mApiHandler.loginInfo.hasIdAuth == 0
                    && !mApiHandler.guestMode) {
                String message = "根据国家相关规定，未实名认证的玩家只能体验1小时游戏内容，为保障您的权益，请实名认证。";
                CommonHelper.showConfirmDialog("实名提示", message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAgent.showRealNameView();
                    }
                });
                mApiHandler.loginResult = result;
                mApiHandler.loginCallback = callback;
                mApiHandler.awaitingRealName = true;
                return false;
            } else if (!mApiHandler.guestMode && TextUtils.isEmpty(mApiHandler.loginInfo.phone)) {
                mAgent.showBindPhone();
            }
        }
        return true;
    }
}
