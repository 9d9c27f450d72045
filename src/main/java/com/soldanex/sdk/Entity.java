/*
 * Connects the game's MQ calls and activity lifecycle to MidSdk. Login, logout, pay, exit and role
 * events go to MidSdk.Game, and results come back through the IMidHandler field, which reports
 * them to mUtils. onCreate runs the channel's own onCreate by reflection, then starts MidSdk.init
 * either at once or after the phone-state and storage permissions are granted. If a permission is
 * denied, a dialog sends the user to the app's settings page, and onResume checks again when the
 * user returns. The loginend and logoutbeg flags put a logout that arrives before login completes
 * in the right order.
 */
package com.soldanex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.tellelix.MidSdk;
import com.tellelix.common.IMidHandler;
import com.tellelix.entity.MidEventParams;
import com.tellelix.entity.MidPayParams;
import com.tellelix.entity.result.MidLoginResult;
import com.tellelix.entity.result.MidRealNameResult;
import com.tellelix.entity.result.MidResult;
import com.google.gson.Gson;

import java.lang.reflect.Method;

public class Entity extends IBase {
    AlertDialog dialog;
    /**
     * Set by MQRechargeBegin and cleared by MQRechargeEnd.
     */
    boolean isPay = false;
    /**
     * loginend is true from a successful login until the next logout; logoutbeg marks a logout
     * that arrived before login completed.
     */
    boolean loginend = false;
    boolean logoutbeg = false;
    int temp = 1;
    /**
     * Receives MidSdk results once MidSdk.init registers it; onInit, onLogin, onPay and onExit act
     * only when ret is 0, while onLogout updates its flags for any ret.
     */
    IMidHandler handler = new IMidHandler() {
        @Override
        public void onInit(MidResult result) {
            // onCreate has already marked the SDK inited, so on success this mainly records the
            // platform id from MidSdk.Game.
            if (result.ret == 0) {
                Entity.this.mUtils.setSdkInited(true);
                Entity.this.mUtils.setPlatformID(MidSdk.Game.getPlatformId());
            }
        }

        @Override
        public void onLogin(MidLoginResult result) {
            Log.d("XXS", "onLogin MidLoginResult: " + result.token);
            if (result.ret == 0) {
                class LoginInfo {
                    public String platformId;
                    public String token;
                }
                // mUtils.loginEnd gets an object holding the PartnerID config value as platformId
                // and the SDK token.
                LoginInfo login = new LoginInfo();
                login.platformId = MQUtils.getConfig(Entity.this.mActivity, "PartnerID");
                login.token = result.token;
                Entity.this.mUtils.loginEnd(login);
                Entity.this.loginend = true;
                // A logout that arrived before the login finished is applied now
                if (Entity.this.logoutbeg) {
                    Entity.this.logoutbeg = false;
                    Entity.this.loginend = false;
                    Entity.this.mUtils.logoutEnd();
                }
            }
        }

        @Override
        public void onLogout(MidResult result) {
            // A logout before a completed login only sets logoutbeg, and onLogin then finishes it;
            // it is not reported now as well. After a completed login both flags are cleared.
            if (!Entity.this.loginend) {
                Entity.this.logoutbeg = true;
            } else {
                Entity.this.logoutbeg = false;
                Entity.this.loginend = false;
            }
            Log.d("XXS", "onLogout MidResult: " + result.msg);
            // A failed logout after a completed login still clears both flags but reports nothing
            // to mUtils.
            if (result.ret == 0 && !Entity.this.logoutbeg) {
                Entity.this.mUtils.logoutEnd();
            }
        }

        @Override
        public void onPay(MidResult result) {
            // On success the pay result goes to mUtils, and then the activity is told directly
            // that it has window focus again.
            if (result.ret == 0) {
                Entity.this.mUtils.rechargeEnd(true);
                Entity.this.mActivity.onWindowFocusChanged(true);
            }
        }

        @Override
        public void onExit(MidResult result) {
            // Teardown through mUtils happens only here, when MidSdk reports a successful exit;
            // MQDestroy only starts the exit.
            if (result.ret == 0) {
                Entity.this.mUtils.destroy(true);
            }
        }

        @Override
        public void onRealName(MidRealNameResult result) {
            int ret = result.ret;
        }
    };
    /**
     * Set when the user leaves for the settings page from the permissions dialog; read and cleared
     * in onResume.
     */
    boolean isSentToSettings = false;
    /**
     * Tags the permission request so that onRequestPermissionsResult ignores results with other
     * codes.
     */
    private final int RequestCode = 199;

    protected Entity() {
    }

    @Override
    public void MQLogin() {
        MidSdk.Game.login();
    }

    @Override
    public void MQLogout() {
        MidSdk.Game.logout();
    }

    /**
     * Gson target for MQInvoke's JSON; Gson maps keys to these fields by exact field name, so the
     * JSON keys must match them.
     */
    class Event {
        public String GoldNum;
        public String PlayerLevel;
        public String PlayerName;
        public String PlayerVipLevel;
        public String RoleID;
        public String RoleTime;
        public String ServerID;
        public String ServerName;
        public String ServerTime;
        public String Union;
        public String UserID;

        Event() {
        }
    }

    void dumpD(String text) {
        Log.d("XMS", text);
    }

    @Override
    public void MQInvoke(String method, String param) {
        dumpD("invoke:method=" + method + ",value=" + param);
        MidEventParams gameEvent = new MidEventParams();
        Event vo = new Gson().fromJson(param, Event.class);
        gameEvent.userId = vo.UserID;
        gameEvent.roleId = vo.RoleID;
        gameEvent.roleName = vo.PlayerName;
        // PlayerLevel, PlayerVipLevel and ServerID must be decimal integer strings, or
        // Integer.valueOf throws NumberFormatException and no event is sent; for example "12"
        // gives roleLevel 12.
        gameEvent.roleLevel = Integer.valueOf(vo.PlayerLevel);
        gameEvent.roleVipLevel = Integer.valueOf(vo.PlayerVipLevel);
        gameEvent.serverId = Integer.valueOf(vo.ServerID);
        gameEvent.serverName = vo.ServerName;
        gameEvent.roleCreateTime = vo.RoleTime;
        gameEvent.currentTime = vo.ServerTime;
        // Method names are compared ignoring case and map to event types EnterGame 1, CreateRole 0
        // and LevelChanged 2; any other name builds the params but sends nothing.
        if (method.equalsIgnoreCase("EnterGame")) {
            gameEvent.type = 1;
            MidSdk.Game.event(gameEvent);
        } else if (method.equalsIgnoreCase("CreateRole")) {
            gameEvent.type = 0;
            MidSdk.Game.event(gameEvent);
        } else if (method.equalsIgnoreCase("LevelChanged")) {
            gameEvent.type = 2;
            MidSdk.Game.event(gameEvent);
        }
    }

    @Override
    public void MQRechargeBegin() {
        this.isPay = true;
    }

    @Override
    public void MQRecharge(MQRecharge param) {
        MidPayParams pp = new MidPayParams();
        pp.userId = param.userId;
        pp.orderId = param.orderId;
        pp.price = (float) param.price;
        pp.roleId = param.roleId;
        pp.roleName = param.playerName;
        pp.roleLevel = param.playerLevel;
        pp.roleVipLevel = param.vipLevel;
        pp.serverId = param.serverId;
        pp.serverName = param.serverName;
        pp.productId = param.productId;
        pp.productName = param.productName;
        // The description is the price, then 元, then the product name, and each order is sent as a
        // single unit.
        pp.description = param.price + "元" + param.productName;
        pp.buyCount = 1;
        MidSdk.Game.pay(pp);
    }

    @Override
    public void MQRechargeEnd() {
        this.isPay = false;
    }

    /**
     * Returns true as soon as exit is requested; the actual teardown waits for onExit.
     */
    @Override
    public boolean MQDestroy() {
        MidSdk.Game.exit();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Marks the SDK inited up front, before MidSdk.init runs or onInit reports.
        this.mUtils.setSdkInited(true);
        try {
            // Calls the channel's onCreate by reflection on a new instance; any failure, including
            // a missing class, is printed and ignored so that startup continues.
            Class<?> channelApi = Class.forName("com.tellelix.MidChannelApi");
            Method method = channelApi.getDeclaredMethod("onCreate", Activity.class, Bundle.class);
            method.setAccessible(true);
            method.invoke(channelApi.newInstance(), this.mActivity, savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.isSentToSettings = false;
        // Runtime permissions exist from API 23, so older systems init at once; on newer ones a
        // missing permission puts init off until the request result or the return from settings.
        if (Build.VERSION.SDK_INT < 23) {
            MidSdk.init(this.mActivity, this.handler);
        } else if (this.mActivity.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED || this.mActivity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            isGrantExternalRW(this.mActivity);
        } else {
            MidSdk.init(this.mActivity, this.handler);
        }
    }

    /**
     * This and the lifecycle overrides that follow, apart from onRequestPermissionsResult, pass
     * the call to MidSdk.LifeCycle; onResume also rechecks permissions.
     */
    @Override
    public void onStart() {
        MidSdk.LifeCycle.onStart();
    }

    @Override
    public void onStop() {
        MidSdk.LifeCycle.onStop();
    }

    @Override
    public void onPause() {
        MidSdk.LifeCycle.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        MidSdk.LifeCycle.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        MidSdk.LifeCycle.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        MidSdk.LifeCycle.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        MidSdk.LifeCycle.onDestroy();
    }

    @Override
    public void onRestart() {
        MidSdk.LifeCycle.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MidSdk.LifeCycle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        MidSdk.LifeCycle.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        MidSdk.LifeCycle.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        MidSdk.LifeCycle.onAttachedToWindow();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        MidSdk.LifeCycle.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void finish() {
        MidSdk.LifeCycle.finish();
    }

    @Override
    public void onResume() {
        MidSdk.LifeCycle.onResume();
        // Runs once after returning from settings, since isSentToSettings is cleared first. This re-requests
        // the permissions or inits.
        if (this.isSentToSettings) {
            this.isSentToSettings = false;
            isGrantExternalRW(this.mActivity);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Scans only until the first denial: for {GRANTED, DENIED, GRANTED} it stops at index 1
        // and shows the dialog. An empty array finds no denial, so init runs.
        if (RequestCode == requestCode) {
            boolean hasDenied = false;
            int i = 0;
            while (true) {
                if (i >= grantResults.length) {
                    break;
                } else if (grantResults[i] != PackageManager.PERMISSION_DENIED) {
                    i++;
                } else {
                    hasDenied = true;
                    break;
                }
            }
            if (hasDenied) {
                showPermissionsDialog();
            } else {
                MidSdk.init(this.mActivity, this.handler);
            }
        }
    }

    /**
     * Returns false when it has just requested permissions, which leaves init to
     * onRequestPermissionsResult; returns true after calling MidSdk.init, because the API is below
     * 23 or both checked permissions are held.
     */
    public boolean isGrantExternalRW(Activity activity) {
        dump("entity");
        if (Build.VERSION.SDK_INT >= 23 && (activity.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED || activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)) {
            activity.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"}, RequestCode);
            return false;
        }
        MidSdk.init(this.mActivity, this.handler);
        return true;
    }

    private void showPermissionsDialog() {
        // Because the dialog can't be cancelled, the user must choose exit or settings; the shown
        // dialog is kept in the field so the settings button can dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.mActivity, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("应用缺少必要权限");
        builder.setMessage("为保证游戏正常运行，请点击权限，打开电话和存储权限！");
        // Cancel ends the whole process.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                System.exit(0);
                Entity.this.finish();
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Opens the app details page for this package in system settings, where the user
                // can grant the permissions.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + Entity.this.mActivity.getPackageName()));
                Entity.this.mActivity.startActivity(intent);
                // isSentToSettings is set only when the dialog exists, so the recheck in onResume depends on
                // this.
                if (Entity.this.dialog != null) {
                    Entity.this.dialog.dismiss();
                    Entity.this.isSentToSettings = true;
                }
            }
        });
        builder.setCancelable(false);
        this.dialog = builder.show();
    }

    /**
     * Logs under the tag XMS, the same as dumpD.
     */
    void dump(String text) {
        Log.d("XMS", text);
    }
}
