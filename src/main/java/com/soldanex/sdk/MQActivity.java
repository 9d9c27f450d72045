/*
 * Hosts the Cocos2d-x game as its main activity and wires device and SDK services around it.
 * onCreate sets up full-screen cutout mode, Bugly crash reporting, the permission list, screen
 * orientation, the IBase singleton, the home-key, screen-off and battery listeners, the image
 * cropper and a hidden long-press view. Every later lifecycle callback runs the framework's own
 * handling first and then forwards to IBase. Several callbacks ask MQHelper to hide the system
 * bars again after a one-second delay. A long press on the hidden view followed by volume-down
 * within two seconds opens a reset dialog, and mBegTime carries the timestamp between the two
 * handlers.
 */
package com.soldanex.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.soldanex.sdk.crop.CropImage;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class MQActivity extends Cocos2dxActivity {
    private MQScreen mScreen = null;
    /**
     * Time in milliseconds of the last long press on the hidden view, or 0 when none is pending.
     * It is set on long press and read and cleared in onKeyDown, both on the UI thread.
     */
    private volatile long mBegTime = 0;
    private AlertDialog mDialogBuilder = null;
    private MQReceiver mBatteryReceiver = null;

    /**
     * Filled in onCreate only when the target SDK is 23 or higher. It holds WRITE_EXTERNAL_STORAGE
     * plus any entry of mPermissionExt that the manifest also requests.
     */
    private ArrayList<String> mRequestPerms = new ArrayList<String>();

    /**
     * Created in onCreate and handed every activity result in onActivityResult, so it must not be
     * used before onCreate has run.
     */
    public CropImage mCropImage = null;

    private String[] mNeedPerms;
    /**
     * Each entry is matched against the manifest's requested permissions; while the array is
     * empty, the inner loop in onCreate never runs.
     */
    private final String[] mPermissionExt = {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("MQLib", "onCreate beg");
        super.onCreate(savedInstanceState);

        // Assigned right after super.onCreate, so full-screen cutout mode is set before the rest
        // of the setup.
        displayCutoutDemo = new mDisplayCutout(this);
        displayCutoutDemo.openFullScreenModel();

        // 初始化bugly
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        // Bugly reports carry the package name as channel, the configured Version, and the device
        // GUID, which is also set as the user id below.
        strategy.setAppChannel(getPackageName());       //设置渠道
        strategy.setAppVersion(MQUtils.getConfig(this, "Version"));    //App的版本
        strategy.setDeviceID(MQUtils.getGuid(this));
        // The Bugly app id comes from the BuglyID config entry; the third argument turns on
        // Bugly's debug mode.
        CrashReport.initCrashReport(this, MQUtils.getConfig(this, "BuglyID"), true, strategy);
        CrashReport.setUserId(MQUtils.getGuid(this)); //设置用户id

        // 添加需要的用户权限
        if (getApplicationInfo().targetSdkVersion >= 23) {
            // Runtime permissions only apply from API 23, so the list is built only for apps that
            // target it.
            mRequestPerms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            try {
                // GET_PERMISSIONS fills requestedPermissions. If the own package is not found, the
                // error is only printed and the list keeps just the storage permission.
                PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
                for (String perm : mPermissionExt) {
                    for (String str : packInfo.requestedPermissions) {
                        if (perm.equals(str)) {
                            mRequestPerms.add(perm);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            MQUtils.dumpD("Permission: " + mRequestPerms.toArray());
        }

        MQUtils.getMQLogFile(this);

        //设置横屏或者竖屏
        if (Build.VERSION.SDK_INT >= 9) {
            // A Screen config entry equal to L selects sensor landscape, and any other value
            // selects sensor portrait. The entry must be present, because equals is called on the
            // returned value.
            setRequestedOrientation(MQUtils.getConfig(this, "Screen").equals("L") ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // init must run before IBase's onCreate and before any lifecycle forwarding below, since
        // every later callback goes through the same singleton.
        IBase.getInstance().init(this);
        IBase.getInstance().onCreate(savedInstanceState);

        //停止重启服务
        Intent mIntentService = new Intent(this, MQRebootService.class);
        stopService(mIntentService);

        //屏幕保持常亮
        setKeepScreenOn(true);

        //注册home键广播
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        //创建屏幕锁屏监听
        mScreen = new MQScreen(this);
        // The listener field is set at declaration, so it exists before this call; the listener is
        // stopped again in onDestroy.
        mScreen.startScreenListener(mScreenStateListener);

        //创建电池监听
        mBatteryReceiver = new MQReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so MQReceiver gets the current battery
        // state at once. This receiver and the home-key receiver are unregistered in onDestroy.
        registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        //隐藏虚拟按键
        MQUtils.hideSystemUI(this);

        //创建头像读取类
        mCropImage = new CropImage(this);

        // 创建隐藏区域，长按显示版本信息
        TextView textView = new TextView(this);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textView.setTextSize(10);
        // Seven spaces give the view a touch area without visible characters, which makes it a
        // hidden long-press target.
        textView.setText("       ");
        textView.setTextColor(Color.rgb(0, 255, 0));
        textView.setLongClickable(true);
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The values are read through the IBase singleton at press time, not captured in
                // onCreate.
                MQUtils mqUtils = IBase.getInstance().getMQUtils();
                MQActivity mqActivity = IBase.getInstance().getMQActivity();
                MQUtils.showToast(mqActivity, ""
                        + "p: " + MQHelper.NativeGetConfigItem("PartnerID") + "\n"
                        + "vc: " + mqUtils.getPackageInfo().versionCode + "\n"
                        + "vn: " + mqUtils.getPackageInfo().versionName + "\n"
                        + "v: " + MQHelper.NativeGetConfigItem("Version") + "\n"
                        + "u: " + MQUtils.getGuid(mqActivity) + "\n"
                        + "gs: " + mqUtils.getGitSource() + "\n"
                        + "gu: " + mqUtils.getGitUpdate() + ""
                );
                // Starts the two-second window that onKeyDown checks. For example, a press at
                // 10000 ms and volume-down at 11500 ms give 1500 < 2000, so the reset dialog
                // opens.
                mBegTime = System.currentTimeMillis();
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        // addContentView puts the view on top of the existing content instead of replacing it.
        addContentView(textView, layoutParams);

        if (MQHelper.DEBUG) {
            MQUtils.showToast(this, "你已启用【调试信息】，会影响游戏性能，请关闭!");
        }
        Log.d("MQLib", "onCreate end");
    }

    @Override
    protected void onLoadNativeLibraries() {
        // Replaces the framework's default native library loading with MQUtils.getLibFile for the
        // cocos2dlua library.
        MQUtils.getLibFile(this, "cocos2dlua");
    }

    private void pause() {

    }

    private void resume() {
        // Runs from both onStart and onResume, so on a normal start the engine resume and the
        // delayed hide run twice.
        MQHelper.sendMessageDelayed(MQHelper.MSG_HIDESYSTEMUI, null, 1000);
        Cocos2dxHelper.onResume();
        getGLSurfaceView().onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any volume key schedules another hide of the system UI one second later.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            MQHelper.sendMessageDelayed(MQHelper.MSG_HIDESYSTEMUI, null, 1000);
        }

        // 长按隐藏区域后2秒内按音量减，弹出重置对话框
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && mBegTime > 0 && System.currentTimeMillis() - mBegTime < 2000) {
            // Cleared before the dialog is shown, so one long press opens it at most once.
            mBegTime = 0;
            MQUtils.showFactoryResetDialog(MQActivity.this, "");
        }

        // The key is still passed on, so volume-down keeps its normal effect.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        MQUtils.dumpD("onStart...");

        super.onStart();
        // resume runs after super.onStart and before IBase is told.
        resume();
        IBase.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        MQUtils.dumpD("onResume...");

        super.onResume();
        resume();
        IBase.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        MQUtils.dumpD("onPause...");

        super.onPause();
        IBase.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        MQUtils.dumpD("onStop...");

        super.onStop();

        pause();

        IBase.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        MQUtils.dumpD("onDestroy...");

        super.onDestroy();
        // Each receiver is unregistered only if set; both are assigned during onCreate.
        if (mBatteryReceiver != null) {
            unregisterReceiver(mBatteryReceiver);
        }

        if (mHomeKeyEventReceiver != null) {
            unregisterReceiver(mHomeKeyEventReceiver);
        }

        //关闭注册屏幕锁屏监听
        mScreen.stopScreenListener();

        // IBase is told last, after the receivers and the screen listener are released.
        IBase.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        MQUtils.dumpD("onNewIntent...");

        super.onNewIntent(intent);
        IBase.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        MQUtils.dumpD("onRestart...");

        super.onRestart();
        IBase.getInstance().onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IBase.getInstance().onBackPressed();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Every trim level is handled the same way as a low-memory event.
        IBase.getInstance().getMQUtils().lowMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        IBase.getInstance().getMQUtils().lowMemory();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        IBase.getInstance().onAttachedToWindow();
    }

    @Override
    public void finish() {
        super.finish();
        IBase.getInstance().finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        MQUtils.dumpD("onWindowFocusChanged: " + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Only when focus is gained: the system bars are hidden again after one second, and
            // native code is told the game is in the foreground.
            MQHelper.sendMessageDelayed(MQHelper.MSG_HIDESYSTEMUI, null, 1000);
            MQHelper.JniForeground();
        }
        IBase.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MQUtils.dumpD("onActivityResult...");

        super.onActivityResult(requestCode, resultCode, data);
        // The cropper sees every result first, whatever its request code, and IBase sees it next.
        mCropImage.onImageSelected(requestCode, resultCode, data);
        IBase.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MQUtils.dumpD("onConfigurationChanged...");

        super.onConfigurationChanged(newConfig);
        IBase.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        MQUtils.dumpD("onRestoreInstanceState...");

        super.onRestoreInstanceState(savedInstanceState);
        IBase.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        MQUtils.dumpD("onSaveInstanceState...");

        super.onSaveInstanceState(outState);
        IBase.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MQUtils.dumpD("onRequestPermissionsResult...");

        // Results, including those for isGrantExternalRW's request code 1, go only to IBase.
        IBase.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean isGrantExternalRW(Activity activity) {
        // Below API 23 this returns true at once. From API 23 on, a missing storage-write or
        // phone-state permission starts a request.
        if (Build.VERSION.SDK_INT >= 23 && (activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)) {
            // Asks for read storage, write storage and phone state together under request code 1,
            // then returns false at once; the answer comes later in onRequestPermissionsResult.
            activity.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"}, 1);
            return false;
        }
        return true;
    }

    private MQScreen.ScreenListener mScreenStateListener = new MQScreen.ScreenListener() {
        @Override
        public void onScreenOn() {
        }

        @Override
        public void onScreenOff() {
            MQUtils.dumpD("screen off");
            // A screen-off is routed to pause, the same as a home press.
            pause();
        }
    };

    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // ACTION_CLOSE_SYSTEM_DIALOGS is sent for other reasons too, so only a reason extra
            // equal to homekey counts as a home press.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // A broadcast without a reason extra is ignored.
                if (reason != null) {
                    if (reason.compareTo(SYSTEM_HOME_KEY) == 0) {
                        MQUtils.dumpD("home press");
                        pause();
                    }
                }
            }
        }
    };

   mDisplayCutout displayCutoutDemo;
}
