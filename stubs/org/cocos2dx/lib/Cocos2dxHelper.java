/*
 * Stand-in for the Cocos2d-x engine's helper: the writable path, resume and process end.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    private static Activity sActivity;

    /**
     * Only stores the activity; Cocos2d-x's also readies audio, assets.
     */
    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static void onResume() {
    }

    public static String getCocos2dxWritablePath() {
        return sActivity.getFilesDir().getAbsolutePath();
    }

    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
