/*
 * A channel's onPay receives this, with the Mid order id, SDK user id, discount and extra data
 * beside the game's request.
 */
package com.tellelix.entity.result;

import com.tellelix.entity.MidPayParams;

/**
 * The Mid order made for a payment, with the game's pay parameters it was made for.
 */
public class MidOrderResult extends MidResult {
    public int type;
    public float discount;
    public String orderId;
    public String sdkUserId;
    public String userGameInfo;
    public String extraData;
    public MidPayParams payParams;
}
