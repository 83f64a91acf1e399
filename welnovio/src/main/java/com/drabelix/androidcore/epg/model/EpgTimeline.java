package com.drabelix.androidcore.epg.model;

/**
 * Holds constants for the timeline z-index and cannot be instantiated.
 */
public class EpgTimeline {

    private EpgTimeline() {
    }


    /**
     * Draw timeline below channel programs
     */
    public final static int BEHIND = 1;

    /**
     * Draw timeline above channel programs
     */
    public final static int ON_TOP = -1;

}
