/*
 * On API 28 and later, reads the display cutout safe insets and stores them as a JSON config item
 * through MQHelper's native calls; it also looks up the status bar height from system resources.
 */
package com.soldanex.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;

import org.json.JSONObject;

public class mDisplayCutout {
  View view ;
    private Activity mAc;

    public mDisplayCutout(Activity mAc){

        this.mAc = mAc;
    }
    /**
     * 打开全面屏模式
     * 获取最新的全面屏信息存入本地
     */
    public void openFullScreenModel(){

        Log.d("HYSdk", "openFullScreenModel: " + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= 28){
             view = mAc.getWindow().getDecorView();
            // Posting defers the read until the decor view is attached and laid out, when root
            // window insets are available.
            view.post(new Runnable() {
                @Override
                public void run() {
                    // getDisplayCutout returns null on screens without a cutout; the resulting
                    // exception is swallowed by the empty catch, so nothing is stored then.
                    DisplayCutout displayCutout =  view.getRootWindowInsets().getDisplayCutout();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("SafeInsetLeft", displayCutout.getSafeInsetLeft());
                        jsonObject.put("SafeInsetRight", displayCutout.getSafeInsetRight());
                        jsonObject.put("SafeInsetTop", displayCutout.getSafeInsetTop());
                        jsonObject.put("SafeInsetBottom", displayCutout.getSafeInsetBottom());
                        Log.d("HYSdk", "SafeInset jsonObject:" +  jsonObject.toString());
                        // Stored as one key=value string, e.g.
                        // SafeInset={"SafeInsetLeft":0,"SafeInsetRight":0,"SafeInsetTop":80,"SafeInsetBottom":0},
                        // then read back only for logging.
                        MQHelper.NativeSetConfigItems("SafeInset=" + jsonObject.toString());
                        String SafeInset = MQHelper.NativeGetConfigItem("SafeInset");
                        Log.d("HYSdk", "SafeInset NativeGetConfigItem: " + SafeInset);
                    }catch (Exception e){}
                }
            });
        }
    }

    public  int getStatusBarHeight(Context activity) {
        int result = 0;
        // Looks up the platform dimen status_bar_height by name; 0 is returned when no such
        // resource id is found.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
