/*
 * Boots the game in each test and checks the host's own jobs one at a time: reboot, URL and web
 * view, clipboard, error dialog and status overlay, memory, crash reporting, failed HTTP posts,
 * the hidden reset gesture and portrait cropping. Most tests call Game.start, then a MQHelper Jni*
 * method, sometimes feeding Android events through Robolectric shadows such as a battery
 * broadcast, memory info or an activity result. Checks read the native lines Game captures, the
 * text from Game.screen, files under MQUtils.getWritablePath, or the reports held by
 * Game.server.crash. find and findWebView walk the view tree depth-first and return the first
 * match, or null if there is none.
 */
package com.soldanex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The game host's own jobs: what MQHelper's other Jni* calls and the activity's keys and
 * receivers do.
 */
@RunWith(RobolectricTestRunner.class)
public class HostJobsTest {
    private static TextView find(View view, String text) {
        // Exact text match, so padding spaces count; this is how the view whose text is only
        // spaces is found.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void rebootRestartsTheActivity() throws Exception {
        MQActivity activity = Game.start("{}").get();
        MQHelper.JniReboot();
        Game.waitForNative("NativeDestroy(");
        Intent started = shadowOf(activity).getNextStartedService();
        // getNextStartedService consumes each intent, so services started before the reboot
        // service are skipped.
        while (!started.getComponent().getClassName().equals(MQRebootService.class.getName())) {
            started = shadowOf(activity).getNextStartedService();
        }
        // The reboot intent carries the package name in the extra "name".
        assertEquals(activity.getPackageName(), started.getStringExtra("name"));
        final MQRebootService service = Robolectric.buildService(MQRebootService.class, started).create().get();
        // onStartCommand is called by hand with flags 0 and startId 1; the service must then start
        // MQActivity, which the wait checks by class name.
        service.onStartCommand(started, 0, 1);
        Game.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(service).getNextStartedActivity();
                return next != null && next.getComponent() != null
                        && next.getComponent().getClassName().equals(MQActivity.class.getName());
            }
        });
    }

    @Test
    public void urlWebViewAndCopiedWords() throws Exception {
        MQActivity activity = Game.start("{}").get();
        MQHelper.JniOpenUrl("https://game.example/news");
        MQHelper.JniOpenWebView(10, 20, 300, 200, "<p>活动</p>");
        MQHelper.JniCopyWords("礼包码 ABC");
        // One idle lets posted UI work run before the started activity, the clipboard and the web
        // view are checked.
        Game.idle();
        assertEquals(Uri.parse("https://game.example/news"), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals("礼包码 ABC", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("<p>活动</p>", shadowOf(findWebView(activity.getWindow().getDecorView())).getLastLoadData().data);
        MQHelper.JniCloseWebView(0);
        Game.idle();
        // Closing with argument 0 removes the web view from the window.
        assertNull(findWebView(activity.getWindow().getDecorView()));
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void errorDialogAndStatusOverlayFollowMqcfg() throws Exception {
        final MQActivity activity = Game.start("{\"ShowError\":\"1\",\"StatusInfo\":\"1\"}").get();
        // Level 57 of scale 100 and a temperature of 312 in tenths of a degree should show as 57%
        // and 31.2℃ in the overlay that StatusInfo turns on.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57)
                .putExtra("scale", 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
        Game.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Game.screen(activity).contains("电量: 57%  温度: 31.2℃ 总内存: ");
            }
        });
        // With ShowError on, the error text shows in a dialog after one idle.
        MQHelper.JniSendError("lua: attempt to index nil");
        Game.idle();
        assertTrue(Game.screen(activity).contains("[dialog] 内部错误 lua: attempt to index nil"));
    }

    @Test
    public void lowMemoryReachesTheGame() throws Exception {
        MQActivity activity = Game.start("{}").get();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.lowMemory = true;
        // lowMemory true alone makes JniIsLowMemory true; with it false, 4 GiB available (4L <<
        // 30) against a 256 MiB threshold (256L << 20) makes it false.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        assertTrue(MQHelper.JniIsLowMemory());
        info.lowMemory = false;
        info.availMem = 4L << 30;
        info.threshold = 256L << 20;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        assertFalse(MQHelper.JniIsLowMemory());
        // The activity's onLowMemory is passed on to the game as a native line.
        activity.onLowMemory();
        Game.waitForNative("NativeOnLowMemory(");
    }

    @Test
    public void crashesAreKeptAndReported() throws Exception {
        MQActivity activity = Game.start("{}").get();
        // A native crash writes memory.dump under the writable path and kills the process, which
        // ShadowProcess records.
        MQHelper.JniCrash("SIGSEGV");
        assertTrue(new File(MQUtils.getWritablePath(activity), "memory.dump").exists());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // A Java uncaught exception is written to the MQ log file with its class and message.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("java boom"));
        assertTrue(MQUtils.readFile(MQUtils.getMQLogFile(activity)).contains("java.lang.IllegalStateException: java boom"));

        MQUtils.postError2(activity, "native crash");
        // The stamp is taken both before the step call and again in the check, so a change of hour
        // during the test still matches one of them.
        String before = stamp();
        MQHelper.JniStepInfo(7, 3, "patch applied");
        // Exactly two reports are expected: the posted error at /api/report.ashx and the step at
        // /api/stepnew.ashx.
        Game.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Game.server.crash.reports().size() == 2;
            }
        });
        String all = Game.server.crash.reports().toString();
        assertTrue(all, all.contains("/api/report.ashx") && all.contains("native crash"));
        for (Map<String, String> report : Game.server.crash.reports()) {
            if (!report.get("path").equals("/api/stepnew.ashx")) continue;
            JSONObject step = new JSONObject(report.get("Log"));
            assertEquals("7", step.getString("Step"));
            assertEquals("3", step.getString("SubStep"));
            assertEquals("zhiqu", step.getString("Channel"));
            String ext = step.getString("ExtInfo");
            assertTrue(ext, ext.startsWith("patch applied " + before) || ext.startsWith("patch applied " + stamp()));
        }
    }

    @Test
    public void aPostThatCannotConnectIsToldItFailed() throws Exception {
        Game.start("{}");
        // Binds a free port, then closes it, leaving a port where nothing listens, so the
        // connection is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        final String[] failure = new String[1];
        MQHttp.post("http://127.0.0.1:" + closed.getLocalPort() + "/api/report.ashx", new HashMap<String, Object>(), new MQHttp.WKHttpCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long cur, long max) {
            }

            @Override
            public void onSuccess(byte[] data) {
            }

            @Override
            public void OnFailure(String responseCode) {
                failure[0] = responseCode;
            }

            @Override
            public void onFinish() {
            }
        });
        // Only OnFailure records anything; the test passes once any failure code arrives within
        // ten seconds.
        Game.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failure[0] != null;
            }
        });
    }

    /**
     * The date and hour as a step report writes them: year:month:day hour:
     */
    private static String stamp() {
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, hence the +1, e.g. March gives 3; there is no zero padding,
        // so nine o'clock gives "9:".
        return now.get(Calendar.YEAR) + ":" + (now.get(Calendar.MONTH) + 1) + ":" + now.get(Calendar.DAY_OF_MONTH)
                + " " + now.get(Calendar.HOUR_OF_DAY) + ":";
    }

    @Test
    public void longPressThenVolumeDownOffersTheFactoryReset() throws Exception {
        MQActivity activity = Game.start("{}").get();
        // The trigger is a TextView whose text is seven spaces; a long press shows a toast with
        // the platform, after which volume down opens the reset dialog.
        TextView hidden = find(activity.getWindow().getDecorView(), "       ");
        hidden.performLongClick();
        Game.idle();
        assertTrue(Game.screen(activity).contains("[toast] p: zhiqu"));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Game.screen(activity).contains("删除更新资源"));
        File marker = new File(MQUtils.getWritablePath(activity), "Download/marker");
        // The marker under Download shows that the negative button deletes files there before the
        // game is destroyed.
        MQUtils.writeFile(marker.getPath(), "x");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Game.waitForNative("NativeDestroy(");
        assertFalse(marker.exists());
    }

    @Test
    public void cropPortraitAnswersTheGame() throws Exception {
        MQActivity activity = Game.start("{}").get();
        File photo = new File(activity.getCacheDir(), "photo.png");
        // A 200x100 red PNG stands as the picked photo; a crop to the requested 64x64 changes both
        // sides.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        File head = new File(activity.getFilesDir(), "head.png");
        String params = "{\"source\":0,\"path\":\"" + head + "\",\"shape\":1,\"width\":64,\"height\":64,\"quality\":90}";

        // source 0 makes the game start ACTION_PICK, and source 1 makes it start
        // ACTION_IMAGE_CAPTURE.
        MQHelper.JniInvoke("CropPortrait", params);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(Game.waitForNative("NativeInvokeEnd(CropPortrait").contains("\"result\":\"success\""));
        Bitmap cropped = BitmapFactory.decodeFile(head.getPath());
        assertEquals(64, cropped.getWidth());
        assertEquals(64, cropped.getHeight());

        Game.nativeLines.clear();
        MQHelper.JniInvoke("CropPortrait", params.replace("\"source\":0", "\"source\":1"));
        pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.intent.getAction());
        // A cancelled capture with no data must answer the game with result error.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(Game.waitForNative("NativeInvokeEnd(CropPortrait").contains("\"result\":\"error\""));
    }
}
