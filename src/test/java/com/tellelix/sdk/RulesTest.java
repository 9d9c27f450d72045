/*
 * Checks the anti-addiction rules: who may pay and how much, how long an unverified guest may play
 * before the alert, and which id numbers the validator accepts.
 */
package com.tellelix.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tellelix.common.MidBaseChannelApi;
import com.tellelix.entity.MidPayParams;
import com.tellelix.sdk.pay.ids.ImageIds;
import com.tellelix.sdk.pay.ids.ViewIds;
import com.tellelix.sdk.util.IdCardValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.AntiAddictionServer;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private static MidPayParams price(float price) {
        MidPayParams params = new MidPayParams();
        params.price = price;
        return params;
    }

    @Test
    public void guestsUnverifiedAndMinorsPayByTheRules() throws Exception {
        MidBaseChannelApi mid = Ui.start();
        mid.onLogin();
        Ui.click(ImageIds.getVisitorLoginId());
        Ui.waitNative("NativeLoginEnd", 1);
        // A guest is refused and shown the message, whose upgrade button is clicked next.
        assertFalse(mid.isRecharge(price(6)));
        Ui.waitFor("游客账号无法充值");
        Ui.click(ViewIds.upgradeId());
        Ui.type("carol", "pw12", "pw12");
        Ui.click(ViewIds.upgradeConfirmId());
        Ui.waitFor("转正成功");
        Ui.click(ViewIds.titleBackId());
        // Upgraded but not verified, the player is still refused, and the real-name form comes up
        // to type into.
        assertFalse(mid.isRecharge(price(6)));
        Ui.type("李四", AntiAddictionServer.idNumber(10));
        Ui.click(ViewIds.realNameConfirmId());
        Ui.waitFor("实名认证成功");
        // With this verified id, 60 yuan is over the limit while 50 is allowed.
        assertFalse(mid.isRecharge(price(60)));
        Ui.waitFor("单次充值上限50元");
        assertTrue(mid.isRecharge(price(50)));
        mid.onLogout();
        // After logout, the order is refused again.
        assertFalse(mid.isRecharge(price(60)));
    }

    @Test
    public void anUnverifiedPlayerMayPlayAnHour() throws Exception {
        MidBaseChannelApi mid = Ui.start();
        mid.onLogin();
        Ui.click(ImageIds.getVisitorLoginId());
        Ui.waitNative("NativeLoginEnd", 1);
        // 59 minutes pass with no dialog; 2 more, 61 in all, bring the anti-addiction alert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        assertNull(Ui.top());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        Ui.waitFor("防沉迷提示");
        Ui.click(ImageIds.realNameId());
        Ui.type("王五", AntiAddictionServer.idNumber(20));
        Ui.click(ViewIds.realNameConfirmId());
        Ui.waitFor("实名认证成功");
        // After verifying, another 61 minutes bring no dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertNull(Ui.top());
    }

    @Test
    public void idNumbersNeedARealPastBirthDateAndTheirCheckDigit() {
        String id = AntiAddictionServer.idNumber(30);
        assertTrue(IdCardValidator.isValid(id));
        // Changing the last character to another digit breaks the check: 0 becomes 1, and anything
        // else becomes 0.
        assertFalse(IdCardValidator.isValid(id.substring(0, 17) + (id.charAt(17) == '0' ? '1' : '0')));
        // A date of February 30 fails even with a correct check digit.
        assertFalse(IdCardValidator.isValid("11010119900230123" + AntiAddictionServer.checkDigit("11010119900230123")));
        assertFalse(IdCardValidator.isValid(AntiAddictionServer.idNumber(-1)));
        // Dropping the first character leaves 17 characters, which fails.
        assertFalse(IdCardValidator.isValid(id.substring(1)));
        // Input in lower case must still pass.
        assertTrue(IdCardValidator.isValid(("11010119900307133" + AntiAddictionServer.checkDigit("11010119900307133")).toLowerCase()));
    }
}
