/*
 * Gives a Cocos2d-x game host activity its device, storage, memory, dialog and reporting helpers,
 * all reached through the instance that IBase owns or through static calls. Most file lookups go
 * through getWritablePath, which picks one app directory. getConfig searches Download/android.cfg
 * there, then the bundled asset of that name, then manifest meta-data, and most settings come from
 * it. The loading dialog is shared state: loadBegin creates it on the UI thread, loadEnd clears it
 * from any thread, and both hold the object's lock. Results for the game go to the MQHandler as
 * messages or cached data, and reports leave as broadcast intents built by postData.
 */
package com.soldanex.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to the activity that IBase held when the constructor ran, so that
 * activity must already be set before the instance is built.
 */
public class MQUtils {
	
    private  String mPackageName = null;
    private  AlertDialog.Builder mAlertDialog = null;
    /**
     * Guarded by this object's lock in both loadBegin and loadEnd. It is volatile because the
     * auto-close thread in loadAutoEx reads and clears it from outside the UI thread.
     */
    private volatile MQProgressDialog mLoadDialog = null;
    private MQActivity mActivity = null;
    public final static String TAG = "MQLib";
    /**
     * Static, so the value set by setPlatformID is also seen by the static postStepInfo2, which
     * sends it as the report's Channel.
     */
    public static String mPlatformID = "";

    public MQUtils() {
        mActivity = IBase.getInstance().getMQActivity();
        mPackageName = mActivity.getPackageName();
        dumpI("mPackageName: " + mPackageName); 
    }

    public  String getDeviceGuid() {
        return getGuid(mActivity);
    }

    public  String getDeviceMAC() {
        WifiManager wifiMgr = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
        // Either a missing service or a missing connection gives a null wifiInfo, and both end in
        // the fixed fallback value below.
        WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
        if (null != wifiInfo) {
            String mac = wifiInfo.getMacAddress();

            if (null != mac) return mac;
        }
        return "AABBCCDDEEFF";

    }

    /**
     * Shrinks the image at path to about 512 pixels wide and overwrites the same file as a JPEG at
     * quality 90. If the image can't be decoded, the file is left untouched.
     */
    public void handlerScaling(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first decode with inJustDecodeBounds only fills outWidth and outHeight, so the
        // second decode can pick a sample size before it allocates pixels.
        opts.inJustDecodeBounds = true;
        Bitmap tmp_bmp = BitmapFactory.decodeFile(path, opts);
        // Integer division gives the step, e.g. a width of 1300 gives 1300 / 512 = 2. Any width
        // under 512 gives 0, and the next line raises that to 1, meaning no subsampling.
        opts.inSampleSize = opts.outWidth / 512;
        if (opts.inSampleSize < 1) opts.inSampleSize = 1;
        opts.inJustDecodeBounds = false;
        tmp_bmp = BitmapFactory.decodeFile(path, opts);
        // Returning here, before the delete, keeps the original file when decoding fails.
        if (tmp_bmp == null) return;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            tmp_bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a manifest meta-data value as a string. Numbers and booleans are turned into text with
     * toString, and a missing key or an unknown package yields "" rather than null.
     */
    public static  String getMetaData(Context context, String metaName)  {
        String strPlatformId = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData.containsKey(metaName))  {
                Object objPlatformId = appInfo.metaData.get(metaName);
                strPlatformId = objPlatformId.toString();
            }
        } catch(PackageManager.NameNotFoundException e)  {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(strPlatformId) ? "" :  strPlatformId;
    }
    public  String getPackageName() {
        return mPackageName;
    }
    
    /**
     * Reports the files in the log folder whose names end in "_", then renames each without the
     * underscore so it is not reported again. For example, "a.cpp_" becomes "a.cpp" with CrashType
     * "cpp". Later matches overwrite earlier keys, so only the last dump and the last log found
     * are kept.
     */
    public  void getCrashInfo(Map<String, String> crashMap) {
        String keyLog = "";
        String keyDmp = "";
        String keyType = "";

        String szPath = getMQLogFolder();

        File fileLogPath = new File(szPath);
        if (fileLogPath.exists()) {
            File fs[] = fileLogPath.listFiles();
            // listFiles returns null if the directory can't be read, and the empty array turns
            // that case into no work.
            for (File f : fs == null ? new File[0] : fs) {
                String szName = f.getName();
                if (!f.isFile() || !szName.endsWith("_")) continue;
                
                szName = szName.substring(0, szName.length()-1);
                String szNewName = szPath + "/" + szName;
                f.renameTo(new File(szNewName));

                if (szName.endsWith(".cpp")) {
                    keyType = "CrashType";
                    keyDmp = "CrashDumpPath";
                    crashMap.put(keyType, "cpp");
                    crashMap.put(keyDmp, szNewName);
                }else if (szName.endsWith(".java")) {
                    keyType = "CrashType";
                    keyDmp = "CrashDumpPath";
                    crashMap.put(keyType, "java");
                    crashMap.put(keyDmp, szNewName);
                }else if (szName.endsWith(".log")){
                    keyLog = "CrashLogPath";
                    crashMap.put(keyLog, szNewName);
                }
            }
        }
    }

    /**
     * Reports cName as a crash of type cType only if a file of that name exists directly in the
     * writable path. Otherwise the map is left unchanged.
     */
    public  void getCrashInfo(Map<String, String> crashMap, String cType, String cName) {
        String szLogDmp = getWritablePath(mActivity) + "/" + cName;
        File fileDmp = new File(szLogDmp);
        if (fileDmp.exists()) {
            crashMap.put("CrashType", cType);
            crashMap.put("CrashDumpPath", fileDmp.getPath());
        }
    }

    /**
     * Reads back the JSON that crashMemoryInfo writes. The key names, including "MemoryAvali",
     * must match in both methods. A missing key throws JSONException, which is only logged, so
     * keys copied before it stay in the map.
     */
    public  void getCrashMemory(Map<String, String> crashMap) {
        String szLogDmp = getWritablePath(mActivity) + "/" + "memory.dump";
        File fileDmp = new File(szLogDmp);
        if (fileDmp.exists()) {
            try {
                FileInputStream is = new FileInputStream(szLogDmp);
                // available() is used as the whole file size here, so the file is read with one
                // read call into a buffer of that size.
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();

                String text = new String(buffer,"UTF-8");

                JSONObject crashTab = new JSONObject(text);
                crashMap.put("CrashTime", crashTab.getString("CrashTime"));
                crashMap.put("MemoryTotal", crashTab.getString("MemoryTotal"));
                crashMap.put("MemoryAvali", crashTab.getString("MemoryAvali"));
                crashMap.put("MemoryUsed", crashTab.getString("MemoryUsed"));


            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes a snapshot of total, available and used memory to memory.dump in the writable path,
     * replacing any earlier one, for getCrashMemory to read later. The memory values are formatted
     * strings such as "1.5 GB", not raw byte counts.
     */
    public void crashMemoryInfo() {
        try {
            JSONObject crashTab = new JSONObject();
            crashTab.put("CrashTime", "0");
            crashTab.put("MemoryTotal",getMemoryTotal());
            crashTab.put("MemoryAvali",getMemoryAvail());
            crashTab.put("MemoryUsed", getMemoryUsed());

            String szLogDmp = getWritablePath(mActivity) + "/" + "memory.dump";
            File fileDmp = new File(szLogDmp);
            if (fileDmp.exists() && fileDmp.isFile()) {
                fileDmp.delete();
            }
            FileOutputStream out = new FileOutputStream(fileDmp);

            String strRet = crashTab.toString();
            //写字符串,采用utf-8格式
            out.write(strRet.getBytes("UTF-8"));
            //清空缓存
            out.flush();
            out.close();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public  PackageInfo getPackageInfo() {
        return getPackageInfoEx(mActivity, mPackageName);
    }

    /**
     * Never returns null: if the package is unknown, it returns an empty PackageInfo whose fields
     * are defaults.
     */
    public static PackageInfo getPackageInfoEx(Context context, String packageName) {
        PackageInfo pi;
        try {
            pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            pi = new PackageInfo();
        }
        return pi;
    }

    /**
     * Only the button labelled "OK" acts. It shows the loading dialog, deletes the whole writable
     * directory tree, then hands off to the native reboot. The button labelled "Cancel" just
     * closes the dialog.
     */
    public static void showFactoryResetDialog(final Context context, String szMsg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("警告").setMessage("删除更新资源，自动重启后，进入游戏会再次提示更新！\n\n\n" + szMsg).setCancelable(false)
        .setPositiveButton("Cancel", new DialogInterface.OnClickListener()  {
                public void onClick(DialogInterface dialog, int which) {
                }
            }
        ).setNegativeButton("OK", new DialogInterface.OnClickListener()  {     
            public void onClick(DialogInterface dialog, int which) {
                IBase.getInstance().getMQUtils().loadBegin("delete ...");
                removeFile(getWritablePath(context));
                reboot();
            }
        }).create().show();
    }




    public static void showMessageBox(Context context, String szTitle, String szMsg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(szTitle).setMessage(szMsg).setCancelable(false)
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int paramAnonymousInt)  {
                }
            }
        ).create().show();
    }

    
    /**
     * Posts the toast through the host activity's UI thread, so it may be called from any thread.
     * An empty or null message shows nothing.
     */
    public static void showToast(final Context context, final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            IBase.getInstance().getMQActivity().runOnUiThread(new Runnable()  {
                public void run()   {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    /**
     * ExitLang must hold three parts joined by "&": title, confirm label and cancel label, e.g.
     * "Exit?&Yes&No". If it has fewer parts, the split lookups below throw. If it is not set, only
     * a toast is shown, even when bForce is true.
     */
    public void destroy(boolean bForce){

        final String msg = getConfig(mActivity, "ExitLang");
        if (TextUtils.isEmpty(msg)) {
            showToast(mActivity, "未配置: ExitLang");
            return;
        }

        if(bForce){
            IBase.getInstance().MQExit();
            MQHelper.NativeDestroy();
            mActivity.finish();
            return;
        }

        getMemoryAvail();
        // The null check stops a second exit dialog from stacking while one is open. Both buttons
        // reset the field so the dialog can be shown again.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            mAlertDialog.setTitle(msg.split("&")[0]);
            mAlertDialog.setCancelable(false);
            mAlertDialog.setPositiveButton(msg.split("&")[1], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming runs the same teardown order as the forced path: the IBase exit,
                    // then the native destroy, then finishing the activity.
                    mAlertDialog = null;
                    IBase.getInstance().MQExit();
                    MQHelper.NativeDestroy();
                    mActivity.finish();
                }
            });
            mAlertDialog.setNegativeButton(msg.split("&")[2], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mAlertDialog = null;
                }
            });
            mAlertDialog.show();

        }
    }
    
    public synchronized void loadBegin(final String tips) {
        loadBegin(tips, false);
    }
    /**
     * flag is passed to the dialog as its auto flag; loadAutoEx sets it to true. The outer
     * synchronized only guards posting the Runnable. The dialog itself is built later on the UI
     * thread, so a loadEnd called right after this can still find mLoadDialog null.
     */
    public synchronized void loadBegin(final String tips, final boolean flag) {
        final Activity activity = IBase.getInstance().getMQActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    dumpD("load beg: "+tips);
                    // loadEnd may run on another thread; it clears mLoadDialog under the same lock.
                    synchronized (MQUtils.this) {
                        if(null != activity){
                            // A second loadBegin before loadEnd reuses the open dialog and only
                            // changes its tips, so a single loadEnd closes it.
                            if(mLoadDialog == null){
                                mLoadDialog = new MQProgressDialog(activity);
                            }else{
                                dumpE("重入: " + tips);
                            }
                            mLoadDialog.setTips(tips);
                            mLoadDialog.setAutoFlag(flag);
                            mLoadDialog.setMessage(TextUtils.isEmpty(tips) ? "" : tips);
                            mLoadDialog.setIndeterminate(true);
                            mLoadDialog.setCancelable(false);
                            mLoadDialog.isShowing();
                            mLoadDialog.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true only if a dialog existed and was cancelled. Callers use false to learn that
     * loadBegin's UI-thread work has not run yet.
     */
    public synchronized boolean loadEnd() {
        if(mLoadDialog != null){
            dumpD("load end:"+mLoadDialog.getTips());
            mLoadDialog.cancel();
            mLoadDialog = null;
            return true;
        } else {
            dumpD("load end: null");
            return false;
        }
    }
    /**
     * A device country of "CN" selects the Chinese text. Any failure to read the locale leaves
     * country as "" and selects "Loading...".
     */
    public void loadAuto(final long time){
        String country = "";
        try{
            country = mActivity.getResources().getConfiguration().locale.getCountry();
        } catch (Exception e){
        }
        dumpD("lang: "+country);
        loadAutoEx(time, country.equals("CN") ? "请稍后..." : "Loading...");
    }
    /**
     * The dialog closes no earlier than time milliseconds after the call. Because loadBegin builds
     * the dialog later on the UI thread, the worker retries loadEnd up to 15 times at 200 ms
     * intervals, i.e. up to 3 more seconds. After that it gives up and leaves any dialog open.
     */
    public void loadAutoEx(final long time, final String msg){
        loadBegin(msg, true);
        new Thread(new Runnable(){
            @Override
            public void run() {
                SystemClock.sleep(time);
                for(int i = 0; i < 15; i++){
                    if(loadEnd()){
                        break;
                    }else{
                        dumpE("wait: "+i);
                        SystemClock.sleep(200);
                    }
                }

            }
        }).start();
    }
    /**
     * A Map becomes a JSONObject directly. Any other object is turned into JSON from its public
     * fields, inherited ones included, using the field names as keys. A field whose value can't be
     * read or stored is logged and skipped, and a null input gives null.
     */
    public JSONObject classToJson(Object objClass){
        if (objClass == null) {
            return null;
        }
        if(objClass instanceof Map) {
            Map<String,String> map = (Map<String, String>) objClass;
            JSONObject jsonObject = new JSONObject(map);
            return jsonObject;
        }
        JSONObject jsonObject = new JSONObject();
        Field[] fields = objClass.getClass().getFields();
        for (Field f : fields){
            try {
                jsonObject.put(f.getName(),  f.get(objClass));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Reads /Download/git.txt under the writable path, falls back to the bundled asset git.txt,
     * and returns "" if neither can be read.
     */
    public String getGitSource() {
        String szFile = "/Download/git.txt";
        return getStringFromFile(mActivity, szFile, "git.txt", "");
    }

    /**
     * Returns the "version" entry of the downloaded project.manifest, or of the bundled asset of
     * that name, and "unkown" when there is none.
     */
    public String getGitUpdate() {
        String szFile = getWritablePath(mActivity) + "/Download/project.manifest";
        return getStringFromJsonFileEx(mActivity, szFile, "project.manifest", "version", "unkown");
    }
    public static String getConfig(Context context, String name) {
        return getConfig(context, name, "");
    }
    /**
     * Search order: the key in Download/android.cfg under the writable path, or in the bundled
     * android.cfg asset when that file is missing; then manifest meta-data; then defValue. An
     * empty value at one step moves the search on to the next.
     */
    public static String getConfig(Context context, String name, String defValue) {
        String szFile = getWritablePath(context) + "/Download/android.cfg";
        String szVersion = getStringFromJsonFileEx(context, szFile, "android.cfg", name);
        if (!TextUtils.isEmpty(szVersion)) {
            return szVersion;
        }
        szVersion = getMetaData(context, name);
        if (!TextUtils.isEmpty(szVersion)) {
            return szVersion;
        }
        return defValue;
    }

    public static String getStringFromJsonFile(Context activity, String szPath, String assetsFile, String szName) {
        String szFile = getWritablePath(activity) + szPath;
        return getStringFromJsonFileEx(activity, szFile, assetsFile, szName);
    }

    public static String getStringFromJsonFileEx(Context activity, String szFile, String assetsFile, String szName) {
        return getStringFromJsonFileEx(activity, szFile, assetsFile, szName, "");
    }
    /**
     * If there is no file and no asset, the content defaults to "{}", so a missing source gives
     * defstring rather than an error. Whatever is returned is trimmed, and defstring is trimmed
     * too.
     */
    public static String getStringFromJsonFileEx(Context activity, String szFile, String assetsFile, String szName, String defstring) {
        String jsonContent = getStringFromFileEx(activity, szFile, assetsFile, "{}");
        String szRet = defstring;
        try {
            JSONObject json = new JSONObject(jsonContent);
            if (json.has(szName)) {
                // org.json's getString also turns non-string values into text, so a number entry
                // such as 1 is returned as "1".
                szRet = json.getString(szName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (szRet == null) {
            szRet = "";
        }
        return szRet.trim();
    }

    /**
     * The three dump methods write to Logcat only while MQHelper.DEBUG is true. getLibFile and
     * setDebugInfo can change that flag while the app runs.
     */
    public static void dumpD(String str) {
        if(MQHelper.DEBUG) Log.d(TAG, str);
    }

    public static void dumpI(String str) {
        if(MQHelper.DEBUG) Log.i(TAG, str);
    }

    public static void dumpE(String str) {
        if(MQHelper.DEBUG) Log.e(TAG, str);
    }

    /**
     * Builds a pipe-joined string such as "NetworkType=wifi|NetworkStatus=true". Any non-wifi type
     * reports "other", and no active network gives "NetworkType=unkown|NetworkStatus=false".
     */
    public String getNetWorkInfo() {
        String szNetwork = "";
        ConnectivityManager connectMgr = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                szNetwork += "NetworkType=wifi";
            } else {
                szNetwork += "NetworkType=other";
            }

            if (mNetworkInfo.isAvailable()) {
                szNetwork += "|NetworkStatus=true";
            } else {
                szNetwork += "|NetworkStatus=false";
            }
        } else {
            szNetwork += "NetworkType=unkown|NetworkStatus=false";
        }
        return szNetwork;
    }
    /**
     * szFile is relative to the writable path. An empty szFile becomes "", which is not an
     * existing file, so only the asset is tried.
     */
    public static String getStringFromFile(Context activity, String szFile, String assetsFile, String defaultStr) {
        if (!TextUtils.isEmpty(szFile)) {
            szFile = getWritablePath(activity) + szFile;
        } else {
            szFile = "";
        }
        return getStringFromFileEx(activity, szFile, assetsFile, defaultStr);
    }
    /**
     * A file on disk takes priority over the bundled asset of the same name. The default is
     * returned only when neither source exists or reading throws. A source that reads as empty
     * gives "".
     */
    public static  String getStringFromFileEx(Context activity, String szFile, String assetsFile, String szReturnDefault) {
        String szRet = szReturnDefault;
        try {
            File file = new File(szFile);
            if (file.exists()){
                // Two streams are opened because getTxtHead reads and closes the first one.
                // readFile then reads the second from its start, using the detected charset.
                String charset = getTxtHead(new FileInputStream(szFile));
                szRet = readFile(new FileInputStream(szFile), charset);

            } else {
                if (!TextUtils.isEmpty(assetsFile)) {
                    String charset = getTxtHead(activity.getAssets().open(assetsFile));
                    szRet = readFile(activity.getAssets().open(assetsFile), charset);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == szRet) {
            szRet = "";
        }
        return szRet;
    }
    
    /**
     * Picks a charset from the first two bytes, combined high byte first. For example, bytes 0xFE
     * then 0xFF give 0xfeff and select "UTF-16BE". Any other pair, including a stream shorter than
     * two bytes, leaves the default "UTF-8". The stream is always closed here on success.
     */
    public static String getTxtHead(InputStream inputStream) {
        String szRet = "UTF-8";
        try {
            BufferedInputStream b = new BufferedInputStream(inputStream);
            int ch = (b.read() << 8) + b.read();

            switch(ch) {
            case 0xefbb:
                szRet = "UTF-8"; 
                break;
            case 0xfffe:
                szRet = "Unicode";
                break;
            case 0xfeff:
                szRet = "UTF-16BE";
                break;
            }
            b.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return szRet;
    }

    /**
     * Reports low memory if the system says so, or if available memory is under twice the system
     * threshold, both in whole kilobytes. For example, a threshold of 209715200 bytes gives 204800
     * KB × 2 = 409600. Available memory of 300 MB is 307200 KB, which is less, so the result is
     * true. Any exception also gives true.
     */
    public boolean isLowMemory() {
        boolean bRet = true;
        try {
        	getMemoryUsed();
        	
        	ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(outInfo);
            bRet = outInfo.lowMemory;
            if (!bRet) {
            	// 跟szActive值相比，判断内存是否足够
                Double szActive = (double)(getMemoryLowValueEx()/1024 * 2);
                Double szInit = Double.valueOf(getMemoryAvailEx()/1024);
                bRet = szInit.compareTo(szActive) < 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }
    
    public String getMemoryLowValue() {
        String szRet = Formatter.formatFileSize(mActivity.getApplicationContext(), getMemoryLowValueEx());
        return (szRet == null ? "" : szRet);
    }
    
    /**
     * threshold is the system's low-memory boundary in bytes. It is 0 if getMemoryInfo could not
     * fill the structure.
     */
    public long getMemoryLowValueEx() {
        long szRet = 0;
        ActivityManager.MemoryInfo info = getMemoryInfo();
        szRet = info.threshold;
        return szRet;
    }
    
    public String getMemoryAvail() {
        String szRet = "";
        try {
            szRet = Formatter.formatFileSize(mActivity.getApplicationContext(), getMemoryAvailEx());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (szRet == null ? "" : szRet);
    }
    
    
    public long getMemoryAvailEx() {
        long szRet = 0;
        ActivityManager.MemoryInfo info = getMemoryInfo();
        szRet = info.availMem;
        return szRet;
    }
    
    /**
     * Always returns a MemoryInfo. If the ActivityManager call fails, its fields keep their
     * defaults, so callers may see zeros.
     */
    public ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        try {
            ActivityManager activityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memoryInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memoryInfo;
    }
    /**
     * Returns this process's total PSS in kilobytes, found by matching its own pid in the list of
     * running processes. It returns 0 if the process is not in that list.
     */
    public int getMemoryUsedEx() {
        int szRet = 0;
        ActivityManager activityManager = (ActivityManager)mActivity.getSystemService(Activity.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses())
            if (android.os.Process.myPid() == appProcess.pid) {
                szRet = activityManager.getProcessMemoryInfo(new int[]{appProcess.pid})[0].getTotalPss();
            }
        return szRet;
    }


    /**
     * Adds up the PSS, in kilobytes, of every process the ActivityManager lists for this app. One
     * IPC call is made per process.
     */
    public long getMemoryUsedTotal() {
        long szRet = 0;
        ActivityManager activityManager = (ActivityManager)mActivity.getSystemService(Activity.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses())
        {
                szRet += activityManager.getProcessMemoryInfo(new int[]{appProcess.pid})[0].getTotalPss();
        }
        return szRet;
    }

    /**
     * PSS comes in kilobytes, so it is multiplied by 1024 before Formatter, which expects bytes.
     */
    public String getMemoryUsed() {
        long available = getMemoryUsedEx();
        available *= 1024;
        String szRet = Formatter.formatFileSize(mActivity.getApplicationContext(), available);
        return (szRet == null ? "" : szRet);
    }
    
    public String getMemoryTotal(){
        long memSize = getMemoryTotalEx();
        return Formatter.formatFileSize(mActivity.getApplicationContext(), memSize * 1024);
    }
    /**
     * Parses the first line of /proc/meminfo, the text between ':' and the first 'k'. For example,
     * "MemTotal:  3809240 kB" gives 3809240, in kilobytes. If the read or the parse fails, it
     * returns 0.
     */
    public long getMemoryTotalEx(){
        String path = "/proc/meminfo";
        String firstLine = null;
        long totalRam = 0;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(path), 8);
            String lineString = br.readLine();
            if(lineString != null){
                firstLine = lineString;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            if(br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (firstLine != null) {
            String szTotal = firstLine.substring(firstLine.indexOf(':')+1, firstLine.indexOf('k')).trim();
            try {
                totalRam = Long.parseLong(szTotal);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return totalRam;
    }
    
    
    
    /**
     * Any existing destination is deleted first. If the source is missing, the copy is skipped but
     * the destination stays deleted. Errors are only logged, so callers can't tell whether the
     * copy worked.
     */
    public static void copyFile(String oldPath, String newPath) { 
        try { 
            File old = new File(oldPath);  
            File newfile = new File(newPath);  
            if (newfile.exists()){
                newfile.delete();
            }
           
            
            if (old.exists()) { //文件存在时 
                InputStream inStream = new FileInputStream(oldPath); //读入原文件 
                FileOutputStream fs = new FileOutputStream(newPath);  
                byte[] buffer = new byte[1444];
                int length;
                while ( (length = inStream.read(buffer)) != -1) { 
                    fs.write(buffer, 0, length); 
                }  
                inStream.close();
                fs.close();
            }else{
                dumpE("文件不存在: " + oldPath);
            } 
       } catch (Exception e) { 
           dumpE("复制单个文件操作出错");
           e.printStackTrace(); 
       } 
    }
    
    /**
     * Asks the system to kill the background processes of every installed package that lacks
     * FLAG_SYSTEM, one package at a time.
     */
    public void killProcesses() {
        PackageManager pm = mActivity.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        for(PackageInfo packinfo : pinfo)
        {
            // skip system applications
            if((packinfo.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)
            {
                continue;
            }
             dumpD(packinfo.packageName);
             ActivityManager activityManager1 = (ActivityManager)mActivity.getSystemService(Activity.ACTIVITY_SERVICE);
             activityManager1.killBackgroundProcesses(packinfo.packageName);
        }
    }

    
    /**
     * Deletes depth-first: a directory's children are removed before the directory itself, because
     * File.delete fails on a non-empty directory. A missing path does nothing.
     */
    public static void removeFile(String path) {
        File delFile = new File(path);
        if (delFile.exists()) {
            
            if (delFile.isFile()) {
                delFile.delete();
            }else if (delFile.isDirectory()) {
                File[] filePath = delFile.listFiles();
                if (null != filePath && filePath.length != 0) {
                    for (int i=0;i < filePath.length; i++) {
                        removeFile(filePath[i].getPath());
                    }
                }
                delFile.delete();
            }
        }
    }

    /**
     * The log file is named after the device GUID, so it keeps the same name across runs. It is
     * created empty if missing.
     */
    public static String getMQLogFile(Context context) {
        String szLogFile = getMQLogFolder() + "/" + getGuid(context) + ".txt";
        File file = new File(szLogFile);
        if (!file.exists()) {
            try{
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return szLogFile;
    }

    public static String getMQLogFolder() {
        String szLogDir = getExtStorage("") + "/MQLog";
        File FileLogDir = new File(szLogDir);
        if (!FileLogDir.exists()) {
            FileLogDir.mkdirs();
        }
        return szLogDir;
    }
    
    /**
     * Tries, in order: the app's external files subdirectory, then the same subdirectory under the
     * internal files dir, then an external-storage folder named after the package. The
     * subdirectory name depends on MQHelper.TESTSERVER, so that flag must be set before the first
     * call, as getLibFile does.
     */
    public static String getWritablePath(Context context) {
        String szPath = "";
        String leve2 = "xqw";

        if (MQHelper.TESTSERVER) {
            leve2 = "xqwT";
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File fp = context.getExternalFilesDir(leve2);
            if (fp != null) {
                if (!fp.exists()) {
                    fp.mkdirs();
                }
                szPath = fp.getAbsolutePath();
            }
        }

        if (TextUtils.isEmpty(szPath)) {
            File file = context.getFilesDir();
            if (file != null) {
                if(!file.exists()){
                    file.mkdirs();
                }
                String szDir = file.getAbsolutePath() + "/" + leve2;
                File fDir = new File(szDir);

                if (!fDir.exists()){
                    fDir.mkdirs();
                }
                szPath = fDir.getAbsolutePath();
            }
        }
        if (TextUtils.isEmpty(szPath)) {
            showToast(context, "获取可写目录失败，请反馈给游戏开发商！");
            szPath = getExtStorage(context.getPackageName());
        }

        return szPath;
    }
    
    /**
     * An empty szFolder returns the external storage root itself. Otherwise the folder goes under
     * the "/.xqw/" or "/.xqwT/" subdirectory there. If storage is not mounted, the result is "".
     */
    public static String getExtStorage(String szFolder) {
        String szExt = "";
        String state = Environment.getExternalStorageState();

        // only a mounted external storage is usable
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            if (sdCardDir != null) {
                szExt = sdCardDir.getPath();
                if (!TextUtils.isEmpty(szFolder)) {
                    if (MQHelper.TESTSERVER) {
                        szExt = szExt + "/.xqwT/" + szFolder;
                    } else {
                        szExt = szExt + "/.xqw/" + szFolder;
                    }
                }
                szExt = szExt.replace("////", "//");
                File file = new File(szExt);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        }
        return szExt;
    }

    public static void hideSystemUI(Context context) {
        Cocos2dxActivity.hideVirtualButton(context);
    }

    /**
     * Switches the output of dumpD, dumpI and dumpE on or off for the whole process.
     */
    public static void setDebugInfo(boolean bShow) {
        MQHelper.DEBUG = bShow;
    }
    
    /**
     * Returns "" for a missing or unreadable file and for empty content, never null. The charset
     * comes from getTxtHead, as in getStringFromFileEx.
     */
    public static String readFile(String filePath) {
        String returnStr = null;
        File file = new File(filePath);
        if (file.exists() && file.canRead()){
            String charset = null;
            try {
                charset = getTxtHead(new FileInputStream(file));
                returnStr = readFile(new FileInputStream(file), charset);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(returnStr)) {
            returnStr = "";
        }
        return returnStr;
    }
    
    /**
     * readLine drops line breaks and the lines are joined with nothing between them, so "a\nb"
     * comes back as "ab". The reader, and with it fIn, is closed after a full read.
     */
    public static String readFile(InputStream fIn, String charset) {
        String returnStr = null;
        try {
            StringBuffer szBuffer = new StringBuffer();
            BufferedReader bufreader = new BufferedReader(new InputStreamReader(fIn, charset));
            String line = null;
            while((line = bufreader.readLine()) != null)
            {
                szBuffer.append(line);
            }
            bufreader.close();
            
            returnStr = szBuffer.toString();
            
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(returnStr)) {
            returnStr = "";
        }
        return returnStr;
    }
    /**
     * Overwrites the whole file as UTF-8 and creates it first if needed. If the file can't be
     * written, nothing happens, and all errors are only logged.
     */
    public static void writeFile(String filePath, String content) {
        try {
            File f1 = new File(filePath);
            if (!f1.exists()){
                f1.createNewFile();
            }
            if (f1.canWrite()){
                OutputStreamWriter write = new OutputStreamWriter(new FileOutputStream(f1), "UTF-8");
                BufferedWriter writer = new BufferedWriter(write);
                writer.write(content); writer.flush();writer.close();
            }
        }
        catch (FileNotFoundException e) { e.printStackTrace(); }
        catch (IOException e) { e.printStackTrace();}
        catch (Exception e) { e.printStackTrace();}
    }

    /**
     * Keeps one 36-character ID, the length of UUID.toString(), in two places: a system setting,
     * used only with WRITE_SETTINGS permission, and a file at the external storage root. A valid
     * value in the setting wins and is copied into the file when the two differ. Otherwise the
     * file's value is used, or a new random UUID is made, and it is written back to the setting.
     * synchronized keeps two callers from making different IDs at the same time.
     */
    public static synchronized String getGuid(Context context) {

        String sDeviceID = "";
        boolean bPermissedWrite = false;
        if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
            bPermissedWrite = true;
        }

        String szGUID = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mquid2";
        if (bPermissedWrite) {
            sDeviceID = Settings.System.getString(context.getContentResolver(), "ab0323fccfd87e02");
        }

        if (!TextUtils.isEmpty(sDeviceID) && (sDeviceID.length() == 36)) {
            String szGUID1 = readFile(szGUID);
            int ret = szGUID1.compareTo(sDeviceID);
            if (ret != 0) {
                writeFile(szGUID, sDeviceID);
            }
        }else{
            sDeviceID = readFile(szGUID);
            if (TextUtils.isEmpty(sDeviceID) || (sDeviceID.length() != 36)) {
                sDeviceID = UUID.randomUUID().toString();
                writeFile(szGUID, sDeviceID);
            }
            if (bPermissedWrite) {
                try {
                    Settings.System.putString(context.getContentResolver(), "ab0323fccfd87e02", sDeviceID);
                } catch (Exception e){
                    dumpD(e.getMessage());
                }
            }
        }
        return sDeviceID;
    }

    /**
     * A GameID of exactly "0" turns reporting off. Otherwise a JSON report is sent over the
     * postData broadcast to the report endpoint on CrashHost, with its default when that setting
     * is not present.
     */
    public static void postError2(Context context, String extinfo) {
        // 不启动服务
        String gameid = getConfig(context, "GameID");
        if (gameid.compareTo("0") == 0) {
            return;
        }
        String szIP = getConfig(context, "CrashHost", "crash.example");
        try {
            JSONObject report = new JSONObject();
            report.put("DeviceIDentifier", getGuid(context));
            report.put("Version", getConfig(context, "Version"));
            report.put("ExtInfo", extinfo);
            report.put("GameID", gameid);
            report.put("Manufacturer", Build.MANUFACTURER);
            report.put("Model", Build.MODEL);
            dumpD(report.toString());
            postData(context, gameid, "http://"+szIP+"/api/report.ashx", report.toString(), "report");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void postStepInfo2(int step, int subStep, String szMsg) {
        MQActivity context = IBase.getInstance().getMQActivity();

        // 不启动服务
        String gameid = getConfig(context, "GameID");
        if (gameid.compareTo("0") == 0) {
            return;
        }
        // The time stamp added after szMsg is built from Calendar fields without zero padding.
        // MONTH counts from 0, so 1 is added; January becomes 1.
        szMsg += " ";
        Calendar calendar = Calendar.getInstance();
        szMsg +=  calendar.get(Calendar.YEAR) + ":" + (calendar.get(Calendar.MONTH) + 1) + ":" +  calendar.get(Calendar.DAY_OF_MONTH);
        szMsg += " ";
        szMsg += calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE)+":"+calendar.get(Calendar.SECOND)+":"+calendar.get(Calendar.MILLISECOND);
        String szIP = getConfig(context, "CrashHost", "crash.example");

        try {
            JSONObject report = new JSONObject();
            report.put("DeviceIDentifier", getGuid(context));
            report.put("Version", getConfig(context, "Version"));
            report.put("Step", String.valueOf(step));
            report.put("SubStep", String.valueOf(subStep));
            report.put("ExtInfo", szMsg);
            report.put("GameID", gameid);
            report.put("Manufacturer", Build.MANUFACTURER);
            report.put("Model", Build.MODEL);
            report.put("Channel", (TextUtils.isEmpty(mPlatformID) ? "": mPlatformID));
            dumpD(report.toString());
            postData(context, gameid, "http://"+szIP+"/api/stepnew.ashx", report.toString(), "step");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only broadcasts an intent with the URL, payload, game ID and type as extras. Any sending
     * happens in whatever receives that action.
     */
    public static void postData(Context context, String gameid, String url, String log, String ext) {
        Intent intent = new Intent();
        intent.setAction("com.soldanex.sdk.MQCrashService.Crash");
        intent.putExtra("Url", url);
        intent.putExtra("Log", log);
        intent.putExtra("GameID", gameid);
        intent.putExtra("Type", ext);
        context.sendBroadcast(intent);
    }
    
    /**
     * Hands off to native code through MQHelper.JniReboot.
     */
    public static void reboot() {
        MQHelper.JniReboot();
    }

    /**
     * Sends the result to the handler as a JSON string such as {"result":"success","message":""},
     * under the share callback code.
     */
    public void shareEnd(boolean isSuccess) {
        MQHandler handler  = IBase.getInstance().getMQHandler();
        JSONObject json = new JSONObject();
        try {
            json.put("result", isSuccess ? "success" : "error");
            json.put("message", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.sendMessage(handler.obtainMessage(MQHelper.MSG_CALLBACK_SHARE, json.toString()));
    }
    public 	void lowMemory() {
        // Queued on the Cocos2d-x GL thread, so the native low-memory callback runs there rather
        // than on the caller's thread.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                MQHelper.NativeOnLowMemory();
            }
        });
    }
    /**
     * Unlike logout, login and recharge results are stored with setCacheData instead of being sent
     * as messages. The login payload is the JSON made by classToJson.
     */
    public void loginEnd(Object cls) {
        JSONObject json = IBase.getInstance().getMQUtils().classToJson(cls);
        String data = json.toString();
        dumpD("login: "+data);
        IBase.getInstance().getMQHandler().setCacheData(MQHelper.MSG_CALLBACK_LOGIN, data);
    }

    public void logoutEnd() {
        IBase.getInstance().getMQHandler().sendEmptyMessage(MQHelper.MSG_CALLBACK_LOGOUT);
    }

    public void rechargeEnd(boolean isSuccess) {
        IBase.getInstance().getMQHandler().setCacheData(MQHelper.MSG_CALLBACK_RECHARGE, isSuccess ? "success" : "error");
    }


    /**
     * Sent 500 ms later with the method name and data under the bundle keys "method" and "value".
     */
    public void invokeEnd(String method, String data) {
        dumpD("invokeEnd: "+method+" -> "+data);
        Message msg = new Message();
        msg.what = MQHelper.MSG_CALLBACK_INVOKE;
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        bundle.putString("value", data);
        msg.setData(bundle);
        IBase.getInstance().getMQHandler().sendMessageDelayed(msg, 500);
    }

    /**
     * An empty ID falls back to the PartnerID setting. The value is kept for step reports and
     * passed on to native code.
     */
    public void setPlatformID(String s)  {
        if(TextUtils.isEmpty(s))
        {
            s = getConfig(mActivity, "PartnerID");
        }
        mPlatformID = s;
        MQHelper.NativeSetPlatformID(mPlatformID);
    }

    public void setSdkInited(boolean bInit)  {
        IBase.getInstance().getMQHandler().setSdkInited(bInit);
    }

    public boolean getSdkInited()  {
        return IBase.getInstance().getMQHandler().getSdkInited();
    }
    /**
     * Reads four debug switches from .mqcfg at the external storage root; each is true only if its
     * value is exactly "1". This happens first because TESTSERVER changes the path getConfig uses
     * for the Version lookup below.
     */
    public static void getLibFile(Context activity, String dst) {
        Log.d(TAG, "lib beg");
        String szVersion;
        MQHelper.TESTSERVER = getStringFromJsonFileEx(activity, getExtStorage("") + "/.mqcfg", "", "TestServer").equals("1");
        MQHelper.STATUSINFO = getStringFromJsonFileEx(activity, getExtStorage("") + "/.mqcfg", "", "StatusInfo").equals("1");
        MQHelper.DEBUG = getStringFromJsonFileEx(activity, getExtStorage("") + "/.mqcfg", "", "Debug").equals("1");
        MQHelper.SHOWERROR = getStringFromJsonFileEx(activity, getExtStorage("") + "/.mqcfg", "", "ShowError").equals("1");
        try {
            szVersion = getConfig(activity, "Version");
            String szFileName = Cocos2dxHelper.getCocos2dxWritablePath() + "/Download/"+szVersion+".so";
            String szLibName = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 0).dataDir + "/"+szVersion+".so";

            File downloadFile = new File(szFileName);
            File libFile = new File(szLibName);
            // A downloaded library named after the version is copied into the app data directory.
            // If the download is gone, the copy there is removed too. exists() checks the disk
            // again on every call, so a copy made just now counts in the check below.
            if (downloadFile.exists() && !libFile.exists()) {
                copyFile(szFileName, szLibName);
            }
            if (!downloadFile.exists()&&libFile.exists()) {
                removeFile(szLibName);
            }
            // The version library is loaded only when both copies exist. In every other case the
            // bundled cocos2dlua library is loaded instead.
            if (downloadFile.exists() && libFile.exists()) {
                System.load(szLibName);
                dumpD("load lib: " + szLibName);
            }else {
                System.loadLibrary("cocos2dlua");
                dumpD("load lib: default");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "lib end");
    }
}
