/*
 * Walks the login screens: guest, registration, saved-account and phone logins; what real-name and
 * logout requests show before any login; and a login held back until a valid id is entered.
 * NativeLoginEnd calls are counted over the whole test, so each later login waits for the next
 * count, from 1 up to 4.
 */
package com.tellelix.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.soldanex.sdk.Game;
import com.tellelix.common.MidBaseChannelApi;
import com.tellelix.common.ResultCallback;
import com.tellelix.entity.result.MidLoginResult;
import com.tellelix.sdk.pay.ids.ImageIds;
import com.tellelix.sdk.pay.ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.AntiAddictionServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void guestAccountAndPhoneLoginAndRegister() throws Exception {
        MidBaseChannelApi mid = Ui.start();
        mid.onLogin();
        Ui.click(ImageIds.getVisitorLoginId());
        Ui.waitNative("NativeLoginEnd", 1);

        mid.onLogin();
        Ui.click(ImageIds.getUserLoginId());
        Ui.click(ViewIds.registerId());
        Ui.type("alice", "pass1", "pass2");
        Ui.click(ViewIds.registerConfirmId());
        Ui.waitFor("两次密码输入不一致");
        // The nulls leave the name and first password as typed and replace only the mismatched
        // second password.
        Ui.type(null, null, "pass1");
        Ui.click(ViewIds.registerConfirmId());
        Ui.waitNative("NativeLoginEnd", 2);

        // the saved account is filled in
        mid.onLogin();
        Ui.click(ImageIds.getUserLoginId());
        // The null keeps the account name the screen filled in, and a wrong password goes into the
        // second field.
        Ui.type(null, "wrong");
        Ui.click(ViewIds.accountLoginId());
        Ui.waitFor("账号或密码错误");
        Ui.type(null, "pass1");
        Ui.click(ViewIds.accountLoginId());
        Ui.waitNative("NativeLoginEnd", 3);

        mid.onLogin();
        Ui.click(ImageIds.getNumberLoginId());
        Ui.type("13800000001");
        Ui.click(ViewIds.phoneCodeId());
        Ui.type(null, Ui.sms("13800000001"), "pw13");
        Ui.click(ViewIds.phoneLoginId());
        Ui.waitNative("NativeLoginEnd", 4);
    }

    @Test
    public void realNameAndLogoutBeforeAnyLoginShowTheLogin() throws Exception {
        MidBaseChannelApi mid = Ui.start();
        mid.onRealName();
        mid.onLogout();
        Ui.waitView(ImageIds.getVisitorLoginId());
    }

    @Test
    public void aHeldLoginWaitsForAValidId() throws Exception {
        MidBaseChannelApi mid = Ui.start();
        Ui.register(mid, "bob");
        final MidLoginResult login = new MidLoginResult();
        final MidLoginResult[] released = new MidLoginResult[1];
        // For an account with no real name, onToken returns false and keeps the result until the
        // real-name form is passed.
        assertFalse(mid.onToken(login, new ResultCallback<MidLoginResult>() {
            @Override
            public void onResult(MidLoginResult result) {
                released[0] = result;
            }
        }));
        Game.idle();
        ((AlertDialog) Ui.top()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idle();
        Ui.click(ViewIds.realNameConfirmId());
        Ui.waitFor("姓名/身份证不能为空");
        // Keeps the first 17 characters and makes the check character Y, which is not a valid
        // check character, so the id is refused.
        Ui.type("张三", AntiAddictionServer.idNumber(30).substring(0, 17) + "Y");
        Ui.click(ViewIds.realNameConfirmId());
        Ui.waitFor("身份证号无效");
        // While the id is refused, the held login must not be released.
        assertNull(released[0]);
        Ui.type(null, AntiAddictionServer.idNumber(30));
        Ui.click(ViewIds.realNameConfirmId());
        Game.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return released[0] != null;
            }
        });
        // The very object given to onToken is passed on, not a copy.
        assertSame(login, released[0]);
    }
}
