/*
 * Stores the accounts as one JSON object string under accounts, in shared preferences named
 * mid_accounts; init must run before either method. saveAccount rebuilds the object with the given
 * name first, and the order follows the order in which keys were put into the JSONObject.
 */
package com.tellelix.sdk.entity;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The accounts logged in on this device, name to password, the latest first.
 */
public final class IdAuthStore {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("mid_accounts", Context.MODE_PRIVATE);
    }

    public static JSONObject getAccounts() {
        try {
            // Stored text that cannot be parsed gives an empty object instead of an error.
            return new JSONObject(preferences.getString("accounts", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static void saveAccount(String userName, String password) {
        JSONObject old = getAccounts();
        JSONObject accounts = new JSONObject();
        try {
            accounts.put(userName, password);
            Iterator<String> names = old.keys();
            while (names.hasNext()) {
                String name = names.next();
                // Skips the old entry for this name, so saving an account again moves it to the
                // front with the new password.
                if (!name.equals(userName)) {
                    accounts.put(name, old.get(name));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        preferences.edit().putString("accounts", accounts.toString()).apply();
    }
}
