/*
 * Collects the SDK settings once in init: meta-data from the app's manifest, the version name, a
 * device id made once and kept in shared preferences, and the OAID fetched asynchronously.
 * MidCache.init must have run first so the id persists across runs. idfa stays null until the OAID
 * callback fires.
 */
package com.tellelix.entity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tellelix.common.MidCache;
import com.tellelix.oaid.OaidCallback;
import com.tellelix.oaid.OaidHelper;

import java.util.UUID;

/**
 * The Mid SDK's settings: the app's "MidAppId", "MidAdSrc" and "MidPlatform" meta-data, a device
 * id kept across runs, the OAID as idfa (isIdfa once it is known) and the app's version name.
 */
public class MidConfig {
    public String midId;
    public String adsrc;
    public String udid;
    public String idfa;
    public String platform;
    public String version;
    public Context context;
    /**
     * volatile so a write from the OAID callback is seen by other threads; check it before relying
     * on idfa.
     */
    public volatile boolean isIdfa;

    public void init(Context context) {
        this.context = context;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data gives an empty Bundle, and String.valueOf then turns each absent
            // value into the text "null".
            Bundle meta = info.metaData == null ? new Bundle() : info.metaData;
            midId = String.valueOf(meta.get("MidAppId"));
            adsrc = String.valueOf(meta.get("MidAdSrc"));
            platform = String.valueOf(meta.get("MidPlatform"));
            version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The first run makes a random UUID and stores it, so later runs reuse the same id.
        udid = MidCache.getSharedString("mid_udid");
        if (TextUtils.isEmpty(udid)) {
            udid = UUID.randomUUID().toString();
            MidCache.putSharedString("mid_udid", udid);
        }
        new OaidHelper().getOaid(context, new OaidCallback() {
            @Override
            public void result(String oaid) {
                // A null OAID is kept as an empty string, so once isIdfa is true, idfa is never
                // null.
                idfa = oaid == null ? "" : oaid;
                isIdfa = true;
            }
        });
    }
}
