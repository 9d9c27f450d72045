/*
 * Ties the customer-service library to the host application's lifecycle. On create it starts
 * Unicorn with orientation setting 0 and a default status-bar notification config, then registers
 * the unread-count listener. On terminate it unregisters the listener by passing false. The
 * configuration and base-context hooks do nothing.
 */
package com.tellelix.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.tellelix.MidApplication;
import com.tellelix.sdk.support.SupportImageLoader;
import com.tellelix.sdk.support.UnreadCountListener;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;

public class MidSdkApplication implements MidApplication.IMidApplication {
    private Context mContext;

    private YSFOptions ysfOptions() {
        YSFOptions options = new YSFOptions();
        UICustomization uiCustomization = new UICustomization();
        uiCustomization.screenOrientation = 0;
        options.uiCustomization = uiCustomization;

        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        return options;
    }

    @Override
    public void onMidCreate(Application app) {
        mContext = app;

        //七鱼客服
        Unicorn.init(mContext, "YOUR_QIYU_APP_KEY", ysfOptions(), new SupportImageLoader(mContext));
        Unicorn.addUnreadCountChangeListener(UnreadCountListener.getInstance(mContext), true);
    }

    @Override
    public void onMidTerminate() {
        Unicorn.addUnreadCountChangeListener(UnreadCountListener.getInstance(mContext), false);
    }

    @Override
    public void onMidConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onMidAttachBaseContext(Context base) {

    }
}
