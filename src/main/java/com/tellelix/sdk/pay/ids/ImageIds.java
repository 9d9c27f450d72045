/*
 * Fixed ids that image buttons receive through setId, so a click listener can compare view.getId()
 * with these methods. The values run from 0x1001 to 0x100C. A new one should continue at 0x100D
 * and stay below the 0x2001 block that ViewIds uses, so the two sets never overlap.
 */
package com.tellelix.sdk.pay.ids;

/**
 * Ids of the image buttons; distinct from each other and from ViewIds.
 */
public final class ImageIds {
    public static int getVisitorLoginId() {
        return 0x1001;
    }

    public static int getNumberLoginId() {
        return 0x1002;
    }

    public static int getUserLoginId() {
        return 0x1003;
    }

    public static int bindPhoneId() {
        return 0x1004;
    }

    public static int changePhoneId() {
        return 0x1005;
    }

    public static int changePasswordId() {
        return 0x1006;
    }

    public static int bindEmailId() {
        return 0x1007;
    }

    public static int customerServiceId() {
        return 0x1008;
    }

    public static int safetyId() {
        return 0x1009;
    }

    public static int realNameId() {
        return 0x100A;
    }

    public static int hideFloatViewId() {
        return 0x100B;
    }

    public static int getPayChannelId() {
        return 0x100C;
    }
}
