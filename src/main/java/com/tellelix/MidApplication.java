/*
 * Sets up the process application and forwards its lifecycle to up to two delegates loaded by
 * class name: a game-side one and an SDK-side one. attachBaseContext resolves both delegates, so
 * they exist by the time onCreate, onConfigurationChanged and onTerminate fan out to them,
 * game-side first and SDK-side second. onCreate also starts the OAID library and MidLog before
 * either delegate's onMidCreate runs.
 */
package com.tellelix;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.tellelix.log.MidLog;
import com.tellelix.oaid.OaidHelper;

public class MidApplication extends Application {

    public interface IMidApplication {
        void onMidCreate(Application app);

        void onMidAttachBaseContext(Context base);

        void onMidConfigurationChanged(Configuration config);

        void onMidTerminate();
    }

    private IMidApplication mCpApplication = null;
    private IMidApplication mSdkApplication = null;

    /**
     * The named class needs a public no-argument constructor. A missing class, a failing
     * constructor or a class that does not implement IMidApplication is caught here: its stack
     * trace is printed and null is returned, which makes each delegate optional.
     */
    public static IMidApplication getApplication(String className) {
        IMidApplication app = null;
        try {
            app = (IMidApplication) Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return app;
    }

    private void init(Context context) {
        MidLog.init(context);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        mCpApplication = getApplication("com.tellelix.CpApplication");
        if (mCpApplication != null) {
            mCpApplication.onMidAttachBaseContext(base);
        }
        // The SDK-side delegate tries com.tellelix.SdkApplication first and falls back to the
        // MidSdkApplication name only when that lookup returns null.
        mSdkApplication = getApplication("com.tellelix.SdkApplication");
        if (mSdkApplication == null) {
            mSdkApplication = getApplication("com.tellelix.sdk.MidSdkApplication");
        }
        if (mSdkApplication != null) {
            mSdkApplication.onMidAttachBaseContext(base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (mCpApplication != null) {
            mCpApplication.onMidConfigurationChanged(config);
        }
        if (mSdkApplication != null) {
            mSdkApplication.onMidConfigurationChanged(config);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        OaidHelper.initLibrary(this);
        init(this);

        if (mCpApplication != null) {
            mCpApplication.onMidCreate(this);
        }
        if (mSdkApplication != null) {
            mSdkApplication.onMidCreate(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (mCpApplication != null) {
            mCpApplication.onMidTerminate();
        }
        if (mSdkApplication != null) {
            mSdkApplication.onMidTerminate();
        }
    }

}
