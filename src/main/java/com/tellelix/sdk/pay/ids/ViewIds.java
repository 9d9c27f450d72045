/*
 * Fixed ids set with setId on buttons, links, the title back icon and the floating menu. The
 * shared click listener tells controls apart by comparing a clicked view's id with these. The
 * values run without gaps from 0x2001 to 0x201A, and ImageIds keeps the 0x1001 block, so a new id
 * should continue at 0x201B to stay unique. Several screens can reuse one id for the same action;
 * for example, every title row built by BaseView.addTitle carries titleBackId.
 */
package com.tellelix.sdk.pay.ids;

/**
 * Ids of the buttons and rows the agent routes clicks by; distinct from each other and from ImageIds.
 */
public final class ViewIds {
    public static int titleBackId() {
        return 0x2001;
    }

    public static int getConfirmId() {
        return 0x2002;
    }

    public static int getCancelId() {
        return 0x2003;
    }

    public static int getCloseId() {
        return 0x2004;
    }

    public static int serviceWithoutQqId() {
        return 0x2005;
    }

    public static int noticeId() {
        return 0x2006;
    }

    public static int moreId() {
        return 0x2007;
    }

    public static int nextStepId() {
        return 0x2008;
    }

    public static int changePhoneCodeId() {
        return 0x2009;
    }

    public static int bindConfirmId() {
        return 0x200A;
    }

    public static int bindPhoneCodeId() {
        return 0x200B;
    }

    public static int getAlipayId() {
        return 0x200C;
    }

    public static int getWechatPayId() {
        return 0x200D;
    }

    public static int accountLoginId() {
        return 0x200E;
    }

    public static int registerId() {
        return 0x200F;
    }

    public static int registerConfirmId() {
        return 0x2010;
    }

    public static int upgradeId() {
        return 0x2011;
    }

    public static int upgradeConfirmId() {
        return 0x2012;
    }

    /**
     * PhoneLoginView's get-code button uses this id and PasswordView's uses passwordCodeId, so the
     * listener can tell which screen asked for a code.
     */
    public static int phoneCodeId() {
        return 0x2013;
    }

    public static int phoneLoginId() {
        return 0x2014;
    }

    public static int forgetPasswordId() {
        return 0x2015;
    }

    public static int passwordCodeId() {
        return 0x2016;
    }

    public static int passwordConfirmId() {
        return 0x2017;
    }

    public static int realNameConfirmId() {
        return 0x2018;
    }

    public static int limitExitId() {
        return 0x2019;
    }

    public static int floatMenuId() {
        return 0x201A;
    }
}
