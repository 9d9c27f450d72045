/*
 * Drives AntiAddictionSdk end to end under Robolectric against a StandInServer, covering the login
 * check by identity, pay checks, real-name entry and the online-time limit. Each test calls init
 * or an SDK method with the shared Answer callback. It then pumps the main looper through await or
 * dialog until an answer arrives or a dialog shows, and presses dialog buttons by resource id.
 * Answers are kept as "code message" strings in the answer field, and await clears that field
 * after reading it, so each await sees only the next answer. The tests reach the SDK through
 * AntiAddictionSdk.getInstance(), so init must run first.
 */
package com.dorrevik.antiaddiction;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorrevik.antiaddiction.util.Resource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import standin.AntiAddictionServer;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AntiAddictionSdkTest {
    /**
     * Expected tip for minors; it is checked both as dialog content and as the message of the 203
     * answer.
     */
    private static final String MINOR_TIP = "未成年人每日游戏时长不超过60分钟";
    private StandInServer server;
    private Activity activity;
    /**
     * Last answer as "code msg", or null if none has arrived yet; volatile so a write made on any
     * thread is seen by the polling loop in await.
     */
    private volatile String answer;
    private final Answer callback = new Answer();

    /**
     * One object serves all three callback interfaces, so every SDK call reports through the same
     * answer field.
     */
    private class Answer implements CheckLoginCallback, CheckPayCallback, CommitCallback {
        @Override
        public void callback(int code, String msg) {
            answer = code + " " + msg;
        }
    }

    @Before
    public void setUp() {
        // Started before each test. Each test also uses its own uids (minor1, minor2, ...), so
        // per-uid server state from one test does not bear on another.
        server = StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void init(String uid, int age) {
        // A negative age passes no real-name info, which makes a tourist; otherwise an ID number
        // built for that age is passed, e.g. init("minor1", 12) passes an ID for a 12-year-old.
        RealNameInfo info = age < 0 ? null : new RealNameInfo("张三", AntiAddictionServer.idNumber(age));
        AntiAddictionSdk.init(activity, "b1", "a1", "", "rh", uid, "1", info, callback);
    }

    /**
     * Runs every ready main-looper task, then parks the test thread for 10 ms (10000000 ns) so
     * work on other threads can post back.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
        LockSupport.parkNanos(10000000L);
    }

    /**
     * Polls up to 500 rounds of at least 10 ms each and returns null if nothing came; clearing
     * answer makes the next await wait for a new answer instead of returning the old one.
     */
    private String await() {
        for (int i = 0; i < 500 && answer == null; i++) {
            idle();
        }
        String value = answer;
        answer = null;
        return value;
    }

    /**
     * Waits up to 500 idle rounds for the latest dialog to be showing; an earlier dialog that was
     * dismissed does not count because isShowing is false.
     */
    private static Dialog dialog() {
        for (int i = 0; i < 500; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            idle();
        }
        throw new AssertionError("no dialog");
    }

    private static TextView view(Dialog dialog, int id) {
        return (TextView) dialog.findViewById(id);
    }

    private static void click(Dialog dialog, int id) {
        // Throws NullPointerException if the dialog has no view with that id.
        dialog.findViewById(id).performClick();
    }

    /**
     * Fills the shown real-name dialog with a fixed name and the given ID number, then confirms
     * it.
     */
    private void realName(String idNumber) {
        Dialog dialog = dialog();
        view(dialog, Resource.id.daa_name_ed).setText("王五");
        view(dialog, Resource.id.daa_id_number_ed).setText(idNumber);
        click(dialog, Resource.id.daa_tips_positive);
    }

    @Test
    public void initShowsEachIdentityItsDialog() {
        init("adult1", 30);
        assertEquals("200 success", await());
        // An adult gets its answer with no dialog shown.
        assertNull(ShadowDialog.getLatestDialog());

        init("minor1", 12);
        Dialog dialog = dialog();
        assertEquals("今日剩余游戏时长：60分钟", view(dialog, Resource.id.daa_tips_remark).getText().toString());
        assertEquals(MINOR_TIP, view(dialog, Resource.id.daa_tips_content).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(Resource.id.daa_tips_negative).getVisibility());
        // A minor's answer is held until the tip dialog's positive button is pressed.
        assertNull(answer);
        click(dialog, Resource.id.daa_tips_positive);
        assertEquals("200 success", await());

        init("tourist1", -1);
        dialog = dialog();
        assertEquals("剩余体验时长：60分钟", view(dialog, Resource.id.daa_tips_remark).getText().toString());
        // Unlike the minor's dialog, the tourist's keeps a negative button that leads to real-name
        // entry.
        assertEquals("前往实名", view(dialog, Resource.id.daa_tips_negative).getText().toString());
        click(dialog, Resource.id.daa_tips_positive);
        assertEquals("200 success", await());
    }

    @Test
    public void checkPayFollowsIdentityAndReportedCharges() {
        init("minor2", 12);
        click(dialog(), Resource.id.daa_tips_positive);
        await();
        AntiAddictionSdk sdk = AntiAddictionSdk.getInstance();
        // 30 is within this minor's single-payment limit, so it passes. After 180 is reported,
        // another 30 would bring the monthly total to 210, over 200, so the third call answers 301
        // once its dialog is confirmed.
        sdk.checkPay(activity, 30f, callback);
        assertEquals("200 success", await());
        sdk.reportPay(activity, 180f, callback);
        assertEquals("200 success", await());
        sdk.checkPay(activity, 30f, callback);
        click(dialog(), Resource.id.daa_tips_positive);
        assertEquals("301 未满16周岁的用户单次充值不超过50元，每月累计不超过200元", await());

        init("tourist2", -1);
        click(dialog(), Resource.id.daa_tips_positive);
        await();
        // A tourist's pay check opens the real-name dialog; entering an adult ID there lets the
        // pending check answer 200.
        AntiAddictionSdk.getInstance().checkPay(activity, 6f, callback);
        realName(AntiAddictionServer.idNumber(30));
        assertEquals("200 success", await());
    }

    @Test
    public void realNameIsCheckedAndChangesTheRules() {
        init("tourist3", -1);
        click(dialog(), Resource.id.daa_tips_negative);
        // This ID number is rejected by the server's check and answered 201.
        realName("110101201401011230");
        assertEquals("201 实名信息验证失败", await());

        AntiAddictionSdk sdk = AntiAddictionSdk.getInstance();
        // A truncated ID answers 401, while a full ID for a 12-year-old is accepted.
        sdk.commitRealName(activity, new RealNameInfo("王五", "110101"), callback);
        assertEquals("401 实名信息无效", await());
        sdk.commitRealName(activity, new RealNameInfo("王五", AntiAddictionServer.idNumber(12)), callback);
        assertEquals("200 success", await());
        sdk.cpCommitRealName(activity, new RealNameInfo("王五", AntiAddictionServer.idNumber(30)), callback);
        // cpCommitRealName answers 200 with an empty message, unlike commitRealName.
        assertEquals("200 ", await());
        sdk.checkPay(activity, 1000f, callback);
        // answer is read without await, so after the adult ID a 1000 payment must be answered
        // synchronously, with no dialog.
        assertEquals("200 success", answer);
    }

    @Test
    public void onlineMinutesReachTheLimitThenLogout() {
        init("minor4", 12);
        click(dialog(), Resource.id.daa_tips_positive);
        await();
        // 59 saved minutes plus one minute of looper time reaches the 60-minute limit and shows
        // the tip.
        StatUtil.saveOnlineTime(activity, 59);
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        Dialog dialog = dialog();
        assertEquals(MINOR_TIP, view(dialog, Resource.id.daa_tips_content).getText().toString());
        click(dialog, Resource.id.daa_tips_positive);
        assertEquals("203 " + MINOR_TIP, await());
        // Once the limit is hit, the minutes stored in the daa_online preferences are reset to 0.
        assertEquals(0, activity.getSharedPreferences("daa_online", Context.MODE_PRIVATE).getInt("minutes", -1));

        AntiAddictionSdk.getInstance().logout();
        AntiAddictionSdk.getInstance().checkPay(activity, 6f, callback);
        // After logout the SDK answers 199 synchronously, and the server drops the uid from its
        // online set after some idle rounds.
        assertEquals("199 sdk未初始化、已注销或数据异常", answer);
        for (int i = 0; i < 500 && server.antiAddiction.online().contains("minor4"); i++) {
            idle();
        }
        assertFalse(server.antiAddiction.online().contains("minor4"));
    }
}
