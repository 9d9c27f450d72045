/*
 * Bridges native code and Java. Most static Jni methods wrap a request as a message for one shared
 * MQHandler. A few act at once on their own thread: crop, clipboard, crash, closing the web view
 * and the low-memory query. The Native declarations carry results back to the engine. The
 * constructor must run before any Jni method, because it creates that handler and pushes a
 * key=value| string of device, package and config details to native before filling in a default
 * Channel. getTime drops recharge requests that arrive within 150 ms of the previous call.
 */
package com.soldanex.sdk;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.soldanex.sdk.crop.CropListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.cocos2dx.lib.Cocos2dxHelper;

public class MQHelper {

    private MQActivity        mActivity;
    /**
     * Shared by every static method and replaced each time an MQHelper is constructed; until the
     * first construction it is null.
     */
    private static MQHandler  mHandler;
    private MQUtils           mUtils;

    // 短时间屏蔽重复充值请求
    private static volatile long mBegTime;

    /**
     * Returns the time since the previous call and makes this call the new base. The first call
     * counts from 0. SystemClock.elapsedRealtime is wall time since boot, whatever thread calls.
     */
    private static long getTime() {
        long time = SystemClock.elapsedRealtime();
        // For example, calls at 10000 and 10100 ms return 100. The base moves on every call,
        // including ignored ones, so a third call at 10200 also returns 100.
        long num = time - mBegTime;
        mBegTime = time;
        MQUtils.dumpD("num: " + num);
        return num;
    }

    /**
     * 头像裁剪参数
     * 
     */
    public static class CropParams {
        /**
         * Gson fills these fields by matching JSON names exactly, for example
         * {"source":1,"width":200}; a missing field stays 0 or null.
         */
        public int          source;
        public String       path;
        public int          shape;
        public int          width;
        public int          height;
        public int          quality;
    }

    // 定义常量
    public final static int        MSG_ONENTER              = 1;
    /**
     * Codes must stay distinct because MQHandler switches on them.
     */
    public final static int        MSG_ONEXIT               = 2;

    /**
     * MSG_CPINFO, MSG_CHECKUPDATE, MSG_SDKMODULEOPT and MSG_MEMORYINFO have no case in MQHandler,
     * so sending them reaches its default branch.
     */
    public final static int        MSG_CPINFO               = 3;
    public final static int        MSG_CHECKUPDATE          = 6;
    public final static int        MSG_SDKMODULEOPT         = 7;

    public final static int        MSG_LOGIN                = 8;
    public final static int        MSG_LOGOUT               = 9;

    public final static int        MSG_DESTROY              = 10;

    public final static int        MSG_RECHARGEBEGIN        = 11;
    public final static int        MSG_RECHARGE             = 12;
    public final static int        MSG_RECHARGEEND          = 13;

    public final static int        MSG_SCALING              = 20;
    public final static int        MSG_REBOOT               = 21;
    public final static int        MSG_SENDERROR            = 23;
    public final static int        MSG_BACKGROUND           = 17;
    public final static int        MSG_FOREGROUND           = 18;
    public final static int        MSG_MEMORYCHECK          = 24;

    public final static int        MSG_OPENURL              = 15;

    public final static int        MSG_BATTERYCHANGED       = 200;
    public final static int        MSG_MEMORYINFO           = 201;

    public final static int        MSG_OPENWEBVIEW          = 16;
    public final static int        MSG_CLOSEWEBVIEW         = 22;

    public final static int        MSG_HIDESYSTEMUI         = 25;
    public final static int        MSG_STEPINFO             = 26;

    public final static int        MSG_INVOKE               = 27;

    /**
     * Each of these codes makes MQHandler run the matching native completion function on the GL
     * thread.
     */
    public final static int        MSG_CALLBACK_LOGIN       = 100;
    public final static int        MSG_CALLBACK_LOGOUT      = 101;
    public final static int        MSG_CALLBACK_SHARE       = 102;
    public final static int        MSG_CALLBACK_RECHARGE    = 103;
    public final static int        MSG_CALLBACK_DESTROY     = 104;
    public final static int        MSG_CALLBACK_INVOKE      = 105;

    public final static String     RESULT                   = "result";
    public final static String     ERROR                    = "error";
    public final static String     MESSAGE                  = "message";
    public final static String     SUCCESS                  = "success";

    /**
     * SHOWERROR gates JniSendError. STATUSINFO takes effect only when it is set before the
     * constructor creates the handler.
     */
    public static boolean          SHOWERROR                = false;
    public static boolean          STATUSINFO               = false;
    public static boolean          DEBUG                    = false;
    public static boolean          TESTSERVER               = false;

    // native definition
    public static native void      NativeSetPlatformID(String id);
    /**
     * Implemented by the native library; calling any of these before that library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native String    NativeGetConfigItem(String key);
    public static native void      NativeSetConfigItems(String items);
    public static native void      NativeDump(String msg);
    public static native void      NativeLoginEnd(String result);
    public static native void      NativeLogoutEnd(String result);
    public static native void      NativeShareEnd(String result);
    public static native void      NativeRechargeEnd(String result);
    public static native void      NativeDestroy();
    public static native void      NativeOnLowMemory();
    public static native void      NativeInvokeEnd(String method, String value);

    public MQHelper() {
        this.mActivity = IBase.getInstance().getMQActivity();
        this.mUtils = IBase.getInstance().getMQUtils();

        // The handler binds to the Looper of the thread that runs this constructor.
        mHandler = new MQHandler();

        StringBuffer strBuf = new StringBuffer();
        // A HashMap, so the order of the pairs in the resulting string is unspecified.
        Map<String, String> map = new HashMap<String, String>();
        map.put("Product", android.os.Build.MANUFACTURER);
        map.put("Model", android.os.Build.MODEL);
        map.put("OSType", android.os.Build.DEVICE);
        map.put("OSVersion", android.os.Build.VERSION.RELEASE);
        map.put("DeviceMAC", mUtils.getDeviceMAC());
        map.put("DeviceUUID", mUtils.getDeviceGuid());
        map.put("PartnerID", MQUtils.getConfig(this.mActivity, "PartnerID"));
        map.put("PackageName", mUtils.getPackageName());
        // DeviceIMEI carries the same GUID as DeviceUUID.
        map.put("DeviceIMEI", mUtils.getDeviceGuid());
        map.put("ClientVersion", mUtils.getPackageInfo().versionName);
        map.put("MQLog", MQUtils.getMQLogFolder());
        map.put("MQCfg", MQUtils.getExtStorage("") + "/.mqcfg");
        map.put("MQLogFile", MQUtils.getMQLogFile(this.mActivity));
        map.put("ObbPatch=", MQObbManager.getInstance(this.mActivity).getPatchObbPath());
        map.put("ObbMain=", MQObbManager.getInstance(this.mActivity).getMainObbPath());
        map.put("PackageCode", this.mActivity.getPackageCodePath());
        map.put("PackageResource", this.mActivity.getPackageResourcePath());
        map.put("Version", MQUtils.getConfig(this.mActivity, "Version"));
        map.put("KeyBack", MQUtils.getConfig(this.mActivity, "KeyBack", "0"));

        // The threshold is 300*1024*1024 = 314572800 bytes. With 400 MB free the device reports
        // MemoryAvail 200 and OldDevice 0; at or below the threshold it reports 0 and 1.
        if (mUtils.getMemoryAvailEx() > 300 * 1024 * 1024) {
            map.put("MemoryAvail", "200");
            map.put("OldDevice", "0");
        } else {
            map.put("MemoryAvail", "0");
            map.put("OldDevice", "1");
        }

        // Each pair is written as key=value followed by '|', and the network info is appended
        // after the last separator, as in "Model=X|KeyBack=0|" followed by the network text.
        Iterator<Entry<String, String>> entries = map.entrySet().iterator();
        Entry<String, String> entry;

        while (entries.hasNext()) {
            entry = entries.next();

            strBuf.append(entry.getKey());
            strBuf.append("=");
            strBuf.append(entry.getValue());
            strBuf.append("|");
        }

        strBuf.append(mUtils.getNetWorkInfo());

        MQHelper.NativeSetConfigItems(strBuf.toString());

        // The double negation means this runs only when native has no Channel value (null or
        // empty). The value then comes from the Channel config, defaulting to "ThirdParty".
        if (!TextUtils.isEmpty(MQHelper.NativeGetConfigItem("Channel")) == false) {
            MQHelper.NativeSetConfigItems("Channel="
                    + MQUtils.getConfig(this.mActivity, "Channel", "ThirdParty"));
        }
    }

    public MQHandler getMQHandler() {
        return mHandler;
    }

    /**
     * The JSON text reaches MQEnter on the handler's thread.
     */
    public static void JniOnEnter(String json) {
        Message message = mHandler.obtainMessage(MQHelper.MSG_ONENTER, json);
        mHandler.sendMessage(message);
    }

    public static void JniOnExit() {
        mHandler.sendEmptyMessage(MQHelper.MSG_ONEXIT);
    }

    /**
     * If the SDK is not yet initialised, the handler retries this request on its own.
     */
    public static void JniLogin() {
        mHandler.sendEmptyMessage(MQHelper.MSG_LOGIN);
    }

    public static void JniLogout() {
        mHandler.sendEmptyMessage(MQHelper.MSG_LOGOUT);
    }

    public static void JniRechargeBegin() {
        mHandler.sendEmptyMessage(MQHelper.MSG_RECHARGEBEGIN);
    }

    /**
     * Debounced: a call less than 150 ms after the previous one is logged and dropped.
     */
    public static void JniRecharge(String json) {
        if (getTime() > 150) {
            Message message = mHandler.obtainMessage(MQHelper.MSG_RECHARGE, json);
            mHandler.sendMessage(message);
        } else {
            MQUtils.dumpD("ignore JniRecharge");
        }
    }

    public static void JniRecharegeEnd() {
        mHandler.sendEmptyMessage(MQHelper.MSG_RECHARGEEND);
    }

    public static void JniReboot() {
        mHandler.sendEmptyMessage(MQHelper.MSG_REBOOT);
    }

    /**
     * A recharge step before this one makes the handler skip exactly one destroy request.
     */
    public static void JniDestroy() {
        mHandler.sendEmptyMessage(MQHelper.MSG_DESTROY);
    }

    public static void JniBackground() {
        mHandler.sendEmptyMessage(MQHelper.MSG_BACKGROUND);
    }

    public static void JniForeground() {
        mHandler.sendEmptyMessage(MQHelper.MSG_FOREGROUND);
    }

    public static void JniStepInfo(int iModuleID, int iStepID, String ext) {
        // arg1 and arg2 carry the module and step ids; MQHandler posts them to the crash server.
        Message message = mHandler.obtainMessage(MQHelper.MSG_STEPINFO, iModuleID, iStepID, ext);
        mHandler.sendMessage(message);
    }

    /**
     * Runs on the caller's thread without the handler. It records memory info and then terminates
     * the process, so nothing still queued will run.
     */
    public static void JniCrash(String errorInfo) {
        IBase.getInstance().getMQUtils().crashMemoryInfo();
        Cocos2dxHelper.terminateProcess();
    }

    public static void JniOpenUrl(String url) {
        Message message = mHandler.obtainMessage(MQHelper.MSG_OPENURL, url);
        mHandler.sendMessage(message);
    }

    /**
     * "CropPortrait", in any letter case, is handled at once on the calling thread. Its value is
     * parsed into CropParams, and the crop result goes back through invokeEnd. Every other method
     * is queued as MSG_INVOKE with method and value in a bundle.
     */
    public static void JniInvoke(String method, String value) {
        MQUtils.dumpD("JniInvoke: " + method + " -> " + value);

        if (method.equalsIgnoreCase("CropPortrait")) {
            CropParams cropParams = new Gson().fromJson(value, CropParams.class);
            IBase.getInstance().getMQActivity()
            .mCropImage
            .selectImage(cropParams.source, cropParams.path, cropParams.shape, cropParams.width,
                    cropParams.height, cropParams.quality, new CropListener() {
                @Override
                public void OnResultListener(String json) {
                    IBase.getInstance().getMQUtils().invokeEnd("CropPortrait", json);
                }
            });
        } else {
            Message message = mHandler.obtainMessage();
            message.what = MQHelper.MSG_INVOKE;
            Bundle bundle = new Bundle();
            bundle.putString("method", method);
            bundle.putString("value", value);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    public static void JniCopyWords(String word) {
        Context activity = IBase.getInstance().getMQActivity();

        // On API levels below 11 nothing is copied. Otherwise the clipboard is written on the UI
        // thread, and the write is skipped if the service is null.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            final Context context = activity;
            final String value = word;

            ((MQActivity)activity).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                    if (null != clipboard) {
                        clipboard.setText(value);
                    }
                }
            });
        }
    }

    public static void JniSendError(String err) {
        // Errors are dropped unless SHOWERROR is set.
        if (MQHelper.SHOWERROR) {
            Message message = mHandler.obtainMessage(MQHelper.MSG_SENDERROR, err);
            mHandler.sendMessage(message);
        }
    }

    public static void sendMessage(int what, Object object) {
        Message message = mHandler.obtainMessage(what, object);
        mHandler.sendMessage(message);
    }

    /**
     * delayMillis counts from now; the message is queued on the same shared handler.
     */
    public static void sendMessageDelayed(int what, Object object, long delayMillis) {
        Message message = mHandler.obtainMessage(what, object);
        mHandler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * MQHandler reads these bundle keys by name, so they must match the keys it looks up.
     */
    public static void JniOpenWebView(int x, int y, int width, int height, String url) {
        Message message = mHandler.obtainMessage(MQHelper.MSG_OPENWEBVIEW);
        Bundle bundle = new Bundle();
        bundle.putInt("x", x);
        bundle.putInt("y", y);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putString("url", url);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    public static void JniCloseWebView(final int index) {
        // Closes the web view directly on the UI thread through runOnUiThread instead of sending a
        // message; index is final so the Runnable can capture it.
        IBase.getInstance().getMQActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHandler.closeWebView(index);
            }
        });
    }

    public static boolean JniIsLowMemory() {
        // Answered synchronously on the caller's thread.
        return IBase.getInstance().getMQUtils().isLowMemory();
    }
}
