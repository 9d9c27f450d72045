/*
 * Builds the ApiEntity for each endpoint. Every request carries the same identity parameters read
 * from AntiAddictionSdk. To these it adds at most one endpoint-specific value, or, for init and
 * real-name submission, the player's name and ID number. init must run before any builder: until
 * then baseUrl is null, and string concatenation turns the URL into "null" followed by the path.
 */
package com.dorrevik.antiaddiction.net;

import android.app.Activity;
import android.content.Context;

import com.dorrevik.antiaddiction.AntiAddictionSdk;
import com.dorrevik.antiaddiction.RealNameInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 防沉迷接口，服务器地址取系统属性antiaddiction.baseUrl
 */
public class ApiHelper {
    private static String baseUrl;

    public static void init(Context context) {
        // The property is read once here, so a later change to it takes effect only after init
        // runs again.
        baseUrl = System.getProperty("antiaddiction.baseUrl", "https://aa.game-sdk.example");
    }

    public static Map<String, String> getHeaders() {
        // Returns a fresh map on each call, so a caller can add headers without changing them for
        // other requests.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        return headers;
    }

    public static ApiEntity getInitApi(Activity activity, RealNameInfo realNameInfo) {
        // Same parameters as submitRealName: the shared identity keys plus name and idNumber when
        // info is non-null.
        return realName("/init", realNameInfo);
    }

    public static ApiEntity getSubmitRealNameApi(Activity activity, RealNameInfo realNameInfo) {
        return realName("/submitRealName", realNameInfo);
    }

    public static ApiEntity getPreChargeUrl(Activity activity, String amount) {
        return api("/preCharge", "amount", amount);
    }

    public static ApiEntity getReportChargeUrl(Activity activity, String amount) {
        return api("/reportCharge", "amount", amount);
    }

    public static ApiEntity getSubmitOnlineTimeUrl(Activity activity, String onlineMinutes) {
        return api("/onlineTime", "onlineMinutes", onlineMinutes);
    }

    public static ApiEntity getLogoutUrl(Activity activity) {
        // A null key means only the shared identity parameters are sent.
        return api("/logout", null, null);
    }

    private static ApiEntity realName(String path, RealNameInfo info) {
        // The params map is the LinkedHashMap created in api, so the name and ID land after the
        // shared keys in the JSON body.
        ApiEntity ae = api(path, null, null);
        if (info != null) {
            ae.params.put("name", info.getName());
            ae.params.put("idNumber", info.getIdNumber());
        }
        return ae;
    }

    private static ApiEntity api(String path, String key, String value) {
        // LinkedHashMap keeps insertion order, so the body always starts with appId. For example,
        // getPreChargeUrl(a, "600") gives appId through sdkVersion and then "amount":"600" last.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("appId", AntiAddictionSdk.getAppId());
        params.put("businessId", AntiAddictionSdk.getBusinessId());
        params.put("channelId", AntiAddictionSdk.getChannelId());
        params.put("channelName", AntiAddictionSdk.getChannelName());
        params.put("sourceUid", AntiAddictionSdk.getSourceUid());
        params.put("userType", AntiAddictionSdk.getUserType());
        // VERSION_CODE is sent as text because every parameter value is a String.
        params.put("sdkVersion", String.valueOf(AntiAddictionSdk.VERSION_CODE));
        // A null key adds no extra entry, as for logout, init and real-name.
        if (key != null) {
            params.put(key, value);
        }
        // The path is appended unchanged, so a baseUrl ending in a slash would produce a double
        // slash.
        return new ApiEntity(baseUrl + path, params);
    }
}
