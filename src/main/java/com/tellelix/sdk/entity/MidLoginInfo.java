/*
 * LimitManager reads idAuth, hasIdAuth and age to choose a play-time limit.
 */
package com.tellelix.sdk.entity;

import com.tellelix.entity.result.MidResult;

/**
 * The account server's answer to a login or register. On success msg carries the token to
 * exchange, as a JSON object string.
 */
public class MidLoginInfo extends MidResult {
    public String uid;
    public String userName;
    public String password;
    public String phone;
    public String qq;
    public boolean isNew;
    public int age;
    public int hasIdAuth;
    /**
     * idAuth above 0 with hasIdAuth 0 counts as an unverified player; hasIdAuth 1 with age under
     * 18 counts as a minor.
     */
    public int idAuth;
    public boolean isNewIdAuth;
    public int time;
}
