/*
 * Each test boots a fresh game with an empty mqcfg. It then drives MQHelper's Jni* entry points,
 * the channel or the Mid API directly, and checks the native lines the game receives, the
 * channel's state or what the server stored. Login, logout and recharge results pass through
 * MQHandler's cache, which waits for window focus, so those waits pass the activity. Asking for
 * the n-th matching line lets a single test follow several logins in order.
 */
package com.soldanex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.app.AlertDialog;

import com.rhsdk.platform.RhPlatform;
import com.tellelix.MidSdk;
import com.tellelix.api.MidApi;
import com.tellelix.entity.MidPayParams;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The game's calls into MQHelper that go through Entity to the Mid SDK and the RH channel.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    private MQActivity activity;

    @Before
    public void setUp() {
        activity = Game.start("{}").get();
    }

    @Test
    public void loginThenLogout() throws Exception {
        MQHelper.JniLogin();
        String login = Game.waitForNative(activity, "NativeLoginEnd(", 1);
        // The first login carries the channel's platform id and a token starting with 1.
        assertTrue(login, login.contains("\"platformId\":\"zhiqu\"") && login.contains("\"token\":\"1"));
        MQHelper.JniLogout();
        assertEquals("NativeLogoutEnd({\"result\":\"success\",\"message\":\"\"})", Game.waitForNative("NativeLogoutEnd("));

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", "t9");
        // loginEnd turns the map into the JSON payload as is, so the second NativeLoginEnd holds
        // only the token.
        IBase.getInstance().getMQUtils().loginEnd(map);
        assertEquals("NativeLoginEnd({\"token\":\"t9\"})", Game.waitForNative(activity, "NativeLoginEnd(", 2));
    }

    @Test
    public void aLogoutBeforeTheLoginIsReportedOnce() throws Exception {
        MQHelper.JniLogout();
        MQHelper.JniLogin();
        Game.waitForNative(activity, "NativeLoginEnd(", 1);
        String lines = Game.nativeLines.toString();
        // A logout sent before any login still yields exactly one NativeLogoutEnd; indexOf equal
        // to lastIndexOf proves there is a single occurrence.
        assertTrue(lines, lines.contains("NativeLogoutEnd(") && lines.indexOf("NativeLogoutEnd(") == lines.lastIndexOf("NativeLogoutEnd("));
    }

    /**
     * The user id of a NativeLoginEnd line.
     */
    private static String userId(String login) throws Exception {
        // Strips "NativeLoginEnd(" and the closing parenthesis, parses the JSON and keeps the
        // token up to its first colon, e.g. token "u1:abc" gives "u1".
        return new JSONObject(login.substring("NativeLoginEnd(".length(), login.length() - 1)).getString("token").split(":")[0];
    }

    @Test
    public void switchingAccountInTheChannelLogsTheOtherAccountIn() throws Exception {
        MQHelper.JniLogin();
        String first = userId(Game.waitForNative(activity, "NativeLoginEnd(", 1));
        // A channel account switch must log out before logging the other account in, and a later
        // JniLogin must return the switched account, not the first one.
        RhPlatform.getInstance().switchAccount(activity);
        String logout = Game.waitForNative(activity, "NativeLogoutEnd(", 1);
        String login = Game.waitForNative(activity, "NativeLoginEnd(", 2);
        assertTrue(Game.nativeLines.indexOf(logout) < Game.nativeLines.indexOf(login));
        assertFalse(userId(login).equals(first));
        MQHelper.JniLogin();
        assertEquals(userId(login), userId(Game.waitForNative(activity, "NativeLoginEnd(", 3)));
    }

    @Test
    public void realNameAfterTheChannelLoginLeavesPaymentsOpen() throws Exception {
        MQHelper.JniLogin();
        Game.waitForNative(activity, "NativeLoginEnd(", 1);
        // With real name done after the channel login, a price of 6 still passes isRecharge.
        MidSdk.Game.realName();
        MidPayParams params = new MidPayParams();
        params.price = 6;
        assertTrue(MidApi.getMidApi().isRecharge(params));
    }

    @Test
    public void rechargeIsAnsweredOnlyWhenPaid() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        MQHelper.JniRechargeBegin();
        MQHelper.JniRecharge("{\"ProductName\":\"钻石\",\"ProductID\":\"p6\",\"OrderID\":\"g1\",\"Price\":6,"
                + "\"ServerID\":2,\"ServerName\":\"s2\",\"RoleID\":\"r1\",\"UserID\":\"u1\",\"PlayerLevel\":3,"
                + "\"PlayerName\":\"n1\",\"PlayerVipLevel\":1}");
        MQHelper.JniRecharegeEnd();
        final RhPlatform channel = RhPlatform.getInstance();
        Game.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the channel holds a pending order; the game's order id is then
                // expected to start with M1001-.
                return channel.waitingOrderId() != null;
            }
        });
        assertTrue(channel.waitingOrderId(), channel.waitingOrderId().startsWith("M1001-"));
        // Ten focused rounds, about a second of looper time, must produce no NativeRechargeEnd;
        // only confirmPayment lets the success line through.
        for (int i = 0; i < 10; i++) {
            activity.onWindowFocusChanged(true);
            Game.idle();
        }
        assertFalse(Game.nativeLines.toString().contains("NativeRechargeEnd"));
        channel.confirmPayment();
        assertEquals("NativeRechargeEnd({\"result\":\"success\",\"message\":\"\"})", Game.waitForNative(activity, "NativeRechargeEnd(", 1));
    }

    private static void invoke(String method, String role) {
        // Role JSON with fixed user u7, level 12 and RoleTime 1, plus the given role id, so each
        // event's stored record can be told apart by role.
        MQHelper.JniInvoke(method, "{\"UserID\":\"u7\",\"RoleID\":\"" + role + "\",\"PlayerName\":\"n7\",\"PlayerLevel\":\"12\","
                + "\"PlayerVipLevel\":\"2\",\"ServerID\":\"3\",\"ServerName\":\"s3\",\"RoleTime\":\"1\",\"ServerTime\":\"2\"}");
    }

    @Test
    public void roleEventsAreSavedOnTheCenter() throws Exception {
        invoke("EnterGame", "r7");
        invoke("OpenShop", "r8");
        invoke("LevelChanged", "r9");
        Game.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for r7 and r9 only; OpenShop with r8 is expected to store nothing.
                return Game.server.mid.gameInfo("u7", "r7") != null && Game.server.mid.gameInfo("u7", "r9") != null;
            }
        });
        assertEquals("12", Game.server.mid.gameInfo("u7", "r7").get("Lv"));
        assertNull(Game.server.mid.gameInfo("u7", "r8"));
        String entered = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RhSdk")) {
            // Keeps the last RhSdk log line starting with "enterGame: "; RoleTime 1 must reach the
            // channel as roleCreateTime.
            if (item.msg.startsWith("enterGame: ")) entered = item.msg;
        }
        assertTrue(entered, entered.contains("roleCreateTime=1,"));
    }

    @Test
    public void exitGoesThroughTheChannelOrTheExitDialog() throws Exception {
        MQHelper.JniDestroy();
        // JniDestroy reaches NativeDestroy and finishes the activity.
        Game.waitForNative("NativeDestroy(");
        assertTrue(activity.isFinishing());

        // Cleared so the second wait cannot match the first NativeDestroy.
        Game.nativeLines.clear();
        // destroy(false) shows a confirm dialog instead, and only its positive button leads to
        // NativeDestroy.
        IBase.getInstance().getMQUtils().destroy(false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.waitForNative("NativeDestroy(");
    }
}
