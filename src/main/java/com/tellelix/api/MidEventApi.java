/*
 * One instance is created lazily by MidApi.getEventApi and initialised from MidLifecycleApi.init,
 * which is where the delegate gets loaded. Until then, and whenever the class is absent, the
 * charge, pause, resume and register calls do nothing, because they reach only the delegate. event
 * is the only method that also reaches the server and the channel api.
 */
package com.tellelix.api;

import android.content.Context;

import com.tellelix.common.IMidEventApi;
import com.tellelix.common.MidCache;
import com.tellelix.entity.MidEventParams;
import com.tellelix.entity.result.MidResult;
import com.tellelix.log.MidLog;
import com.tellelix.request.IMidRequestHandler;

/**
 * Sends every event to the server, the channel api and an optional com.tellelix.MidEventExApi delegate.
 * Delegate calls are skipped when that class is absent.
 */
public final class MidEventApi extends MidApi implements IMidEventApi {
    /**
     * Replies to the user-info save are only logged.
     */
    private final IMidRequestHandler<MidResult> saveInfoHandler
            = new IMidRequestHandler<MidResult>() {
        @Override
        public void OnSuccess(MidResult result) {
            MidLog.d("saveUserGameInfo result:" + result.ret + "," + result.msg);
        }

        @Override
        public void OnFail(Exception e) {
            MidLog.d("saveUserGameInfo http error:" + e.toString());
        }
    };

    private IMidEventApi delegate;

    private IMidEventApi loadExApi() {
        try {
            return (IMidEventApi) Class.forName("com.tellelix.MidEventExApi").newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            MidLog.d("Didn't find class \"com.tellelix.MidEventExApi\"");
        }
        return null;
    }

    @Override
    public void charegeEnd(String orderNo) {
        if (delegate != null) {
            delegate.charegeEnd(orderNo);
        }
    }

    @Override
    public void chargeBeg(String typeB, String typeC, double d, double f) {
        if (delegate != null) {
            delegate.chargeBeg(typeB, typeC, d, f);
        }
    }

    @Override
    public void event(MidEventParams params) {
        // Params of type 1 are kept in the cache under "mid_event_info" before they are sent.
        if (params.type == 1) MidCache.setCache("mid_event_info", params);
        // The server fields go in this fixed order: user, role id, server id, server name, role
        // name, role level, VIP level.
        getFactory().getRequest("MidSaveUserGameInfo")
                .send(new Object[]{params.userId, params.roleId, params.serverId,
                                params.serverName, params.roleName,
                                params.roleLevel, params.roleVipLevel},
                        MidResult.class, saveInfoHandler);
        // getApi() is called without a null check, so a channel api must be resolved before events
        // are sent.
        getApi().onEvent(params);
        if (delegate != null) {
            delegate.event(params);
        }
    }

    @Override
    public void init(Context context) {
        // Replaces any earlier delegate; it stays null when loading fails, which turns off every
        // delegate call.
        delegate = loadExApi();
        if (delegate != null) delegate.init(context);
    }

    @Override
    public void onPause() {
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    public void onResume() {
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public void register(String uid, boolean success) {
        if (delegate != null) {
            delegate.register(uid, success);
        }
    }
}
