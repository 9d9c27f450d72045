/*
 * Bridges the MID channel interface onto the RhPlatform singleton. init registers one listener for
 * each platform outcome (init, logout, login, account switch, pay and exit) and then starts the
 * platform; the listeners turn those outcomes into MidResult values passed to the base class's
 * handlers. onLogin, onPay, onEvent, onLogout and onExit turn MID requests into platform calls,
 * and the Activity lifecycle methods forward each callback with the Activity saved by init. A
 * cached login payload in loginJson lets onLogin answer again without a new platform login, until
 * onEvent or onLogout clears it.
 */
package com.tellelix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;

import com.tellelix.common.MidBaseChannelApi;
import com.tellelix.entity.MidEventParams;
import com.tellelix.entity.MidPayParams;
import com.tellelix.entity.result.MidOrderResult;
import com.tellelix.entity.result.MidResult;
import com.tellelix.log.MidLog;
import com.rhsdk.PayParams;
import com.rhsdk.RhToken;
import com.rhsdk.data.RoleInfo;
import com.rhsdk.platform.RhExitListener;
import com.rhsdk.platform.RhInitListener;
import com.rhsdk.platform.RhLoginListener;
import com.rhsdk.platform.RhLogoutListener;
import com.rhsdk.platform.RhPayListener;
import com.rhsdk.platform.RhPlatform;
import com.rhsdk.platform.RhSwitchAccountListener;

import org.json.JSONObject;

/**
 * Maps MID channel calls onto RhPlatform. One MidResult is shared by every callback: only the
 * login results set msg, so other results carry whatever msg the last login left.
 */
public class MidChannelApi extends MidBaseChannelApi {

    // Set here, not only in init: the activity's lifecycle reaches the channel before init when
    // MidSdk.init waits for the permissions.
    RhPlatform platform = RhPlatform.getInstance();

    private Activity mActivity;

    @Override
    public String getPlatformId() {
        return "zhiqu";
    }

    private MidResult midResult;

    Handler handler;

    @Override
    public void init(Context context) {
        // The context passed to init must be an Activity, or the cast throws; every platform call
        // below uses this reference.
        mActivity = (Activity) context;

        // Built with no Looper argument, so it posts to the thread that ran init; the
        // account-switch listener uses it for its delayed login report.
        handler = new Handler();

        platform = RhPlatform.getInstance();

        // The listeners read the midResult field, not this object, so after a repeated init they
        // all fill whichever object the latest init created.
        midResult = new MidResult();

        // 初始化结果回调
        platform.setInitListener(new RhInitListener() {
            @Override
            public void onSuccess() {
                midResult.ret = 0;
                getInitApiHandler().onResult(midResult);
            }

            @Override
            public void onFailed(String msg) {
                // A failed init is only logged; the init handler is never called for it.
                Dump("init fail");
            }
        });

        // 注销账号结果回调
        platform.setLogoutListener(new RhLogoutListener() {
            @Override
            public void onSuccess() {
                midResult.ret = 0;
                getLogoutApiHandler().onResult(midResult);
            }

            // Logout failures send no result.
            @Override
            public void onFailed(String s) {

            }
        });

        platform.setLoginListener(new RhLoginListener() {
            @Override
            public void onSuccess(RhToken rhToken) {
                // The token is wrapped as {"token": value} and cached in loginJson before it is
                // reported, so a later onLogin can replay it. Any exception while building it is
                // swallowed and no login result is sent.
                try {
                    JSONObject json = new JSONObject();
                    json.put("token", rhToken.getToken());
                    loginJson = json;
                    loginCallback(loginJson);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(String s) {
                // Failure and the cancel case below set ret to -1; failure passes the platform's
                // message, cancel a fixed text.
                midResult.ret = -1;
                midResult.msg = s;
                getLoginApiHandler().onResult(midResult);
            }

            @Override
            public void onCancel() {
                midResult.ret = -1;
                midResult.msg = "取消登录";
                getLoginApiHandler().onResult(midResult);
            }
        });

        // 切换账号结果回调：先通知注销，延时后再通知登录
        platform.setSwitchAccountListener(new RhSwitchAccountListener() {
            @Override
            public void onSuccess(RhToken rhToken) {
                midResult.ret = 0;
                getLogoutApiHandler().onResult(midResult);
                // After 200 ms on handler's thread, the posted task wraps the token from this
                // switch, caches it and reports it through loginCallback, exactly as a normal
                // login does.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("token", rhToken.getToken());
                            loginJson = json;
                            loginCallback(loginJson);
                        } catch (Exception e) {

                        }
                    }
                }, 200);
            }

            // A failed or cancelled switch sends nothing to either handler.
            @Override
            public void onFailed(String s) {

            }

            @Override
            public void onCancel() {

            }
        });

        // 支付结果回调
        platform.setPayListener(new RhPayListener() {
            @Override
            public void onSuccess() {
                midResult.ret = 0;
                getPayApiHandler().onResult(midResult);
            }

            // Pay failure is only logged and cancel is ignored, so the pay handler hears only
            // about success.
            @Override
            public void onFailed(String s) {
                Dump("PAY FAIL " + s);
            }

            @Override
            public void onCancel() {

            }
        });

        // 退出结果回调
        platform.setExitListener(new RhExitListener() {
            @Override
            public void onSuccess() {
                midResult.ret = 0;
                getExitApiHandler().onResult(midResult);
            }

            @Override
            public void onFailed(String s) {

            }
        });

        // 执行init方法
        platform.init(mActivity);
        // 执行onCreate生命周期方法
        platform.onCreate(mActivity);
    }

    /**
     * Set by the login and account-switch listeners; cleared by onEvent and onLogout.
     */
    private JSONObject loginJson = null;

    @Override
    public void onLogin() {
        // With a cached payload the platform login is skipped and the same token is reported
        // again. For example, a login call made after an account switch and before any role event
        // gets the switched token.
        if (loginJson != null) {
            loginCallback(loginJson);
        } else {
            platform.login(mActivity);
        }
    }

    @Override
    public void onPay(MidOrderResult midOrderResult) {
        // Amount and unit price both take params.price as a float, with a count of one, and
        // orderId serves as both the game order id and the extension. An empty description becomes
        // the price followed directly by the product name, with no separator.
        MidPayParams params = midOrderResult.payParams;
        Dump("midOrderResult： " + midOrderResult.orderId);
        String channelMidId = getMidConfig().midId;

        // 创建订单
        PayParams payParams = new PayParams();

        // 支付订单金额
        payParams.setAmount((float) params.price);
        // 商品原价/单价
        payParams.setPrice((float) params.price);
        // 商品购买数量
        payParams.setCount(1);
        // 虚拟币数量
        payParams.setCoinNum(0);
        // 商品ID
        payParams.setProductId(params.productId);
        // 商品名称
        payParams.setProductName(params.productName);
        // 商品描述
        payParams.setProductDesc(params.description.equals("") ? params.price + params.productName : params.description);

        // 角色id
        payParams.setRoleId(params.roleId);
        // 角色等级
        payParams.setRoleLevel(params.roleLevel);
        // 角色名称
        payParams.setRoleName(params.roleName);
        // 区id
        payParams.setServerId("" + params.serverId);
        // 服名称
        payParams.setServerName(params.serverName);
        // 角色在游戏内的vip等级
        payParams.setVip(params.roleVipLevel + "");
        // 游戏订单号
        payParams.setCpOrderId(midOrderResult.orderId);
        // MID订单号
        payParams.setExtension(midOrderResult.orderId);

        // 支付
        platform.pay(mActivity, payParams);
    }

    @Override
    public void onEvent(MidEventParams params) {
        // Any role event drops the cached login payload, so the next onLogin goes to
        // platform.login. A non-empty roleCreateTime must be a decimal number, or Long.valueOf
        // throws before any platform call is made.
        loginJson = null;
        // 角色数据
        RoleInfo data = new RoleInfo();

        // 设置玩家拥有的游戏币数量
        data.setMoneyNum(0);

        // 玩家角色信息
        //角色创建时间
        data.setRoleCreateTime(params.roleCreateTime.equals("") ? System.currentTimeMillis() : Long.valueOf(params.roleCreateTime));
        // 角色升级时间
        data.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
        // 设置角色id
        data.setRoleID(params.roleId);
        // 设置角色名称
        data.setRoleName(params.roleName);
        // 设置角色等级
        data.setRoleLevel(params.roleLevel + "");
        // vip等级
        data.setVip(params.roleVipLevel + "");
        // 性别
        data.setRoleGender(0);

        // 区id
        data.setServerID(params.serverId);
        // 服名称
        data.setServerName(params.serverName);
        // Profession, power, gender and money are not tracked and get fixed defaults. Creation
        // time falls back to the current time in milliseconds when roleCreateTime is empty. Level-up
        // time is in seconds.
        data.setProfessionID("0");
        data.setProfessionName("0");
        data.setPower("0");

        // 玩家帮派信息，不使用时填默认值
        // 玩家所在帮派的id
        data.setPartyID("0");
        // 玩家所在帮派的名称
        data.setPartyName("无");
        // 玩家在所属帮派中的角色id
        data.setPartyRoleId("0");
        // 玩家在所属帮派中的角色名
        data.setPartyRoleName("无");
        // 帮主id
        data.setPartyMasterID("0");
        // 帮主名称
        data.setPartyMasterName("无");

        // 好友列表
        data.setFriendList("无");

        // type picks the platform call: 0 creates a role, 1 enters the game and 2 reports a
        // level-up. Any other value builds the RoleInfo but sends nothing.
        if (params.type == 1) {
            // 进入游戏
            platform.enterGame(mActivity, data);
        }
        if (params.type == 2) {
            //角色升级
            platform.roleLevelUp(mActivity, data);
        }
        if (params.type == 0) {
            //创建新角色
            platform.createNewRole(mActivity, data);
        }
    }

    @Override
    public void onLogout() {
        // Clearing the cache first means the next onLogin asks the platform for a fresh login
        // instead of replaying the old token.
        loginJson = null;
        platform.logout(mActivity);
    }

    @Override
    public void onExit() {
        // 退出
        platform.exit(mActivity);

    }

    /**
     * Used by both login paths: the result carries ret 0 and the JSON text as msg, for example
     * {"token":"abc"} for the token abc.
     */
    public void loginCallback(JSONObject token) {
        midResult.ret = 0;
        midResult.msg = token.toString();
        getLoginApiHandler().onResult(midResult);
    }

    @Override
    public void onStart() {
        // Each lifecycle hook from here down runs the base class first, then passes the same
        // callback and the saved Activity to the platform.
        super.onStart();
        platform.onStart(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 执行onPause生命周期方法
        platform.onPause(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 执行onResume生命周期方法
        platform.onResume(mActivity);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        platform.onNewIntent(mActivity, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        platform.onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        platform.onStop(mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        platform.onDestroy(mActivity);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        platform.onRestart(mActivity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        platform.onConfigurationChanged(mActivity, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The platform method's name is singular (onRequestPermissionResult); the arguments pass
        // through unchanged.
        platform.onRequestPermissionResult(mActivity, requestCode, permissions, grantResults);
    }

    public void Dump(String val) {
        // Each message goes to MidLog at debug level with an "XMS: " prefix.
        MidLog.d("XMS: " + val);
    }
}
