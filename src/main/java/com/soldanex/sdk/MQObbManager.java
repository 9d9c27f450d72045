/*
 * Computes the expected main and patch OBB file paths for the app once and serves them through a
 * single process-wide instance.
 */
package com.soldanex.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

public class MQObbManager {
    /**
     * The first getInstance call fixes the paths; later calls return this instance and ignore
     * their context.
     */
    private static MQObbManager mInstance = null;
    private String mMainPath = "";
    private String mPatchPath = "";
    private String mPackageName;
    private int mVersionCode = 1;
    public static String TAG = "slldxmm";

    /**
     * For example versionCode 5 in package com.a.b gives <obbDir>/main.5.com.a.b.obb and
     * <obbDir>/patch.5.com.a.b.obb. When the context or OBB directory is null, or a lookup throws,
     * both paths stay empty strings.
     */
    private MQObbManager(Context context) { // Get OBB file path
        try {
            if( Build.VERSION.SDK_INT >= 11) {
                if (context != null) {
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    mVersionCode = pInfo.versionCode;
                    mPackageName = context.getPackageName();
                    File obbDir = context.getObbDir();
                    if (obbDir != null) {
                        mPatchPath = obbDir.getPath() + "/patch." + mVersionCode + "." + mPackageName + ".obb";
                        mMainPath = obbDir.getPath() + "/main." + mVersionCode + "." + mPackageName + ".obb";
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MQObbManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MQObbManager(context);
        }
        return mInstance;
    }

    public String getPatchObbPath() {
        return mPatchPath == null ? "" : mPatchPath;
    }

    public String getMainObbPath() {
        return mMainPath == null ? "" : mMainPath;
    }
}
