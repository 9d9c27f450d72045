/*
 * Callback interface that receives a result code and message after a commit.
 */
package com.dorrevik.antiaddiction;

public interface CommitCallback {
    void callback(int code, String msg);
}
