/*
 * Sends a player's game profile to the center server; the reply is parsed by the parent class.
 */
package com.tellelix.request.impl;

import com.tellelix.request.ApiEndpoint;
import com.tellelix.request.RequestException;
import com.tellelix.request.http.FormRequest;

/**
 * Description: 发送游戏信息<br>
 */

public class MidSaveUserGameInfo extends MidAbstractToMidResult {

    @Override
    public void setRequest(Object[] objects, FormRequest request) throws RequestException {
        // Needs at least seven arguments, in order: user id, player id, server id, server name,
        // name, level and VIP value. Extra arguments are ignored, and fewer throw
        // RequestException. AppId comes from the cached config.
        if (objects != null && objects.length >= 7) {
            request.putParam("UserId", objects[0])
                    .putParam("AppId", getConfig().midId)
                    .putParam("PlayerId", objects[1])
                    .putParam("ServerId", objects[2])
                    .putParam("ServerName", objects[3])
                    .putParam("Name", objects[4])
                    .putParam("Lv", objects[5])
                    .putParam("Vip", objects[6])
                    .build().setUrl(ApiEndpoint.SAVE_USER_INFO.getUrl());
        } else {
            throw new RequestException("请求参数不足");
        }
    }
}
