package com.drabelix.androidcore.epg.model;

import xf.a_2;
import xf.b_2;

/**
 * Uses the device clock as "now", without any server or user time offset.
 */
public class SystemEpgTimeProvider implements EpgTimeProvider {

    /**
     * Formatters are created once per instance and reused on every call.
     */
    private b_2 dtfShortTime = a_2.h();
    private b_2 dtfShortTime24h = a_2.d("HH:mm");

    @Override
    public long getNow() {
        return System.currentTimeMillis();
    }

    @Override
    public String getShortTime(long timeMillis, boolean force24Hour) {
        // force24Hour chooses the fixed "HH:mm" pattern; otherwise the default short format is
        // used.
        return (force24Hour ? dtfShortTime24h.f(timeMillis) : dtfShortTime.f(timeMillis));
    }

}
