/*
 * Exercises the Mid SDK against the test server (Game.server): its three HTTP helpers, a request
 * made with no cached config, step reports, and a frozen account that is logged out once its alert
 * is confirmed. Each test starts the game first. Asynchronous results are written into small
 * arrays by callbacks and polled with Game.waitFor.
 */
package com.tellelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.soldanex.sdk.Game;
import com.soldanex.sdk.MQActivity;
import com.soldanex.sdk.MQHelper;
import com.tellelix.api.MidHttpApi;
import com.tellelix.common.MidCache;
import com.tellelix.entity.result.MidResult;
import com.tellelix.request.IMidRequestHandler;
import com.tellelix.request.impl.MidFreezeAccount;
import com.tellelix.request.ApiEndpoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MidSdkTest {
    @Test
    public void httpApiBringsBackTheServersAnswer() throws Exception {
        Game.start("{}");
        // One slot per request. A slot stays null until its callback, on success or failure,
        // writes into it.
        final String[] answers = new String[3];
        final String url = ApiEndpoint.SAVE_USER_INFO.getUrl();
        // Each round uses its own user, player and level, so each request's effect can be found on
        // the server by itself; for i = 1 that is h1, p1 and level 6.
        for (int i = 0; i < 3; i++) {
            final int index = i;
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("UserId", "h" + i);
            args.put("PlayerId", "p" + i);
            args.put("Lv", 5 + i);
            MidHttpApi.IMidHttpHandler handler = new MidHttpApi.IMidHttpHandler() {
                @Override
                public void OnSuccess(MidHttpApi.MidHttpResponse res) {
                    answers[index] = res.getStatus() + " " + res.getStr();
                }

                @Override
                public void OnFail(Exception e) {
                    answers[index] = e.toString();
                }
            };
            // Only one of these runs per round: GET for 0, form POST for 1 and JSON POST for 2.
            if (i == 0) MidHttpApi.get(url, args, handler);
            if (i == 1) MidHttpApi.post(url, args, handler);
            if (i == 2) MidHttpApi.postJson(url, args, handler);
        }
        Game.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers[0] != null && answers[1] != null && answers[2] != null;
            }
        });
        for (int i = 0; i < 3; i++) {
            assertEquals("200 {\"Code\":0,\"Message\":\"saved\"}", answers[i]);
            // The level went out as an int and must come back from the server's record as its
            // string form, such as "7" for i = 2.
            assertEquals(String.valueOf(5 + i), Game.server.mid.gameInfo("h" + i, "p" + i).get("Lv"));
        }
    }

    @Test
    public void aRequestBeforeTheConfigIsCachedFails() throws Exception {
        Game.start("{}");
        // Removing the cached config makes the request fail. The assertion follows send with no
        // wait, so OnFail must already have run, with a NullPointerException, before send returns.
        MidCache.setCache("mid_config_info", null);
        final Exception[] failure = new Exception[1];
        new MidFreezeAccount().send(new Object[]{"u1"}, MidResult.class, new IMidRequestHandler<MidResult>() {
            @Override
            public void OnSuccess(MidResult result) {
            }

            @Override
            public void OnFail(Exception e) {
                failure[0] = e;
            }
        });
        assertTrue(failure[0] instanceof NullPointerException);
    }

    @Test
    public void stepsReachTheCloud() throws Exception {
        Game.start("{}");
        MidSdk.Game.step(7);
        Game.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Game.server.mid.steps().contains("7");
            }
        });
    }

    @Test
    public void aFrozenAccountIsLoggedOutAfterItsAlert() throws Exception {
        final MQActivity activity = Game.start("{}").get();
        MQHelper.JniLogin();
        String login = Game.waitForNative(activity, "NativeLoginEnd(", 1);
        // Takes the text between the nine characters of "token":" and the last double quote in the
        // call, so the token must be the last quoted value.
        String token = login.substring(login.indexOf("\"token\":\"") + 9, login.lastIndexOf('"'));
        Game.server.mid.freeze(token);
        // Advances the main looper's clock by a minute and runs the tasks posted within that span,
        // so the freeze can be noticed before the test waits for the alert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Game.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Game.screen(activity).contains("您的账号异常");
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.waitForNative("NativeLogoutEnd(");
    }
}
