/*
 * Real-name answer; ret -1 from the default onRealName means nothing is known yet.
 */
package com.tellelix.entity.result;

public class MidRealNameResult extends MidResult {
    public int age;
    public int hasIdAuth;
    public int status;
}
