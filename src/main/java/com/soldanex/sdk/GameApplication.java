/*
 * Application entry that only runs MQApplication's onCreate.
 */
package com.soldanex.sdk;

public class GameApplication extends MQApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
