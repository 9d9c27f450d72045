package com.soldanex.sdk;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsAndInitsTheMidSdk() throws Exception {
        MQActivity activity = Game.start("{}").get();
        String items = Game.waitForNative("NativeSetConfigItems(");
        assertTrue(items, items.contains("PartnerID=zhiqu|"));
        Game.waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Game.server.mid.registrations().isEmpty();
            }
        });
        assertTrue(IBase.getInstance().getMQUtils().getSdkInited());
        System.out.println("screen:" + Game.screen(activity));
    }
}
