/*
 * Starts the game with an empty JSON config and checks what start-up must leave behind: a
 * 36-character id file, the crash service as the first service started, landscape orientation,
 * config items and a platform id handed to native code, a new registration on Game.server with the
 * Mid SDK initialised, and the log file.
 */
package com.soldanex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Environment;

import com.tellelix.api.MidApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsAndInitsTheMidSdk() throws Exception {
        // The count is taken before start, so the wait below only passes once start-up adds a
        // registration of its own.
        final int registered = StandInServer.start().mid.registrations().size();
        MQActivity activity = Game.start("{}").get();
        assertEquals(36, MQUtils.readFile(Environment.getExternalStorageDirectory() + "/.mquid2").length());
        assertEquals(MQCrashService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        String items = Game.waitForNative("NativeSetConfigItems(");
        // The items arrive in one native call. Each checked pair is matched with its trailing bar,
        // so a longer value such as Version=1.0.01 would not pass.
        assertTrue(items, items.contains("PartnerID=zhiqu|") && items.contains("Version=1.0.0|"));
        Game.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Game.server.mid.registrations().size() > registered;
            }
        });
        assertTrue(MidApi.isIsInit());
        assertEquals("NativeSetPlatformID(zhiqu)", Game.waitForNative("NativeSetPlatformID("));
        assertTrue(new File(MQUtils.getMQLogFile(activity)).exists());
    }
}
