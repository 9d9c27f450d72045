/*
 * One callback per SDK step; login and real-name steps deliver their richer result types, the
 * others a plain MidResult with ret and msg.
 */
package com.tellelix.common;

import com.tellelix.entity.result.MidLoginResult;
import com.tellelix.entity.result.MidRealNameResult;
import com.tellelix.entity.result.MidResult;

/**
 * The game's handler for the results of the Mid SDK.
 */
public interface IMidHandler {
    void onInit(MidResult result);

    void onLogin(MidLoginResult result);

    void onLogout(MidResult result);

    void onPay(MidResult result);

    void onExit(MidResult result);

    void onRealName(MidRealNameResult result);
}
