/*
 * Reports changes of the media stream volume to registered listeners, and can ask the system to
 * show its volume panel. Adding the first listener registers a content observer on the system
 * settings, and removing the last one unregisters it, so observation runs only while someone is
 * listening. Each observer callback reads the current and maximum music volume. It passes them on
 * together with the level remembered from the previous dispatch.
 */
package com.drabelix.smartexoplayer.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class VolumeControlsHelper {
    private Context context;
    /**
     * Holds the level from the last dispatch or registration and is handed to listeners as the
     * previous value; it stays 0 until one of those happens.
     */
    private int previousVolume;
    private ContentObserver observer;
    private List<VolumeChangeListener> listeners;

    public interface VolumeChangeListener {
        void onVolumeChanged(int newVolumeLevel, int previousVolumeLevel, int maxVolumeLevel);
    }

    public VolumeControlsHelper(Context context) {
        this.context = context;
        this.listeners = new ArrayList<>();
    }

    private void dispatchVolumeChanged() {
        AudioManager manager = getAudioManager();
        int volume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The old level is set aside before it is overwritten, so a change from 5 to 7 with a
        // maximum of 15 reaches listeners as (7, 5, 15).
        int swap = previousVolume;
        previousVolume = volume;
        dispatchVolumeChanged(volume, swap, maxVolume);
    }

    private void registerListener() {
        // new Handler() binds to the calling thread's Looper, so the first addVolumeChangeListener
        // must run on a thread that has one; callbacks arrive on that thread.
        observer = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                dispatchVolumeChanged();
            }
        };
        AudioManager manager = getAudioManager();
        // Seeding with the current level makes the first callback report a real previous value
        // instead of 0.
        previousVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Watches every system setting and its descendants, so a change unrelated to volume also
        // triggers a dispatch, in which the new and previous levels may be equal.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
    }

    public void addVolumeChangeListener(VolumeChangeListener listener) {
        // The list accepts duplicates, so a listener added twice is called twice per change, and
        // each remove drops only one occurrence.
        listeners.add(listener);
        if(observer == null) {
            registerListener();
        }
    }

    public void removeVolumeChangeListener(VolumeChangeListener listener) {
        listeners.remove(listener);
        if(listeners.size() == 0 && observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    private void dispatchVolumeChanged(int newVolume, int previousVolume, int maxVolumeLevel) {
        for (VolumeChangeListener listener: listeners) {
            listener.onVolumeChanged(newVolume, previousVolume, maxVolumeLevel);
        }
    }

    private AudioManager getAudioManager() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void hideVolumeControls() {
        int streamType = AudioManager.STREAM_MUSIC;
        // ADJUST_SAME leaves the level unchanged; with no flags this call requests no UI, unlike
        // showVolumeControls, which passes FLAG_SHOW_UI.
        int direction  = AudioManager.ADJUST_SAME;
        int flags      = 0;
        getAudioManager().adjustStreamVolume(streamType, direction, flags);
    }

    public boolean isMuted() {
        return getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }

    /**
     * Pushes the current level to listeners on demand and also updates the remembered previous
     * level.
     */
    public void notifyCurrentVolume() {
        dispatchVolumeChanged();
    }

    public void showVolumeControls() {
        int streamType = AudioManager.STREAM_MUSIC;
        int direction  = AudioManager.ADJUST_SAME;
        int flags      = AudioManager.FLAG_SHOW_UI;
        getAudioManager().adjustStreamVolume(streamType, direction, flags);
    }
}
