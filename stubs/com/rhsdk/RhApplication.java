/*
 * Stand-in for the RH channel SDK's application (com.rhsdk is not served): the channel needs no
 * set-up of its own here.
 */
package com.rhsdk;

import android.app.Application;

public class RhApplication extends Application {
}
