/*
 * Started service that, for each start command, waits 1.5 seconds on a new worker thread and then
 * launches an activity; it never binds, and the system does not restart it after killing it.
 */
package com.soldanex.sdk;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

/**
 * Unbound service that launches com.soldanex.sdk.MQActivity in the package named by the "name" extra.
 */
public class MQRebootService extends Service {
    @Override
    public IBinder onBind(Intent intent){
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("MQLib", "MQService.onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.d("MQLib","MQService.onStartCommand");
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(1500);
                restartApplication(intent.getExtras().getString("name"));
            }
        }).start();

        super.onStartCommand(intent, flags, startId);
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d("MQLib", "MQService.onDestroy");
        super.onDestroy();
    }

    private void restartApplication(String mPkgName)
    {
        Log.d("MQLib","mPkgName: "+mPkgName);
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service context,
        // which has no task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(mPkgName, "com.soldanex.sdk.MQActivity"));
        startActivity(intent);
    }
}
