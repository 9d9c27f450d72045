/*
 * Runs as a sticky background service that receives crash broadcasts and posts their log text to a
 * URL. A broadcast with Type report is posted at once. Any other type leaves one pending Url|Log
 * step in mStep and starts a ten-second timer. The timer thread only checks mStep and posts
 * messages to mHandler, so the actual post and the timer shutdown run on the main thread.
 * onDestroy cancels the timer and unregisters the receiver.
 */
package com.soldanex.sdk;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MQCrashService extends Service {
    private CrashReceiver mReceiver;
    private static String TAG = "MqLib";
    /**
     * Pending Url|Log pair, or null. The receiver writes it and the timer thread reads it, hence
     * volatile; a newer broadcast overwrites an unsent one.
     */
    private volatile String mStep;
    private volatile Context mContext;
    /**
     * Number of ticks that found no step. It is reset only when the timer starts or stops, so
     * empty ticks add up across steps.
     */
    private int mCount = 0;
    private Timer mTimer = null;
    /**
     * Created without a looper argument on the service's main thread, so messages from the timer
     * thread run there: 1 posts the step and 0 stops the timer.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                postStep();
            } else if (msg.what == 0) {
                mTimer.cancel();
                mTimer = null;
                mCount = 0;
            }
        }
    };

    @Override
    public void onCreate() {
        Log.d(TAG, "MQCrashService.onCreate");
        mReceiver = new CrashReceiver();
        IntentFilter filter = new IntentFilter();
        // The receiver is registered for this action only.
        filter.addAction("com.soldanex.sdk.MQCrashService.Crash");
        registerReceiver(mReceiver, filter);


        super.onCreate();
    }

    private void startTimer() {
        // Does nothing while a timer is already running.
        if (null == mTimer) {
            mCount = 0;
            mTimer = new Timer();
            // 每10秒检查一次，无步骤超过40次后停止计时
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(mStep)) {
                        mCount++;
                        MQUtils.dumpD("wait: " + mCount);
                        // The first tick runs at once and then one every 10 s. With no steps, the
                        // 41st empty tick, about 400 s after start, sends the stop message.
                        if (mCount > 40) {
                            mHandler.sendEmptyMessage(0);
                        }
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                }
            };
            mTimer.schedule(task, 0, 1000 * 10);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "MQCrashService.onDestroy");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class CrashReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.soldanex.sdk.MQCrashService.Crash")) {
                String Url = intent.getStringExtra("Url");
                String Log = intent.getStringExtra("Log");
                String GameID = intent.getStringExtra("GameID");
                String Type = intent.getStringExtra("Type");
                String configGameID = MQUtils.getConfig(context, "GameID");

                // The broadcast is dropped unless GameID is set and equals the configured GameID,
                // ignoring case.
                if (TextUtils.isEmpty(GameID) || TextUtils.isEmpty(configGameID) || !GameID.equalsIgnoreCase(configGameID)) {
                    return;
                }

                if (TextUtils.isEmpty(Url) || TextUtils.isEmpty(Log)) {
                    return;
                }

                // Type is compared ignoring case, and a null or any other type takes the deferred
                // path.
                if ("report".equalsIgnoreCase(Type)) {
                    postCrash(context, Url, Log);
                } else {
                    // The context is kept for postStep, which runs later from the handler.
                    mContext = context;
                    mStep = Url + "|" + Log;
                    if (mTimer == null) {
                        startTimer();
                    }
                }
            }
        }
    }

    /**
     * Only logs the response body or the failure code; nothing is retried.
     */
    private final MQHttp.WKHttpCallback mPostCallback = new MQHttp.WKHttpCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long cur, long max) {
        }

        @Override
        public void onSuccess(byte[] data) {
            MQUtils.dumpD("post: " + new String(data));
        }

        @Override
        public void OnFailure(String responseCode) {
            MQUtils.dumpE("post fail: " + responseCode);
        }

        @Override
        public void onFinish() {
        }
    };

    public void postCrash(final Context context, final String url, final String recentLog) {
        Map<String, Object> data = new HashMap<String, Object>();
        // The log text is sent under the key Log to the given URL.
        data.put("Log", recentLog);
        MQHttp.post(url, data, mPostCallback);
    }

    /**
     * Sends the waiting step and clears it, so that the timer counts down while no step comes.
     */
    public void postStep() {
        String step = mStep;
        mStep = null;
        if (TextUtils.isEmpty(step)) {
            return;
        }
        // Splits at the first bar, so the URL must not contain one while the log may. For example,
        // a|b|c posts b|c to a.
        int split = step.indexOf('|');
        postCrash(mContext, step.substring(0, split), step.substring(split + 1));
    }
}
