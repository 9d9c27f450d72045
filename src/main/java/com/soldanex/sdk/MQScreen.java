/*
 * Reports screen on and off to a single ScreenListener by registering an inner BroadcastReceiver
 * for the two screen actions on the given context. The receiver object is made in the constructor,
 * registered by startScreenListener after the listener is stored, and unregistered by
 * stopScreenListener. A reflective PowerManager.isScreenOn lookup backs a helper that reads the
 * current state.
 */
package com.soldanex.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import java.lang.reflect.Method;

/**
 * Forwards system screen on/off broadcasts to one ScreenListener. Each startScreenListener call
 * must be paired with stopScreenListener.
 */
public class MQScreen {
    private Context mContext;    //上下文
    private ScreenListener mScreenListener;     //事件回调
    private ScreenBroadcastReceiver mScreenReceiver;
    /**
     * Static, so every constructor call resolves it again and all instances share it; it stays
     * null if the lookup fails.
     */
    private static Method mReflectScreen;

    public MQScreen(Context mContext) {
        super();
        this.mScreenListener = null;
        this.mScreenReceiver = null;

        this.mContext = mContext;
        mScreenReceiver = new ScreenBroadcastReceiver();

        try {
            mReflectScreen = PowerManager.class.getMethod("isScreenOn");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public interface ScreenListener{
        void onScreenOn();      //打开
        void onScreenOff();     //关闭
    }

    public void startScreenListener(ScreenListener listener){
        // The listener must be stored before registering, since the receiver calls it without a
        // null check.
        this.mScreenListener = listener;
        startScreenBroadcastReceiver();
    }

    /**
     * Sends the current state once, via isScreenOn, which reports off when the reflective call
     * fails.
     */
    private void firstGetScreenState(){
        PowerManager manager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (isScreenOn(manager)){
            if (mScreenListener != null){
                //Call Listener to screen on
                mScreenListener.onScreenOn();
            }
        }else{
            if (mScreenListener != null){
                //Call Listener to screen off
                mScreenListener.onScreenOff();
            }
        }
    }

    /**
     * Must follow startScreenListener; unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    public void stopScreenListener(){
        mContext.unregisterReceiver(mScreenReceiver);
    }

    private void startScreenBroadcastReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registers on the stored context, so stopScreenListener must be called on the same
        // MQScreen to unregister it.
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;
        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)){ //开屏
                mScreenListener.onScreenOn();
            }else if (Intent.ACTION_SCREEN_OFF.equals(action)){ //锁屏
                mScreenListener.onScreenOff();
            }
        }

    }

    /**
     * Any failure, including a null method left by a failed lookup, is reported as screen off.
     */
    private static boolean isScreenOn(PowerManager pm){
        try {
            return (boolean) mReflectScreen.invoke(pm);
        } catch (Exception e) {
            return false;
        }
    }
}
