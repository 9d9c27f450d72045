/*
 * Base of every result; MidAbstractToMidResult fills ret and msg from an answer's Code and
 * Message.
 */
package com.tellelix.entity.result;

public class MidResult {
    public int ret;
    public String msg;
}
