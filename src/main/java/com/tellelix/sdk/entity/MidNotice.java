/*
 * Notice answer: a showNotice flag as an int and the notice text.
 */
package com.tellelix.sdk.entity;

import com.tellelix.entity.result.MidResult;

public class MidNotice extends MidResult {
    public int showNotice;
    public String noticeStr;
}
