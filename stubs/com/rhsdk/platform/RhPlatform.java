/*
 * Stand-in for the RH channel SDK's platform (com.rhsdk is not served). It signs in with an
 * account made once per install and answers with its token, and switchAccount, which a test calls
 * for the player, signs in with another account of the install; its cashier answers every order
 * unpaid, and only confirmPayment, which a test calls, completes the waiting order. Results are
 * posted to the main thread as a channel SDK's are.
 */
package com.rhsdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.rhsdk.PayParams;
import com.rhsdk.RhToken;
import com.rhsdk.data.RoleInfo;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class RhPlatform {
    private static final String TAG = "RhSdk";
    private static RhPlatform instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RhInitListener initListener;
    private RhLogoutListener logoutListener;
    private RhLoginListener loginListener;
    private RhSwitchAccountListener switchAccountListener;
    private RhPayListener payListener;
    private RhExitListener exitListener;
    private PayParams waitingOrder;

    public static synchronized RhPlatform getInstance() {
        if (instance == null) {
            instance = new RhPlatform();
        }
        return instance;
    }

    public void setInitListener(RhInitListener listener) {
        initListener = listener;
    }

    public void setLogoutListener(RhLogoutListener listener) {
        logoutListener = listener;
    }

    public void setLoginListener(RhLoginListener listener) {
        loginListener = listener;
    }

    public void setSwitchAccountListener(RhSwitchAccountListener listener) {
        switchAccountListener = listener;
    }

    public void setPayListener(RhPayListener listener) {
        payListener = listener;
    }

    public void setExitListener(RhExitListener listener) {
        exitListener = listener;
    }

    public void init(Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                initListener.onSuccess();
            }
        });
    }

    public void onCreate(Activity activity) {
    }

    public void login(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("rhsdk", Activity.MODE_PRIVATE);
        String account = preferences.getString("account", null);
        if (account == null) {
            account = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("account", account).apply();
        }
        final RhToken token = new RhToken("rh." + account);
        Log.d(TAG, "login: " + token);
        handler.post(new Runnable() {
            @Override
            public void run() {
                loginListener.onSuccess(token);
            }
        });
    }

    /**
     * The player switches account in the channel: signs in with another account of this install,
     * a new one when there is none, and answers the switch listener with its token.
     */
    public void switchAccount(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("rhsdk", Activity.MODE_PRIVATE);
        String current = preferences.getString("account", null);
        Set<String> accounts = new HashSet<String>(preferences.getStringSet("accounts", new HashSet<String>()));
        accounts.remove(current);
        String account = accounts.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : accounts.iterator().next();
        accounts.add(account);
        if (current != null) {
            accounts.add(current);
        }
        preferences.edit().putString("account", account).putStringSet("accounts", accounts).apply();
        final RhToken token = new RhToken("rh." + account);
        Log.d(TAG, "switchAccount: " + token);
        handler.post(new Runnable() {
            @Override
            public void run() {
                switchAccountListener.onSuccess(token);
            }
        });
    }

    public void logout(Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                logoutListener.onSuccess();
            }
        });
    }

    public void pay(Activity activity, final PayParams params) {
        Log.d(TAG, "pay: " + params);
        waitingOrder = params;
        handler.post(new Runnable() {
            @Override
            public void run() {
                payListener.onFailed("unpaid: " + params.getCpOrderId());
            }
        });
    }

    /**
     * The cpOrderId of the order waiting at the cashier, or null.
     */
    public String waitingOrderId() {
        return waitingOrder == null ? null : waitingOrder.getCpOrderId();
    }

    /**
     * Completes the order waiting at the cashier; returns its cpOrderId, or null if none waits.
     */
    public String confirmPayment() {
        final PayParams order = waitingOrder;
        if (order == null) {
            return null;
        }
        waitingOrder = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                payListener.onSuccess();
            }
        });
        return order.getCpOrderId();
    }

    public void exit(Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                exitListener.onSuccess();
            }
        });
    }

    public void enterGame(Activity activity, RoleInfo role) {
        Log.d(TAG, "enterGame: " + role);
    }

    public void roleLevelUp(Activity activity, RoleInfo role) {
        Log.d(TAG, "roleLevelUp: " + role);
    }

    public void createNewRole(Activity activity, RoleInfo role) {
        Log.d(TAG, "createNewRole: " + role);
    }

    public void onStart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
