/*
 * Adapts RhApplication to MidApplication's delegate interface: each onMid callback runs the
 * matching RhApplication lifecycle method on this instance, which MidApplication creates by
 * reflection and drives from its own callbacks.
 */
package com.tellelix;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.rhsdk.RhApplication;

public class SdkApplication extends RhApplication implements MidApplication.IMidApplication {

    @Override
    public void onMidCreate(Application app) {
        super.onCreate();
    }

    @Override
    public void onMidAttachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onMidConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void onMidTerminate() {
        super.onTerminate();
    }
}
