/*
 * Contract for an event-reporting service: init with a context, follow pause and resume, and
 * report registration, the charge calls and game events.
 */
package com.tellelix.common;

import android.content.Context;

import com.tellelix.entity.MidEventParams;

public interface IMidEventApi {
    void charegeEnd(String orderNo);

    void chargeBeg(String typeB, String typeC, double d, double f);

    void event(MidEventParams params);

    void init(Context context);

    void onPause();

    void onResume();

    void register(String uid, boolean success);
}
