/*
 * Runs an anti-addiction gate for a game session. init checks the ids and builds an instance that
 * calls the init API. The server's identity status and online-time verdict then become success
 * codes, tip dialogs or a real-name form, reported through a login callback that init posts to the
 * main thread. The login data from that reply is kept in initTO, which checkPay, reportPay,
 * commitRealName and uploadOnlineData need: the first three answer 199 and the last returns early
 * while it is null, and logout clears it. The app, channel and user ids, plugin context and
 * inflater are static and shared by every instance, and StatUtil online timing is started or
 * stopped as each reply reveals the user's identity and limits.
 */
package com.dorrevik.antiaddiction;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;

import com.dorrevik.antiaddiction.data.BaseTO;
import com.dorrevik.antiaddiction.data.BusinessConfigTO;
import com.dorrevik.antiaddiction.data.GlobalRuleConfigTO;
import com.dorrevik.antiaddiction.data.InitTO;
import com.dorrevik.antiaddiction.data.OnlineTimeResultTO;
import com.dorrevik.antiaddiction.data.PostChargeTO;
import com.dorrevik.antiaddiction.data.PreChargeTO;
import com.dorrevik.antiaddiction.data.SubmitRealNameTO;
import com.dorrevik.antiaddiction.net.ApiEntity;
import com.dorrevik.antiaddiction.net.ApiHelper;
import com.dorrevik.antiaddiction.net.GsonHttpCallback;
import com.dorrevik.antiaddiction.net.IHttpExecutor;
import com.dorrevik.antiaddiction.ui.AbstractTipsFragment;
import com.dorrevik.antiaddiction.ui.CommonTipsFragment;
import com.dorrevik.antiaddiction.ui.RealNameFragment;
import com.dorrevik.antiaddiction.util.HttpHelper;
import com.dorrevik.antiaddiction.util.LogUtil;
import com.dorrevik.antiaddiction.util.Resource;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 防沉迷主入口
 */
public class AntiAddictionSdk {
    /**
     * Public constant; nothing in this class reads it.
     */
    public static final int VERSION_CODE = 1030;
    /**
     * Instance returned by getInstance; it is set only when the wrapped init callback first runs
     * on the main thread.
     */
    private static AntiAddictionSdk sInstance;
    /**
     * Holds the instance built by init until its first login callback runs, so getInstance keeps
     * returning the previous instance, or null, until then.
     */
    private static AntiAddictionSdk tmpInstance;

    private static LayoutInflater sInflater;
    // 插件化上下文
    private static Context pluginContext;

    /**
     * Static ids from the latest init call. A second init overwrites them for every instance, and
     * they stay set even when the login check fails.
     */
    private static String appId;
    private static String channelId;
    private static String businessId;
    private static String channelName;
    private static String sourceUid;
    private static String userType;


    /**
     * Activity used to build API requests and show dialogs; it also loads resources when no plugin
     * context is set.
     */
    private Activity activity;
    /**
     * Login callback already wrapped by init to run on the main thread; uploadOnlineData reuses it
     * for later 203 and 204 results.
     */
    private CheckLoginCallback checkLoginCallback;
    /**
     * Optional real-name data sent with the init request; init's contract allows null.
     */
    private RealNameInfo realNameInfo;
    // 保存下初始化接口数据结果
    private InitTO initTO;

    /**
     * The static ids are assigned before internalInit because the constructor starts the init
     * request straight away.
     */
    private AntiAddictionSdk(Activity activity, String businessId, String appId,
                             String channelId, String channelName, String sourceUid, String userType,
                             RealNameInfo realNameInfo, CheckLoginCallback callback) {
        AntiAddictionSdk.appId = appId;
        AntiAddictionSdk.channelId = channelId;
        AntiAddictionSdk.businessId = businessId;
        AntiAddictionSdk.channelName = channelName;
        AntiAddictionSdk.sourceUid = sourceUid;
        AntiAddictionSdk.userType = userType;
        this.activity = activity;
        this.checkLoginCallback = callback;
        this.realNameInfo = realNameInfo;
        // The network request starts inside the constructor; its result arrives later through
        // checkLoginCallback.
        internalInit();
    }

    /**
     * 初始化SDK
     *
     * @param activity    当前上下文activity
     * @param businessId  业务id，不能为空
     * @param appId       应用id，不能为空
     * @param channelId   渠道号，为空时使用"0"
     * @param channelName 渠道名
     * @param sourceUid   渠道用户id，不能为空
     * @param userType    用户类型
     * @param realNameInfo 实名信息，可空
     * @param listener    初始化结果回调
     */
    public static void init(Activity activity, String businessId, String appId,
                            String channelId, String channelName, String sourceUid, String userType,
                            RealNameInfo realNameInfo, final CheckLoginCallback listener) {
        // Without a listener there is nowhere to report errors, so init only logs and returns,
        // leaving tmpInstance and sInstance unchanged.
        if (listener == null) {
            Log.e("aaSdk", "CheckLoginCallback cannot be null");
            return;
        }
        // Missing required ids are reported with 198 synchronously on the caller's thread, unlike
        // later results, which are posted to the main thread; no instance is created.
        if (TextUtils.isEmpty(businessId)) {
            listener.callback(198, "businessId不能为空");
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            listener.callback(198, "appId不能为空");
            return;
        }
        if (TextUtils.isEmpty(sourceUid)) {
            listener.callback(198, "uid不能为空");
            return;
        }
        // An empty or null channel id becomes "0" instead of failing.
        if (TextUtils.isEmpty(channelId)) {
            channelId = "0";
        }
        // Every result from the new instance passes through this wrapper, which moves to the main
        // looper before touching sInstance or calling the listener.
        tmpInstance = new AntiAddictionSdk(activity, businessId, appId, channelId, channelName, sourceUid, userType,
                realNameInfo, new CheckLoginCallback() {
            @Override
            public void callback(final int code, final String msg) {
                // 主线程执行回调
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first callback after init promotes tmpInstance, whatever its
                        // code, so even a 199 result makes getInstance non-null. Later callbacks,
                        // such as a 203 from uploadOnlineData, find tmpInstance null and only
                        // reach the listener.
                        if (tmpInstance != null) {
                            sInstance = tmpInstance;
                            tmpInstance = null;
                        }
                        listener.callback(code, msg);
                    }
                });
            }
        });
    }

    /**
     * These static getters return the values from the most recent init, or null before any init
     * has run.
     */
    public static String getAppId() {
        return appId;
    }

    /**
     * Returns "0" when init received an empty channel id.
     */
    public static String getChannelId() {
        return channelId;
    }

    /**
     * 获取AntiAddictionSdk实例
     *
     * @return AntiAddictionSdk实例，未初始化成功为null
     */
    public static AntiAddictionSdk getInstance() {
        // Null until the first login callback of an init has run on the main thread.
        return sInstance;
    }

    public static String getBusinessId() {
        return businessId;
    }

    public static String getChannelName() {
        return channelName;
    }

    public static String getSourceUid() {
        return sourceUid;
    }

    public static String getUserType() {
        return userType;
    }

    /**
     * 内部初始化工作
     */
    private void internalInit() {
        // 初始化资源加载工具
        Resource.init(getContext());
        // 初始化网络工具
        ApiHelper.init(getContext());
        // 停止可能存在的计时
        StatUtil.stopOnlineLog();
        // 清空可能存在的历史信息
        initTO = null;
        // 初始化接口，进行通行实名的相关校验
        checkLogin();
    }


    /**
     * Posts the init request and classifies the reply. Any failure gives 199, and status 2 or a
     * missing online-time result succeeds at once. Otherwise the online-time verify flag chooses
     * between the verified and not-verified handlers.
     */
    private void checkLogin() {
        Type type = new TypeToken<BaseTO<InitTO>>() {
        }.getType();
        // The optional realNameInfo passed to init travels with this request.
        final ApiEntity ae = ApiHelper.getInitApi(activity, realNameInfo);
        HttpHelper.getInstance().submit(ae.url, ApiHelper.getHeaders(), ae.getEncryptParams(),
                new GsonHttpCallback<BaseTO<InitTO>>(type) {
                    @Override
                    public void onSuccess(BaseTO<InitTO> response) {
                        if (response == null) {
                            checkLoginCallback.callback(199, "empty response");
                            return;
                        }
                        // A reply counts only with code 200 and non-null data. Otherwise initTO
                        // stays null, and checkPay, reportPay and commitRealName answer 199.
                        if (response.getCode() != 200 || response.getData() == null) {
                            checkLoginCallback.callback(199, "response error");
                            return;
                        }

                        // 初始化成功先保存一下数据
                        initTO = response.getData();
                        // 成年人直接成功
                        if (initTO.getIdentityStatus() == 2) {
                            // Status 2, the adult branch, skips the online-time checks, and no
                            // timing is started here.
                            checkLoginCallback.callback(200, "success");
                            return;
                        }

                        OnlineTimeResultTO resultTO = initTO.getOnlineTimeResult();
                        // 没有配在线时长校验直接不用校验
                        if (resultTO == null) {
                            // Without an online-time result no timing is started either, even for
                            // tourists or minors.
                            checkLoginCallback.callback(200, "success");
                            return;
                        }

                        // 时长校验成功
                        if (resultTO.getVerify() == 1) {
                            // initTO is already stored, so both handlers and every later instance
                            // call share the same data.
                            handleOnlineTimeVerified(initTO);
                        } else { // 时长校验不成功
                            handleOnlineTimeNotVerified(initTO);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The transport code and message are dropped; the listener only sees 199.
                        checkLoginCallback.callback(199, "network error");
                    }
                });
    }

    /**
     * Shows the remaining tourist minutes, with the label and the count in two colours. It then
     * maps the tapped button onto a login result using touristLimitHandle.
     */
    private void showTouristRemainingTime(final InitTO initTO) {
        final BusinessConfigTO businessConfigTO = initTO.getBusinessConfig();
        //count 提示剩余+xxx分钟
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // For 42 remaining minutes the builder holds "剩余体验时长：42分钟". The 7-character label gets the
        // tip colour over 0–7, and "42分钟" gets orange from 7 to the end.
        String count = initTO.getOnlineTimeResult().getRemainOnLineTimeMinutes() + "分钟";
        builder.append("剩余体验时长：");
        builder.append(count);
        builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(Resource.color.daa_tips_content)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(Resource.color.daa_orange)), 7, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Read once, so the button label and the tap handler use the same value.
        final int touristLimitHandle = businessConfigTO.getTouristLimitHandle();
        // With handle 2 the first button label is empty; any other value gives it the real-name
        // label.
        String button = touristLimitHandle == 2 ? "" : "前往实名";
        CommonTipsFragment.show(activity, "提示", businessConfigTO.getTouristLimitTip(),
                button, "继续体验", builder, new AbstractTipsFragment.OnCompleteListener() {
                    @Override
                    public void onComplete(int which) {
                        // which 1 reports success. Any other which value runs the real-name
                        // branch: handle 1 opens the real-name form as a login, 2 succeeds, and 3
                        // fails with 202 and the configured tip. Other handle values send no
                        // callback.
                        if (which == 1) { // 继续体验
                            checkLoginCallback.callback(200, "success");
                            return;
                        }
                        // 前往实名
                        if (touristLimitHandle == 1) {
                            handleTouristLoginLimit(initTO, true);
                        } else if (touristLimitHandle == 2) {
                            checkLoginCallback.callback(200, "success");
                        } else if (touristLimitHandle == 3) {
                            // 登录失败
                            checkLoginCallback.callback(202, businessConfigTO.getTouristLimitTip());
                        }
                    }
                });
    }

    /**
     * Handles a login whose online time is still within limits. Tourists (status 0) are gated by
     * realNameStatus, while minors always end with 200, after an optional remaining-time dialog.
     */
    private void handleOnlineTimeVerified(final InitTO initTO) {
        // 非游客成年，直接成功
        if (initTO.getIdentityStatus() == 2) {
            checkLoginCallback.callback(200, "success");
            return;
        }

        BusinessConfigTO businessConfigTO = initTO.getBusinessConfig();
        // Status 0 is the tourist branch; any other status that is not 2 falls through to the
        // minor branch.
        if (initTO.getIdentityStatus() == 0) {
            if (businessConfigTO.getRealNameStatus() == 0) { // 实名不限制
                checkLoginCallback.callback(200, "success");
            } else if (businessConfigTO.getRealNameStatus() == 1) { // => 前往实名
                handleTouristLoginLimit(initTO, true);
            } else { // 限制开关
                if (businessConfigTO.getEnableTouristOnlineTip() == 1) {
                    this.showTouristRemainingTime(initTO);
                } else {
                    checkLoginCallback.callback(200, "success");
                }
            }

            // Timing starts right after the dialog is shown or the callback is sent, without
            // waiting for the user's choice, whichever branch above ran.
            if (businessConfigTO.getEnableGlobalTouristOnline() == 1) {
                StatUtil.startOnlineLog(activity);
            }

        } else { // 未成年人
            if (businessConfigTO.getEnableUnderageOnlineTip() == 1) {
                //count 提示剩余+xxx分钟
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // "今日剩余游戏时长：" is 9 characters, so the tip colour covers 0–9 and orange covers the
                // minutes; "30分钟" spans 9 to 13.
                String count = initTO.getOnlineTimeResult().getRemainOnLineTimeMinutes() + "分钟";
                builder.append("今日剩余游戏时长：");
                builder.append(count);
                builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(Resource.color.daa_tips_content)), 0, 9,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(Resource.color.daa_orange)), 9, builder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                GlobalRuleConfigTO ruleInfo = initTO.getGlobalRuleConfigTO();
                // A missing global rule config shows an empty tip instead of failing.
                String tip = ruleInfo != null ? ruleInfo.getUnderageLimitTip() : "";
                // Whichever way the dialog closes, login succeeds.
                CommonTipsFragment.show(activity, "提示", tip, "", "好的", builder, new AbstractTipsFragment.OnCompleteListener() {
                    @Override
                    public void onComplete(int which) {
                        checkLoginCallback.callback(200, "success");
                    }
                });
            } else {
                checkLoginCallback.callback(200, "success");
            }

            // Same timing rule as for tourists, but controlled by the underage switch.
            if (businessConfigTO.getEnableGlobalUnderageOnline() == 1) {
                StatUtil.startOnlineLog(activity);
            }
        }
    }

    /**
     * Handles a login whose online time is used up. Adults get 201. Tourists get 201 when
     * real-name is unrestricted and otherwise go through the tourist limit flow. Minors see the
     * server's tip and get 203.
     */
    private void handleOnlineTimeNotVerified(final InitTO initTO) {
        // 非游客成年，失败
        if (initTO.getIdentityStatus() == 2) {
            checkLoginCallback.callback(201, "login limit");
            return;
        }

        BusinessConfigTO businessConfigTO = initTO.getBusinessConfig();
        if (initTO.getIdentityStatus() == 0) {
            if (businessConfigTO.getRealNameStatus() == 0) { // 实名不限制
                checkLoginCallback.callback(201, "login limit");
            } else if (businessConfigTO.getRealNameStatus() == 1) { // => 前往实名
                handleTouristLoginLimit(initTO, true);
            } else {
                // Both non-zero realNameStatus values take the same path.
                handleTouristLoginLimit(initTO, true);
            }
            // Timing can still start here although the time check failed, as long as the tourist
            // switch is 1.
            if (businessConfigTO.getEnableGlobalTouristOnline() == 1) {
                StatUtil.startOnlineLog(activity);
            }
        } else { // 未成年人
            // The minor's 203, carrying the server's tip, is sent only after the dialog closes.
            CommonTipsFragment.show(activity, "提示", initTO.getOnlineTimeResult().getTip(), "", "确定"
                    , new AbstractTipsFragment.OnCompleteListener() {
                @Override
                public void onComplete(int which) {
                    checkLoginCallback.callback(203, initTO.getOnlineTimeResult().getTip());
                }
            });

            if (businessConfigTO.getEnableGlobalUnderageOnline() == 1) {
                StatUtil.startOnlineLog(activity);
            }
        }
    }

    /**
     * isLogin picks the code set. During login, success is 200, failure 201 and 202 marks choosing
     * real-name from the exit dialog; outside login the same cases use 203 and 204, and success
     * sends nothing. touristLimitHandle 1 opens the real-name form, and any other value shows an
     * exit dialog.
     */
    private void handleTouristLoginLimit(final InitTO initTO, final boolean isLogin) {
        final BusinessConfigTO businessConfigTO = initTO.getBusinessConfig();
        final int touristLimitHandle = businessConfigTO.getTouristLimitHandle();
        String defaultTips = "demo亲爱的玩家，根据国家相关法规规定，游客帐号游戏体验时长15天内累计不能超过1小时，并且不可在游戏内进行充值。请完成实名登记，拥有完整游戏体验。";
        // 前往实名
        if (touristLimitHandle == 1) {
            String tips = businessConfigTO.getTouristLimitTip();
            // An empty configured tip falls back to the built-in text.
            tips = !TextUtils.isEmpty(tips) ? tips : defaultTips;
            RealNameFragment.show(activity, tips,
                    new RealNameFragment.RealNameResultCallback() {
                        @Override
                        public void onRealNameResult(int code, SubmitRealNameTO result) {
                            // Form code 200 with verify 1 reports success only during login.
                            // Outside login it sends nothing but restarts timing for minors when
                            // the underage switch is 1. Any verify value other than 1 fails with
                            // 201 or 203.
                            if (code == 200) {
                                if (result != null) {
                                    if (result.getVerify() == 1) {
                                        // 如果是登录流程校验需要根据成功或失败再次回调，非登录流程不需要
                                        if (isLogin) {
                                            checkLoginCallback.callback(200, result.getTip());
                                        }
                                        // 如果非登录流程下，返回的验证结果是未成年人，需要给未成年人计时
                                        if (!isLogin && result.getIdentityStatus() == 1 && initTO.getBusinessConfig().getEnableGlobalUnderageOnline() == 1) {
                                            Log.d("aaSdk", "sdk提交实名后，未成年人，重新开启计时");
                                            StatUtil.startOnlineLog(activity);
                                        }
                                    } else {
                                        checkLoginCallback.callback(isLogin ? 201 : 203, result.getTip());
                                    }
                                } else if (isLogin) {
                                    checkLoginCallback.callback(200, businessConfigTO.getTouristLimitTip());
                                }
                            } else if (code == 202) {
                                // Form code 202 reports a failed verification; any other code is
                                // treated as the user cancelling.
                                checkLoginCallback.callback(isLogin ? 201 : 203, "实名信息验证失败");
                            } else {
                                checkLoginCallback.callback(isLogin ? 201 : 203, "取消提交实名信息");
                            }
                        }
                    });
        } else { // 退出游戏
            String tips = businessConfigTO.getTouristLimitTip();
            tips = TextUtils.isEmpty(tips) ? defaultTips : tips;
            // The second button is labelled only for handle 3; under any other handle its label is
            // empty.
            final String button = businessConfigTO.getTouristLimitHandle() == 3 ? "前往实名" : "";
            CommonTipsFragment.show(activity, "实名认证", tips, "退出游戏", button, new AbstractTipsFragment.OnCompleteListener() {
                @Override
                public void onComplete(int which) {
                    // which -1 fails with 201 or 203 and the tip. Any other which value fails the
                    // same way under handle 2, and otherwise gives 202 or 204.
                    if (which == -1) {
                        checkLoginCallback.callback(isLogin ? 201 : 203, businessConfigTO.getTouristLimitTip());
                    }
                    else {
                        if (businessConfigTO.getTouristLimitHandle() == 2) {
                            checkLoginCallback.callback(isLogin ? 201 : 203, businessConfigTO.getTouristLimitTip());
                        } else {
                            checkLoginCallback.callback(isLogin ? 202 : 204, businessConfigTO.getTouristLimitTip());
                        }
                    }
                }
            });
        }
    }

    /**
     * 支付接口检测
     *
     * @param activity 当前上下文
     * @param amount   支付金额(RMB)
     * @param callback 检测回调
     */
    public void checkPay(final Activity activity, float amount, final CheckPayCallback callback) {
        // initTO is null before a successful init reply and after logout, so pay checks fail fast
        // with 199.
        if (initTO == null) {
            Log.e("daa", "checkPay:sdk未初始化、已注销或数据异常");
            callback.callback(199, "sdk未初始化、已注销或数据异常");
            return;
        }

        // The check is skipped with 200 for status 2, or when the charge limit for the user's
        // status is switched off. Statuses outside 0–2 still go to the server.
        BusinessConfigTO businessConfigTO = initTO.getBusinessConfig();
        // 1 成年人不受限制
        if (initTO.getIdentityStatus() == 2
                // 2 游客未开启限制
                || (initTO.getIdentityStatus() == 0
                && businessConfigTO.getEnableGlobalTouristCharge() == 0)
                // 3 未成年人未开启限制
                || (initTO.getIdentityStatus() == 1
                && businessConfigTO.getEnableGlobalUnderageCharge() == 0)) {
            callback.callback(200, "success");
            return;
        }

        Type type = new TypeToken<BaseTO<PreChargeTO>>() {
        }.getType();
        // The amount is sent as Java's float string: 6f becomes "6.0" and 0.1f becomes "0.1".
        final ApiEntity ae = ApiHelper.getPreChargeUrl(activity, amount + "");
        HttpHelper.getInstance().submit(ae.url, ApiHelper.getHeaders(), ae.getEncryptParams(),
                new GsonHttpCallback<BaseTO<PreChargeTO>>(type) {
                    @Override
                    public void onSuccess(BaseTO<PreChargeTO> response) {
                        // A null reply, a non-200 code or missing data all map to 199.
                        if (response == null || response.getCode() != 200 || response.getData() == null) {
                            callback.callback(199, "response error");
                            return;
                        }

                        final PreChargeTO preCharge = response.getData();

                        // The server's verify flag wins first. A rejected charge then branches on
                        // the identity in the pre-charge reply, not on initTO.
                        if (preCharge.getVerify() == 1) {
                            callback.callback(200, "success");
                            // 游客
                        } else if (preCharge.getIdentityStatus() == 0) {
                            handleTouristPayLimit(activity, preCharge, callback);
                            // 未成年人
                        } else if (preCharge.getIdentityStatus() == 1) {
                            // Minors see the tip and get 301 when the dialog closes, whichever
                            // button they use.
                            CommonTipsFragment.show(activity, "提示", preCharge.getTip(), "", "确定", new AbstractTipsFragment.OnCompleteListener() {
                                @Override
                                public void onComplete(int which) {
                                    callback.callback(301, preCharge.getTip());
                                }
                            });
                        } else { // 其他错误
                            // Any other status fails with 301 and shows no dialog.
                            callback.callback(301, preCharge.getTip());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.callback(199, "network error");
                    }
                });
    }

    /**
     * 处理游客支付限制
     *
     * @param activity   上下文
     * @param preCharge  返回的游客数据
     * @param callback   支付检测接口的回调，需要回调通知用户选择
     */
    private void handleTouristPayLimit(final Activity activity, final PreChargeTO preCharge, final CheckPayCallback callback) {
        // touristLimitHandle comes from initTO, not from the pre-charge reply, and decides between
        // the real-name form and a cancel dialog.
        final BusinessConfigTO businessConfigTO = initTO.getBusinessConfig();
        final int touristLimitHandle = businessConfigTO.getTouristLimitHandle(); // businessConfigTO中的值
        String defaultTips = "demo亲爱的玩家，根据国家相关法规规定，游客帐号游戏体验时长15天内累计不能超过1小时，并且不可在游戏内进行充值。请完成实名登记，拥有完整游戏体验。";
        // 前往实名
        if (touristLimitHandle == 1) {
            String tips = businessConfigTO.getTouristLimitTip();
            tips = !TextUtils.isEmpty(tips) ? tips : defaultTips;
            RealNameFragment.show(activity, tips,
                    new RealNameFragment.RealNameResultCallback() {
                        @Override
                        public void onRealNameResult(int code, SubmitRealNameTO result) {
                            if (code == 200) {
                                // Only an adult result (status 2) lets the payment proceed; a
                                // minor who passes real-name still gets 301.
                                if (result != null) {
                                    // 返回结果为成年人时成功，否则返回错误
                                    if (result.getIdentityStatus() == 2) {
                                        callback.callback(200, "success");
                                    } else {
                                        callback.callback(301, "please try again");
                                    }
                                } else {
                                    callback.callback(301, businessConfigTO.getTouristLimitTip());
                                }
                            } else if (code == 202) {
                                // A failed verification and a cancelled form both end in 301 with
                                // the configured tip.
                                callback.callback(301, businessConfigTO.getTouristLimitTip());
                            } else {
                                callback.callback(301, businessConfigTO.getTouristLimitTip());
                            }
                        }

                    }
            );
        } else { // 取消支付
            String tips = businessConfigTO.getTouristLimitTip();
            tips = TextUtils.isEmpty(tips) ? defaultTips : tips;
            // Only handle 3 labels the second button.
            final String button = businessConfigTO.getTouristLimitHandle() == 3 ? "前往实名" : "";
            CommonTipsFragment.show(activity, "实名认证", tips, "取消支付", button, new AbstractTipsFragment.OnCompleteListener() {
                @Override
                public void onComplete(int which) {
                    // which -1 cancels with 301. Any other which value gives 302 under handle 3
                    // and 301 otherwise, each carrying the pre-charge tip.
                    if (which == -1) {
                        callback.callback(301, preCharge.getTip());
                    } else {
                        if (businessConfigTO.getTouristLimitHandle() == 3) {
                            callback.callback(302, preCharge.getTip());
                        } else {
                            callback.callback(301, preCharge.getTip());
                        }
                    }
                }
            });
        }
    }

    /**
     * 上报支付状态
     *
     * @param activity 当前上下文
     * @param callback 上报支付状态的结果回调
     */
    public void reportPay(Activity activity, float amount, final CommitCallback callback) {
        // Unlike checkPay, no identity shortcut applies: every call after a successful init posts
        // the amount.
        if (initTO == null) {
            Log.e("daa", "reportPay: sdk未初始化、已注销或数据异常");
            callback.callback(199, "sdk未初始化、已注销或数据异常");
            return;
        }

        Type type = new TypeToken<BaseTO<PostChargeTO>>() {
        }.getType();
        // The amount is formatted as in checkPay, so 30f is sent as "30.0".
        final ApiEntity ae = ApiHelper.getReportChargeUrl(activity, amount + "");
        HttpHelper.getInstance().submit(ae.url, ApiHelper.getHeaders(), ae.getEncryptParams(), new GsonHttpCallback<BaseTO<PostChargeTO>>(type) {
            @Override
            public void onSuccess(BaseTO<PostChargeTO> response) {
                if (response == null) {
                    callback.callback(199, "empty response");
                    return;
                }
                // A non-200 reply passes the server message on with 401; the response data is
                // never read.
                if (response.getCode() != 200) {
                    callback.callback(401, response.getMsg());
                    return;
                }
                callback.callback(200, "success");
                // 上报支付的回调无需返回任何信息
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.callback(199, "network error");
            }
        });

    }

    /**
     * 提交实名信息
     *
     * @param activity     当前上下文
     * @param realNameInfo 实名信息
     * @param callback     实名提交回调
     */
    public void commitRealName(Activity activity, RealNameInfo realNameInfo, final CommitCallback callback) {
        // initTO is not updated by this call, so checkPay keeps using the identity that init
        // returned.
        if (initTO == null) {
            Log.e("daa", "commitRealName: sdk未初始化、已注销或数据异常");
            callback.callback(199, "sdk未初始化、已注销或数据异常");
            return;
        }
        Type type = new TypeToken<BaseTO<SubmitRealNameTO>>() {
        }.getType();
        final ApiEntity ae = ApiHelper.getSubmitRealNameApi(activity, realNameInfo);
        // Each result is reported before the timing change, so the callback runs before StatUtil
        // starts or stops.
        HttpHelper.getInstance().submit(ae.url, ApiHelper.getHeaders(), ae.getEncryptParams(), new GsonHttpCallback<BaseTO<SubmitRealNameTO>>(type) {
            @Override
            public void onSuccess(BaseTO<SubmitRealNameTO> response) {
                // Unlike the other calls, a null reply and a network failure report 401 here, not
                // 199.
                if (response == null) {
                    callback.callback(401, "response error");
                    return;
                }
                if (response.getCode() != 200) {
                    // Code 425 is reported as success and stops timing, like an adult result.
                    if (response.getCode() == 425) {
                        callback.callback(200, "success");
                        Log.d("aaSdk", "提交实名后，425成年人，停止计时");
                        StatUtil.stopOnlineLog();
                    } else {
                        callback.callback(401, response.getMsg());
                    }
                    return;
                } else {
                    callback.callback(200, "success");
                    // 根据身份结果停止或开启计时
                    SubmitRealNameTO bean = response.getData();
                    // A 200 reply without data succeeds without touching timing; tourists (status
                    // 0) also leave timing as it was.
                    if (bean != null) {
                        if (bean.getIdentityStatus() == 2) {
                            Log.d("aaSdk", "提交实名后，成年人，停止计时");
                            StatUtil.stopOnlineLog();
                        } else if (bean.getIdentityStatus() == 1 && initTO.getBusinessConfig().getEnableGlobalUnderageOnline() == 1) {
                            Log.d("aaSdk", "提交实名后，未成年人，开启计时");
                            StatUtil.startOnlineLog(activity);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.callback(401, "network error");
            }
        });

    }

    /**
     * Re-runs the init API with new real-name data and, on success, replaces initTO, so later
     * checkPay calls see the new identity. It does not check initTO beforehand and ignores the
     * online-time result. It only switches timing on or off from the identity and the global
     * online switches.
     */
    public void cpCommitRealName(Activity activity, RealNameInfo realNameInfo, final CommitCallback callback) {
        Type type = new TypeToken<BaseTO<InitTO>>() {
        }.getType();
        final ApiEntity ae = ApiHelper.getInitApi(activity, realNameInfo);
        HttpHelper.getInstance().submit(ae.url, ApiHelper.getHeaders(),ae.getEncryptParams(), new GsonHttpCallback<BaseTO<InitTO>>(type) {
            @Override
            public void onSuccess(BaseTO<InitTO> response) {
                if (response == null) {
                    callback.callback(199, "empty response");
                    return;
                }

                if (response.getCode() != 200 || response.getData() == null) {
                    callback.callback(199, "response error");
                    return;
                }

                // 初始化成功先保存一下数据
                initTO = response.getData();
                // The caller gets success with an empty message before timing is adjusted.
                callback.callback(200, "");
                if (initTO.getIdentityStatus() == 2) {
                    Log.d("daa", "cpCommitRealName，isAdult，停止计时");
                    StatUtil.stopOnlineLog();
                    return;
                }

                BusinessConfigTO businessConfigTO = initTO.getBusinessConfig();
                // A tourist after real-name is logged as unexpected but still timed by the tourist
                // switch. Unlike checkLogin, a disabled switch here actively stops timing.
                if (initTO.getIdentityStatus() == 0) { //游客
                    Log.e("daa", "cpCommitRealName success but user is still guest?");
                    if (businessConfigTO.getEnableGlobalTouristOnline() == 1) {
                        Log.d("daa", "cpCommitRealName guest, 开始计时");
                        StatUtil.startOnlineLog(activity);
                    } else {
                        Log.d("daa", "cpCommitRealName guest, 停止计时");
                        StatUtil.stopOnlineLog();
                    }

                } else { // 未成年人
                    if (businessConfigTO.getEnableGlobalUnderageOnline() == 1) {
                        Log.d("daa", "cpCommitRealName underAge, 开始计时");
                        StatUtil.startOnlineLog(activity);
                    } else {
                        Log.d("daa", "cpCommitRealName underAge, 停止计时");
                        StatUtil.stopOnlineLog();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Unlike the other calls, this one appends the transport message.
                callback.callback(199, "network error " + msg);
            }
        });
    }

    /**
     * SDK注销
     */
    public void logout() {
        // 先停止计时
        StatUtil.stopOnlineLog();
        // 没有成功的初始化
        if (initTO == null) {
            // StatUtil timing has already been stopped, even when there is nothing to log out.
            Log.d("daa", "logout: sdk未初始化、已注销或数据异常");
            return;
        }

        Type type = new TypeToken<BaseTO>() {
        }.getType();
        // The logout request is fire-and-forget; its reply is ignored.
        final ApiEntity ae = ApiHelper.getLogoutUrl(activity);
        HttpHelper.getInstance().submit(ae.url, ApiHelper.getHeaders(), ae.getEncryptParams(), new GsonHttpCallback<BaseTO>(type) {
            @Override
            public void onSuccess(BaseTO response) {
                // 无需处理回调
            }

            @Override
            public void onFailure(int code, String msg) {
                // 无需处理回调
            }
        });
        // initTO is cleared as soon as submit returns, without waiting for a reply, so the
        // instance calls answer 199 from here on; sInstance itself is kept.
        initTO = null;
    }

    /**
     * 外部可传入HTTP请求执行器
     *
     * @param httpExecutor http请求执行器
     */
    public static void setHttpExecutor(IHttpExecutor httpExecutor) {
        // Applies to the shared HttpHelper, so it affects every later request of every instance
        // and can be set before init.
        HttpHelper.getInstance().setHttpExecutor(httpExecutor);
    }


    /**
     * 上传在线时长数据
     *
     * @param onlineMinutes 客户端累计时长
     */
    void uploadOnlineData(final int onlineMinutes) {
        // Reports accumulated client minutes and reacts to the server's limit verdict. A
        // successful sync resets the stored minutes to 0, and a passing or adult result does
        // nothing more. A limited tourist or minor has timing stopped and is told through the
        // login callback.
        if (initTO == null) {
            LogUtil.d("statUtil", "sdk not init success");
            return;
        }

        Type type = new TypeToken<BaseTO<OnlineTimeResultTO>>() {
        }.getType();
        final ApiEntity ae = ApiHelper.getSubmitOnlineTimeUrl(activity, onlineMinutes + "");
        HttpHelper.getInstance().submit(ae.url, ApiHelper.getHeaders(), ae.getEncryptParams(), new GsonHttpCallback<BaseTO<OnlineTimeResultTO>>(type) {
            @Override
            public void onSuccess(BaseTO<OnlineTimeResultTO> response) {
                // Malformed replies are ignored and leave the stored minutes unchanged.
                if (response == null || response.getCode() != 200 || response.getData() == null) {
                    // 异常不处理
                    return;
                }
                // 同步成功直接置为0
                StatUtil.saveOnlineTime(activity, 0);
                // 解析
                final OnlineTimeResultTO resultTO = response.getData();
                // verify 1 or status 2 means the user may keep playing.
                if (resultTO.getVerify() == 1 || resultTO.getIdentityStatus() == 2) {
                    return;
                }
                // 游客
                if (resultTO.getIdentityStatus() == 0) {
                    Log.d("aaSdk", "上报时长，游客受限，停止计时");
                    StatUtil.stopOnlineLog();
                    // With real-name enabled, the tourist limit flow runs with isLogin false, so
                    // its codes are 203 and 204. With real-name off, the tourist simply gets 203.
                    if (initTO.getBusinessConfig().getRealNameStatus() > 0) {
                        handleTouristLoginLimit(initTO, false);
                    } else {
                        checkLoginCallback.callback(203, resultTO.getTip());
                    }
                } else {
                    Log.d("aaSdk", "上报时长，未成年人受限，停止计时");
                    StatUtil.stopOnlineLog();
                    // Minors get 203 only after the dialog closes.
                    CommonTipsFragment.show(activity, "提示", resultTO.getTip(), "", "确定"
                            , new AbstractTipsFragment.OnCompleteListener() {
                        @Override
                        public void onComplete(int which) {
                            checkLoginCallback.callback(203, resultTO.getTip());
                        }
                    });
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // Network failures are only logged, and the stored minutes are not reset.
                LogUtil.d("statUtil", "commit onlineTime failed." + code + "," + msg);
            }
        });

    }

    /**
     * 获取有效的上下文环境
     *
     * @return 上下文环境，插件化时获取插件上下文环境，否则返回Activity
     */
    private Context getContext() {
        // A plugin context, set statically and shared by all instances, takes priority over the
        // activity for resources and API setup.
        if (pluginContext != null) {
            return pluginContext;
        } else {
            return this.activity;
        }
    }

    /**
     * 设置插件化上下文
     *
     * @param pluginContext 插件化上下文
     */
    public static void setPluginContext(Context pluginContext) {
        // getContext reads this during construction, when Resource and ApiHelper are set up, so it
        // must be set before init to affect them.
        AntiAddictionSdk.pluginContext = pluginContext;
    }

    public static Context getPluginContext() {
        return pluginContext;
    }


    /**
     * Only stored and returned here; this class does not use it.
     */
    public static void setLayoutInflater(LayoutInflater inflater) {
        AntiAddictionSdk.sInflater = inflater;
    }

    public static LayoutInflater getLayoutInflater() {
        return sInflater;
    }


}
