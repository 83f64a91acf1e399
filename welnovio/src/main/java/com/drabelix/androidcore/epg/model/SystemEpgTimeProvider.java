/*
 * Default EpgTimeProvider: now is the device wall clock, and times print with a fixed HH:mm
 * pattern or Joda's locale short-time style, both in the default time zone.
 */
package com.drabelix.androidcore.epg.model;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SystemEpgTimeProvider implements EpgTimeProvider {

    private DateTimeFormatter dtfShortTime = DateTimeFormat.shortTime();
    private DateTimeFormatter dtfShortTime24h = DateTimeFormat.forPattern("HH:mm");

    @Override
    public long getNow() {
        return System.currentTimeMillis();
    }

    @Override
    public String getShortTime(long timeMillis, boolean force24Hour) {
        return (force24Hour ? dtfShortTime24h.print(timeMillis) : dtfShortTime.print(timeMillis));
    }

}
