/*
 * Chained setters for a pay screen; each one returns the panel so calls can follow one another.
 */
package com.tellelix.sdk.pay;

/**
 * A pay screen: the product and price, and the channels offered (bit 5 Alipay, bit 6 WeChat Pay).
 */
public interface PayPanel {
    PayPanel setChannelFlags(int channelFlags);

    PayPanel setProduct(String product, double price);
}
