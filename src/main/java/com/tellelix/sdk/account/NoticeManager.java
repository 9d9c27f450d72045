/*
 * Loads the notice with a MidSdkNotice request that has no parameters. The callback is kept in a
 * static field that the handler reads when the reply arrives, so a later loadNotice call takes
 * over earlier replies. Failures arrive as a notice with ret -1 and the exception text.
 */
package com.tellelix.sdk.account;

import com.tellelix.common.ResultCallback;
import com.tellelix.request.IMidRequestHandler;
import com.tellelix.sdk.entity.MidNotice;

public final class NoticeManager extends BaseManager {

    private static ResultCallback<MidNotice> noticeCallback;

    private static final IMidRequestHandler<MidNotice> noticeHandler = new IMidRequestHandler<MidNotice>() {

        @Override
        public void OnFail(Exception e) {
            if (noticeCallback != null) {
                MidNotice result = new MidNotice();
                result.ret = -1;
                result.msg = e.toString();
                noticeCallback.onResult(result);
            }
        }

        @Override
        public void OnSuccess(MidNotice data) {
            if (noticeCallback != null) {
                noticeCallback.onResult(data);
            }
        }
    };

    public static void loadNotice(ResultCallback<MidNotice> callback) {
        noticeCallback = callback;
        getFactory().getRequest("MidSdkNotice").sendL(null, MidNotice.class, noticeHandler);
    }
}
