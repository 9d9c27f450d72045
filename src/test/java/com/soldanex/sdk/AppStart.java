/*
 * Runs the whole start path once and prints each step. It boots the app with the mqcfg JSON from
 * the system property mqcfg (default "{}"), waits until MidApi reports init and the server holds a
 * registration, shows the screen, then logs in. It waits for the first NativeLoginEnd line,
 * passing the activity so it gets window focus, and shows the screen again.
 */
package com.soldanex.sdk;

import com.tellelix.api.MidApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The README's start: boots the game as a phone would and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("== starting GameApplication and MQActivity; each [native] line is a call the game received");
        MQActivity activity = Game.start(System.getProperty("mqcfg", "{}")).get();
        Game.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MidApi.isIsInit() && !Game.server.mid.registrations().isEmpty();
            }
        });
        System.out.println("== Mid SDK init: ret 0, device registered with the cloud stand-in at " + Game.server.baseUrl());
        System.out.println("== screen:" + Game.screen(activity));
        System.out.println("== the game logs in (MQHelper.JniLogin); the result reaches it when its window has focus again");
        MQHelper.JniLogin();
        Game.waitForNative(activity, "NativeLoginEnd(", 1);
        System.out.println("== screen:" + Game.screen(activity));
    }
}
