/*
 * Sends progress steps and the activation request ("MidHotCloudRegister") to the server.
 * scheduleActivation is called from MidApi's init callback. It registers at once when the cached
 * config has isIdfa set; otherwise it starts a 1000 ms timer whose ticks wait for isIdfa. Replies
 * to steps and to activation are only logged or dropped.
 */
package com.tellelix.api;

import com.tellelix.common.CountdownTimer;
import com.tellelix.common.MidCache;
import com.tellelix.entity.MidConfig;
import com.tellelix.entity.result.MidResult;
import com.tellelix.log.MidLog;
import com.tellelix.request.IMidRequestHandler;

public final class MidCloudApi extends MidApi {
    private static final IMidRequestHandler<MidResult> stepHandler = new IMidRequestHandler<MidResult>() {
        @Override
        public void OnSuccess(MidResult t) {
            // do nothing
        }

        @Override
        public void OnFail(Exception e) {
            // do nothing
        }
    };

    private static final CountdownTimer.TimerListener timerListener = new CountdownTimer.TimerListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onTick(long time) {
            // The tick is counted before the config check, so ticks with no cached config still
            // use up the wait. The fifth tick (tickCount 5) registers even if isIdfa is still
            // false; an earlier tick registers as soon as isIdfa is true.
            tickCount++;

            MidConfig config = (MidConfig) MidCache.getCache("mid_config_info");
            if (config == null) return;
            if (config.isIdfa || tickCount >= 5) {
                // Cancelled before registering so that later ticks stop sending.
                if (timer != null) {
                    timer.cancel();
                }
                registerHotCloud();
            }
        }

        @Override
        public void onFinish() {

        }
    };

    private static final IMidRequestHandler<MidResult> activationHandler
            = new IMidRequestHandler<MidResult>() {
        @Override
        public void OnSuccess(MidResult t) {
            MidLog.d("activation result:" + t.ret + "," + t.msg);
        }

        @Override
        public void OnFail(Exception e) {
            e.printStackTrace();
            MidLog.d("activation http error:" + e.toString());
        }
    };

    public static void reportStep(int step) {
        // stepHandler ignores both success and failure, so steps are sent without any follow-up.
        getFactory().getRequest("MidSdkCloudStep").send(new Object[]{step}, MidResult.class, stepHandler);
    }

    private static void registerHotCloud() {
        getFactory().getRequest("MidHotCloudRegister").send(null, MidResult.class, activationHandler);
    }

    static void scheduleActivation() {
        MidConfig config = (MidConfig) MidCache.getCache("mid_config_info");
        if (config == null) return;
        if (config.isIdfa) {
            registerHotCloud();
        } else {
            timer = new CountdownTimer(1000L, timerListener);
            timer.start();
        }
    }

    public static void cleanup() {
        if (timer != null) timer.cancel();
    }

    private static CountdownTimer timer;
    private static int tickCount;
}
