/*
 * Drives the account screens behind the floating menu. The first test binds a phone, moves the
 * binding to a second number and resets the password with a code sent to that number. The second
 * test opens the notice, service and hide-menu entries. Each test first registers a fresh account,
 * and SMS codes are read back from Game.server.
 */
package com.tellelix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tellelix.common.MidBaseChannelApi;
import com.tellelix.common.MidCache;
import com.tellelix.sdk.entity.MidLoginInfo;
import com.tellelix.sdk.pay.ids.ImageIds;
import com.tellelix.sdk.pay.ids.ViewIds;
import com.soldanex.sdk.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Expects a phone-binding screen on top, with the phone field first and the code field second.
     * It types in the code the server sent to that phone.
     */
    private static void bind(String phone) throws Exception {
        Ui.type(phone);
        Ui.click(ViewIds.bindPhoneCodeId());
        Ui.type(null, Ui.sms(phone));
        Ui.click(ViewIds.bindConfirmId());
        Ui.waitFor("成功");
    }

    @Test
    public void bindChangeAndUnbindThePhoneAndResetThePassword() throws Exception {
        MidBaseChannelApi mid = Ui.start();
        Ui.register(mid, "dave");
        Ui.click(ViewIds.floatMenuId());
        Ui.click(ImageIds.safetyId());
        Ui.click(ImageIds.bindPhoneId());
        bind("13900000001");
        Ui.click(ViewIds.floatMenuId());
        Ui.click(ImageIds.safetyId());
        Ui.waitFor("13900000001");
        // Changing the number first asks for a code sent to the number now bound. Only after the
        // next step does the bind screen for the new number appear.
        Ui.click(ImageIds.changePhoneId());
        Ui.click(ViewIds.changePhoneCodeId());
        Ui.type(null, Ui.sms("13900000001"));
        Ui.click(ViewIds.nextStepId());
        Ui.waitView(ViewIds.bindConfirmId());
        bind("13900000002");
        assertEquals("13900000002", MidCache.getCache("mid_login_info", MidLoginInfo.class).phone);

        // the password is reset after a new start, with nobody logged in
        mid = Ui.start();
        mid.onLogin();
        Ui.click(ImageIds.getUserLoginId());
        Ui.click(ViewIds.forgetPasswordId());
        Ui.type("dave");
        Ui.click(ViewIds.passwordCodeId());
        // The code goes to the new number, so this step only works if the change reached the
        // server.
        Ui.type(null, Ui.sms("13900000002"), "newpw");
        Ui.click(ViewIds.passwordConfirmId());
        Ui.waitFor("密码修改成功");
        // Ui.click reset the toasts, so this counts only the toasts raised by the confirm click,
        // and there must be exactly one.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(Ui.view(ViewIds.floatMenuId()));
        Ui.click(ImageIds.getUserLoginId());
        Ui.click(ViewIds.accountLoginId());
        Ui.waitNative("NativeLoginEnd", 1);
    }

    @Test
    public void accountCenterNoticeServiceAndHidingTheMenu() throws Exception {
        MidBaseChannelApi mid = Ui.start();
        Ui.register(mid, "erin");
        Ui.click(ViewIds.floatMenuId());
        Ui.waitFor("切换账号");
        Ui.click(ViewIds.noticeId());
        Ui.waitFor("暂无公告");
        Game.server.account.notice = "今晚维护";
        Ui.click(ViewIds.noticeId());
        Ui.waitFor("今晚维护");
        Game.server.account.notice = null;
        Ui.click(ViewIds.getCancelId());
        Ui.click(ViewIds.serviceWithoutQqId());
        Ui.waitFor("联系客服");
        Ui.click(ImageIds.hideFloatViewId());
        // The first hide is cancelled and the second is confirmed; only after that must the menu
        // be gone.
        Ui.click(ViewIds.getCancelId());
        Ui.click(ImageIds.hideFloatViewId());
        Ui.click(ViewIds.getConfirmId());
        assertNull(Ui.view(ViewIds.floatMenuId()));
    }
}
