/*
 * Adds the login token, new-account flag, age and real-name status to ret and msg.
 */
package com.tellelix.entity.result;

public class MidLoginResult extends MidResult {
    public String token;
    public boolean isNew;
    public int age;
    public int hasIdAuth;
}
