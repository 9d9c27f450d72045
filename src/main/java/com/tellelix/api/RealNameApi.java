/*
 * realName asks the current channel API to start verification, and the result comes back through
 * realNameHandler once registerHandlers has installed it. Results with ret 0 are cached under a
 * fixed key, which realNameInfo reads back.
 */
package com.tellelix.api;

import com.tellelix.common.MidBaseChannelApi;
import com.tellelix.common.MidCache;
import com.tellelix.common.ResultCallback;
import com.tellelix.entity.result.MidRealNameResult;

/**
 * Real-name goes through the channel in use, like every other call of MidSdk.Game; a successful
 * result is kept and the game told.
 */
public final class RealNameApi extends MidApi {
    private static final ResultCallback<MidRealNameResult> realNameHandler = new ResultCallback<MidRealNameResult>() {
        @Override
        public void onResult(MidRealNameResult result) {
            // Only ret 0 overwrites the cache, so a later failure leaves the earlier successful
            // result readable.
            if (result.ret == 0) MidCache.setCache("mid_real_name_info", result);
            getHandler().onRealName(result);
        }
    };

    public static void registerHandlers(MidBaseChannelApi api) {
        api.setRealNameApiHandler(realNameHandler);
    }

    public static void realName() {
        // Before init this returns without telling the game.
        if (!isIsInit()) return;
        getApi().onRealName();
    }

    public static MidRealNameResult realNameInfo() {
        return MidCache.getCache("mid_real_name_info", MidRealNameResult.class);
    }
}
