package com.drabelix.androidcore.epg.model;

/**
 * Provides time for the technical Epg operation.
 */
public interface EpgTimeProvider {

    /**
     * Provides user time for epg
     * Can differ from system time
     *
     * @return epg time in millis
     */
    long getNow();

    /**
     * @return short time representation shown to the user
     */
    String getShortTime(long timeMillis, boolean force24Hour);

}
