/*
 * Test helper. It finds views in shown dialogs before the activity, types into the EditTexts of
 * the top dialog in depth-first order, and polls with Game.waitFor until a view, a text, a toast
 * or a count of native calls appears. start sets the shared activity that view, waitFor and
 * waitNative read, so it must run first in each test.
 */
package com.tellelix.sdk;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soldanex.sdk.Game;
import com.soldanex.sdk.MQActivity;
import com.tellelix.api.MidApi;
import com.tellelix.common.MidBaseChannelApi;
import com.tellelix.sdk.pay.ids.ImageIds;
import com.tellelix.sdk.pay.ids.ViewIds;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Drives the Mid's own screens as a player would: clicks by view id or text, types into the
 * fields of the screen shown, waits for texts, SMS codes and the game's logins.
 */
final class Ui {
    /**
     * Set by start and read by view, waitFor and waitNative; each start replaces it.
     */
    static MQActivity activity;

    static MidBaseChannelApi start() {
        activity = Game.start("{}").get();
        return MidApi.getMidApi();
    }

    /**
     * The dialog on top, loading indicators aside.
     */
    static Dialog top() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks back from the most recently shown dialog, skipping hidden ones and
        // ProgressDialogs, and gives null if none is left.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && !(shown.get(i) instanceof ProgressDialog)) return shown.get(i);
        }
        return null;
    }

    static View view(int id) {
        // Only dialogs still showing are searched, in the order they were shown. If none has the
        // id, the activity's view is returned, which may be null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view != null) return view;
        }
        return activity.findViewById(id);
    }

    static void waitView(final int id) throws Exception {
        Game.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view(id) != null;
            }
        });
    }

    /**
     * Clicks the view once it shows; only toasts that come after count.
     */
    static void click(int id) throws Exception {
        waitView(id);
        ShadowToast.reset();
        view(id).performClick();
        Game.idle();
    }

    static void clickText(String text) {
        // Throws a NullPointerException when no dialog is on top or no text view holds the text.
        find(top().getWindow().getDecorView(), text, new ArrayList<EditText>()).performClick();
        Game.idle();
    }

    /**
     * Types the values into the fields of the screen shown, in order; null skips a field.
     */
    static void type(String... values) {
        List<EditText> fields = new ArrayList<EditText>();
        // With text null, find never returns early, so every EditText of the top dialog is
        // collected.
        find(top().getWindow().getDecorView(), null, fields);
        for (int i = 0; i < values.length; i++) {
            // fields.get throws if more values are given than the screen has fields. type("a",
            // null, "b") sets the first and third fields.
            if (values[i] != null) fields.get(i).setText(values[i]);
        }
    }

    private static View find(View view, String text, List<EditText> fields) {
        if (view instanceof EditText) fields.add((EditText) view);
        // An EditText is a TextView too, so typed text can also match. The search stops at the
        // first match, depth first.
        if (view instanceof TextView && text != null && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, fields);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void waitFor(final String text) throws Exception {
        Game.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A text counts as shown when a toast since the last reset had it, the activity's
                // screen has it, or a text view in the top dialog holds it.
                return ShadowToast.showedToast(text) || Game.screen(activity).contains(text)
                        || top() != null && find(top().getWindow().getDecorView(), text, new ArrayList<EditText>()) != null;
            }
        });
    }

    /**
     * Waits until the app has the answer to the code request just clicked, then reads the code
     * the stand-in sent to the phone.
     */
    static String sms(String phone) throws Exception {
        waitFor("获取验证码成功");
        return Game.server.account.sms(phone);
    }

    /**
     * Waits until the game has had n calls of the native method; it takes logins and payments
     * when its window has focus.
     */
    static void waitNative(String method, int n) throws Exception {
        Game.waitForNative(activity, method + "(", n);
    }

    /**
     * Registers an account from the login screen; it is the game's first login.
     */
    static void register(MidBaseChannelApi mid, String name) throws Exception {
        mid.onLogin();
        click(ImageIds.getUserLoginId());
        click(ViewIds.registerId());
        type(name, "pw12", "pw12");
        click(ViewIds.registerConfirmId());
        waitNative("NativeLoginEnd", 1);
    }

}
