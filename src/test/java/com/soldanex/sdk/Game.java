/*
 * Shared harness for the game host tests: it captures stdout, boots the app and lets time pass. A
 * static initializer replaces System.out so that every printed line starting with "[native] " is
 * recorded, without that prefix, in nativeLines and still echoed. start must run before the wait
 * helpers: it sets the static server, clears nativeLines and resets static SDK state by reflection
 * before building MQActivity. The wait helpers drive the main looper in 100 ms steps and poll a
 * condition for up to ten seconds, and screen flattens visible texts into one string for
 * assertions.
 */
package com.soldanex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.tellelix.api.MidApi;
import com.tellelix.common.MidCache;
import com.tellelix.request.RequestFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Starts the game as a phone would: storage mounted, the stand-in servers up and named in
 * android.cfg, MQCrashService running, MQActivity created and its permissions granted by the user.
 * Collects the lines the native stand-in prints.
 */
public final class Game {
    /**
     * Locked on itself by the stdout stream and by waitForNative, since lines can be printed from
     * any thread.
     */
    public static final List<String> nativeLines = new ArrayList<String>();
    /**
     * Set by start and replaced on every start, so the helpers and tests always see the latest
     * server.
     */
    public static StandInServer server;

    static {
        // Kept so that captured lines still reach the real console.
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            /**
             * Hands on whole lines, so that no character's bytes are split.
             */
            @Override
            public void write(int b) {
                // Bytes are buffered until a newline; trailing text without '\n' is never handed
                // on.
                if (b != '\n') {
                    line.write(b);
                    return;
                }
                // Decoded as UTF-8, matching the encoding given to the PrintStream below.
                String text = new String(line.toByteArray(), StandardCharsets.UTF_8);
                line.reset();
                synchronized (nativeLines) {
                    // 9 is the length of "[native] ", so only the call text is kept, e.g.
                    // "NativeDestroy(...)".
                    if (text.startsWith("[native] ")) nativeLines.add(text.substring(9));
                }
                out.println(text);
            }
        }, true, StandardCharsets.UTF_8));
    }

    /**
     * mqcfg is the JSON of the .mqcfg file (Debug, StatusInfo, ShowError, TestServer).
     */
    public static ActivityController<MQActivity> start(String mqcfg) {
        server = StandInServer.start();
        // External storage is reported as mounted before .mqcfg is written under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        MQUtils.writeFile(MQUtils.getExtStorage("") + "/.mqcfg", mqcfg);
        File download = new File(MQUtils.getWritablePath(app), "Download");
        download.mkdirs();
        // android.cfg names the server's crash host, so crash and step reports reach Game.server.
        MQUtils.writeFile(download + "/android.cfg", "{\"CrashHost\":\"" + server.crashHost() + "\"}");
        Robolectric.buildService(MQCrashService.class).create();
        synchronized (nativeLines) {
            // Cleared before the activity is built, so lines left by a previous test cannot
            // satisfy waitForNative.
            nativeLines.clear();
        }
        // Runs before the activity is built, so its creation finds the static state of a first
        // launch.
        freshProcess();
        ActivityController<MQActivity> controller = Robolectric.buildActivity(MQActivity.class).setup();
        MQActivity activity = controller.get();
        // a later start in the same install finds the permissions granted and asks nothing
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // Request code 199 and an array of zeros, which is PERMISSION_GRANTED for each
            // requested permission.
            activity.onRequestPermissionsResult(199, request.requestedPermissions, new int[request.requestedPermissions.length]);
        }
        // One idle lets posted start-up work run before the controller is returned.
        idle();
        return controller;
    }

    /**
     * Drops the game host's Entity with its login state, the channel api with its cached login, the
     * Mid's own api, its init flag, cached state and request senders (which keep the config they
     * were first sent with) that a previous test left, as a new process would.
     */
    private static void freshProcess() {
        try {
            Field base = IBase.class.getDeclaredField("mBase");
            base.setAccessible(true);
            // Static fields, so the target object is null.
            base.set(null, null);
            for (String name : new String[]{"api", "midApi"}) {
                Field api = MidApi.class.getDeclaredField(name);
                api.setAccessible(true);
                api.set(null, null);
            }
            Field isInit = MidApi.class.getDeclaredField("isInit");
            isInit.setAccessible(true);
            isInit.setBoolean(null, false);
            Field cache = MidCache.class.getDeclaredField("cache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            Field senders = RequestFactory.class.getDeclaredField("instances");
            senders.setAccessible(true);
            ((Map<?, ?>) senders.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of leaving old state in place.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets 100 ms of the main thread's time pass.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Runs the main looper until the condition holds, for up to ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, while each round also advances the looper clock by 100
        // ms. The condition is checked after an idle, so it always gets at least one round, and
        // the 20 ms sleep gives other threads time to post.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /**
     * Waits for a native line that starts with prefix and returns the first such line.
     */
    public static String waitForNative(String prefix) throws Exception {
        return waitForNative(null, prefix, 1);
    }

    /**
     * Waits for the n-th native line that starts with prefix and returns it. The activity, when
     * given, gets window focus each round: logins and payments wait in MQHandler's cache until then.
     */
    public static String waitForNative(final MQActivity activity, final String prefix, final int n) throws Exception {
        // One-element array so the anonymous Callable can hand its result out.
        final String[] found = new String[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (activity != null) activity.onWindowFocusChanged(true);
                synchronized (nativeLines) {
                    int count = 0;
                    for (String line : nativeLines) {
                        // Matches are counted in print order, so n = 2 returns the second matching
                        // line, e.g. the second NativeLoginEnd after a re-login.
                        if (line.startsWith(prefix) && ++count == n) {
                            found[0] = line;
                            break;
                        }
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /**
     * The texts the activity's window, the latest dialog and the latest toast show.
     */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder();
        // The window's texts come first, then the dialog's after a [dialog] marker, then the
        // toast; tests match substrings of this order.
        texts(activity.getWindow().getDecorView(), sb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("[dialog]");
            texts(dialog.getWindow().getDecorView(), sb);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            sb.append("[toast] ").append(ShadowToast.getTextOfLatestToast());
        }
        return sb.toString();
    }

    /**
     * Depth-first walk that skips invisible views together with their children. A non-blank
     * TextView adds its text, and a leaf view whose class is outside android.* adds its simple
     * class name in brackets, so custom widgets still show up.
     */
    private static void texts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            sb.append(' ').append(((TextView) view).getText());
        } else if (!(view instanceof ViewGroup) && !view.getClass().getName().startsWith("android.")) {
            sb.append(" [").append(view.getClass().getSimpleName()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
