/*
 * Holds the mutable settings for a player: a DRM configuration, tunneling and mute flags, a seek
 * tolerance, track preferences and a track translator, each exposed through a plain getter and
 * setter with no validation.
 */
package com.drabelix.smartexoplayer.model;

import com.drabelix.smartexoplayer.utils.SmartTrackSelector;

public class PlayerConfigurationModel {
    /**
     * Null until setDrm is called; getDrm returns whatever was stored, including null.
     */
    private DrmConfiguration drm;
    private boolean useTunneling = false;
    /**
     * Starts at zero; the setter accepts any long, negative values included.
     */
    private long seekTolerance = 0L;
    private boolean isMuted = false;
    /**
     * Unlike the flags, this has no default, so getTrackPreferences returns null until a
     * TrackPreferences is set.
     */
    private TrackPreferences trackPreferences;
    private SmartTrackSelector.TrackTranslator trackTranslator;

    public DrmConfiguration getDrm() {
        return this.drm;
    }

    public long getSeekTolerance() {
        return this.seekTolerance;
    }

    public TrackPreferences getTrackPreferences() {
        return this.trackPreferences;
    }

    public SmartTrackSelector.TrackTranslator getTrackTranslator() {
        return this.trackTranslator;
    }

    public boolean isMuted() {
        return this.isMuted;
    }

    public boolean isUseTunneling() {
        return this.useTunneling;
    }

    public void setDrm(DrmConfiguration drmConfiguration) {
        this.drm = drmConfiguration;
    }

    public void setMuted(boolean muted) {
        this.isMuted = muted;
    }

    public void setSeekTolerance(long seekTolerance) {
        this.seekTolerance = seekTolerance;
    }

    public void setTrackPreferences(TrackPreferences trackPreferences) {
        this.trackPreferences = trackPreferences;
    }

    public void setTrackTranslator(SmartTrackSelector.TrackTranslator trackTranslator) {
        this.trackTranslator = trackTranslator;
    }

    public void setUseTunneling(boolean useTunneling) {
        this.useTunneling = useTunneling;
    }
}
