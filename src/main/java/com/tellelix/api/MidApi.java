/*
 * Holds the static state that every facade class shares: the channel api loaded by reflection, the
 * host's IMidHandler, the request factory and the event api. init prepares logging, helpers and
 * cache, then _init caches a MidConfig, reports step 0 and resolves the channel api. If one is
 * found, _init stores the host handler and registers the callbacks that turn channel results into
 * host calls. Those callbacks call getHandler(), so init must finish before any channel result
 * arrives, and login and logout do nothing until the init callback has seen ret 0.
 */
package com.tellelix.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tellelix.common.CommonHelper;
import com.tellelix.common.IMidEventApi;
import com.tellelix.common.IMidHandler;
import com.tellelix.common.MidBaseChannelApi;
import com.tellelix.common.MidCache;
import com.tellelix.common.ResultCallback;
import com.tellelix.entity.MidConfig;
import com.tellelix.entity.result.MidResult;
import com.tellelix.log.MidLog;
import com.tellelix.request.RequestFactory;
import com.tellelix.request.RequestFactoryProducer;

public abstract class MidApi {
    private static final String REQUEST_FACTORY_PKG_TAG = "com.tellelix.request.factory";
    private static boolean isInit;
    private static MidBaseChannelApi api;
    private static MidBaseChannelApi midApi;
    private static IMidHandler handler;
    private static IMidEventApi eventApi;
    private static RequestFactory requestFactory;

    /**
     * The config is cached before the channel lookup because MidCloudApi and getMidApi read
     * "mid_config_info".
     */
    private static void _init(final Context context, final IMidHandler handler) {
        initConfig(context);
        MidCloudApi.reportStep(0);
        if (getApi() == null) {
            MidResult res = new MidResult();
            res.ret = -1;
            res.msg = "Didn't find channel api";
            // The failure goes to the argument rather than getHandler(), because the static
            // handler has not been stored yet.
            handler.onInit(res);
            return;
        }
        // Stored before initHandler, so any callback fired during registration or channel init
        // already finds the host handler.
        MidApi.handler = handler;
        initHandler(api);
        MidLifecycleApi.init(context);
    }

    /**
     * Tries com.tellelix.MidChannelApi, then com.tellelix.sdk.MidSdkApi. If neither loads, api stays null
     * and the next call tries again.
     */
    public static synchronized MidBaseChannelApi getApi() {
        if (api == null) {
            if ((api = getMidChannelApi("com.tellelix.MidChannelApi")) == null) {
                api = getMidChannelApi("com.tellelix.sdk.MidSdkApi");
            }
        }
        return api;
    }

    public static IMidEventApi getEventApi() {
        if (eventApi == null) {
            eventApi = new MidEventApi();
        }
        return eventApi;
    }

    static RequestFactory getFactory() {
        if (requestFactory == null) {
            requestFactory = RequestFactoryProducer.getFactory(REQUEST_FACTORY_PKG_TAG);
        }
        return requestFactory;
    }

    public static IMidHandler getHandler() {
        return handler;
    }

    /**
     * Returns the com.tellelix.sdk.MidSdkApi instance when that class exists, and otherwise the
     * main channel api. It reads the api field directly, so getApi must already have resolved a
     * channel api. A separately loaded instance is initialised with the cached context and wired
     * to the same callbacks; with no cached config or context it is returned without that setup.
     */
    public static MidBaseChannelApi getMidApi() {
        if (midApi != null) return midApi;
        if ("com.tellelix.sdk.MidSdkApi".equals(api.getClass().getName())) {
            midApi = api;
            return midApi;
        }
        midApi = getMidChannelApi("com.tellelix.sdk.MidSdkApi");
        if (midApi == null) {
            midApi = api;
        } else {
            MidConfig cfg = MidCache.getCache("mid_config_info", MidConfig.class);
            if (cfg != null) {
                Context context = cfg.context;
                if (context != null) {
                    midApi._init(context);
                    initHandler(midApi);
                }
            }
        }
        return midApi;
    }

    /**
     * Returns null for each of the three caught failures; a missing class is only logged at debug
     * level, while the other two print a stack trace.
     */
    private static MidBaseChannelApi getMidChannelApi(String className) {
        try {
            return (MidBaseChannelApi) Class.forName(className).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            MidLog.d("Didn't find class \"" + className + "\"");
        }
        return null;
    }

    public static void init(final Context context, final IMidHandler handler) {
        MidLog.init(context);
        CommonHelper.init(context);
        MidCache.init(context);
        requestPermission(context, handler);
    }

    private static void initConfig(Context context) {
        MidConfig config = new MidConfig();
        config.init(context);
        MidCache.setCache("mid_config_info", config);
    }

    /**
     * Applied to both the main api and any separate MidSdkApi instance, so both report through the
     * same callbacks.
     */
    private static void initHandler(MidBaseChannelApi api) {
        MidLog.d("api init handler");
        api.setInitApiHandler(initHandler);
        api.setLogoutApiHandler(logoutHandler);
        api.setExitApiHandler(exitHandler);
        MidLoginApi.registerHandlers(api);
        PayApi.registerHandlers(api);
        RealNameApi.registerHandlers(api);
    }

    private static final ResultCallback<MidResult> initHandler
            = new ResultCallback<MidResult>() {
        @Override
        public void onResult(MidResult result) {
            // isInit becomes true only for ret 0, yet activation is scheduled and the host is told
            // of every result.
            if (result.ret == 0) MidApi.isInit = true;
            MidCloudApi.scheduleActivation();
            MidApi.getHandler().onInit(result);
        }
    };

    private static final ResultCallback<MidResult> logoutHandler
            = new ResultCallback<MidResult>() {
        @Override
        public void onResult(MidResult res) {
            // A failed logout is not passed on, and account polling keeps running.
            if (res.ret == 0) {
                MidAccountApi.onLogoutCleanup();
                getHandler().onLogout(res);
            }
        }
    };

    public static boolean isIsInit() {
        return isInit;
    }

    private static final ResultCallback<MidResult> exitHandler
            = new ResultCallback<MidResult>() {
        @Override
        public void onResult(MidResult result) {
            if (result.ret == 0) {
                MidLog.d("exit: exitHandler");
                // For ret 0 the channel's onConfirmExit decides: true ends here without telling
                // the host, while false, or any nonzero result, reaches onExit.
                if (getApi().onConfirmExit()) return;
            }
            getHandler().onExit(result);
        }
    };

    private static void requestPermission(final Context context, final IMidHandler handler) {
        _init(context, handler);
    }

    private static void showPermissionTips(final Context context, final IMidHandler handler) {
        // The dialog cannot be cancelled: confirming reruns requestPermission, and exiting reports
        // ret 0 to the handler's onExit.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage("应用需要存取数据，因此SD卡写入读取权限是必须的，否则无法正常运行。")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermission(context, handler);
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MidResult result = new MidResult();
                        result.ret = 0;
                        handler.onExit(result);
                    }
                });
        builder.create().show();
    }

    private static void showPermissionWarningDialog(final Context context,
                                                   final IMidHandler handler) {
        // Its single button reports an exit with ret 0 to the handler that was passed in.
        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("警告！")
                .setMessage("请前往设置中手动打开相关权限，否则功能无法正常运行！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        MidResult result = new MidResult();
                        result.ret = 0;
                        handler.onExit(result);
                    }
                }).show();
    }
}
