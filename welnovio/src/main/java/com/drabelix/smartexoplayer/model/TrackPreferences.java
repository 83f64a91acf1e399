/*
 * Keeps the current audio and subtitle TrackPreference plus video limits, and notifies registered
 * listeners when setAudio, setSubtitles or toggleSubtitle changes a preference. updateAudio and
 * the public video fields change state without any notification. Listeners are called in
 * registration order on the calling thread.
 */
package com.drabelix.smartexoplayer.model;

import java.util.ArrayList;
import java.util.List;

public class TrackPreferences {
    private TrackPreference audio;
    private TrackPreference subtitles;
    private List<OnChangeListener> listeners;

    /**
     * Each cap starts at Integer.MAX_VALUE; writing these fields never notifies a listener.
     */
    public int maxVideoWidth = Integer.MAX_VALUE;
    public int maxVideoHeight = Integer.MAX_VALUE;
    public int maxVideoFrameRate = Integer.MAX_VALUE;
    public int maxVideoBitrate = Integer.MAX_VALUE;

    public TrackPreferences() {
        audio = TrackPreference.DEFAULT;
        subtitles = TrackPreference.DEFAULT;
        listeners = new ArrayList<>();
    }

    private void dispatchOnTrackPreferencesChanged() {
        // Iterates the live list, so a listener that adds or removes listeners during the callback
        // causes ConcurrentModificationException.
        for (OnChangeListener listener : listeners) {
            listener.onTrackPreferencesChanged(this);
        }
    }

    public void setAudio(TrackPreference track) {
        if (track == null) {
            track = TrackPreference.DEFAULT;
        }
        // A null argument means DEFAULT; an identical or equal preference returns without
        // notifying, so listeners see only real changes.
        if (audio == track) {
            return;
        }
        if (audio == null || !audio.equals(track)) {
            audio = track;
            dispatchOnTrackPreferencesChanged();
        }
    }

    public void setSubtitles(TrackPreference track) {
        if (track == null) {
            track = TrackPreference.DEFAULT;
        }
        if (subtitles == track) {
            return;
        }
        if (subtitles == null || !subtitles.equals(track)) {
            subtitles = track;
            dispatchOnTrackPreferencesChanged();
        }
    }

    public void toggleSubtitle(TrackPreference preference) {
        // Enabled subtitles become DISABLED; otherwise the given preference, even null, is stored.
        // Both branches notify, even when nothing changed.
        if (subtitles != null && !subtitles.isDisabled()) {
            subtitles = TrackPreference.DISABLED;
            dispatchOnTrackPreferencesChanged();
        } else {
            subtitles = preference;
            dispatchOnTrackPreferencesChanged();
        }
    }

    public void updateAudio(TrackPreference track) {
        // Replaces audio silently, and only while audio is non-null; storing null here sticks,
        // since every later call then finds null and does nothing.
        if (audio != null) {
            this.audio = track;
        }
    }

    public void addChangeListener(OnChangeListener listener) {
        this.listeners.add(listener);
    }

    public TrackPreference getAudio() {
        return audio;
    }

    public TrackPreference getSubtitles() {
        return subtitles;
    }

    public void removeChangeListener(OnChangeListener listener) {
        this.listeners.remove(listener);
    }

    public interface OnChangeListener {
        void onTrackPreferencesChanged(TrackPreferences trackPreferences);
    }
}
