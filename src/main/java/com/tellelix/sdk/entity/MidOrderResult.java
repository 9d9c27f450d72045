/*
 * Not the entity.result class of the same name, which a channel's onPay receives.
 */
package com.tellelix.sdk.entity;

import com.tellelix.entity.result.MidResult;

/**
 * The account server's order: its id, the price in cents and the pay channels it offers.
 */
public class MidOrderResult extends MidResult {
    public String oid;
    public int price;
    public int type;
}
