/*
 * Observable model for the data-bound player controls. Each setter stores its value and then calls
 * notifyChange, which signals that every property changed, so any setter makes the binding re-read
 * all bound getters. Captions work differently: toggleCaptions flips the flag, and refreshCaptions
 * first runs the captions listener and then notifies.
 */
package com.welnovio.tceverywhere.video.ui.presenter;

import android.content.Context;
import android.view.View;

import androidx.databinding.BaseObservable;

import com.welnovio.tceverywhere.video.ui.model.FooterData;

/**
 * State of the player's controls that their layout binds: captions, sound, the cast button, the
 * live footer and its event. Every change is observed by the binding.
 */
public class PlaybackController extends BaseObservable {

    /**
     * Must not be null: refreshCaptions runs it without a check.
     */
    private final Runnable captionsListener;
    private boolean captionsOn;
    private boolean castAvailable;
    /**
     * Controls start interactive, with sound on and the footer hidden.
     */
    private boolean interactionEnabled = true;
    private boolean landscape;
    private boolean soundTurnedOn = true;
    /**
     * Holds an android.view.View visibility constant.
     */
    private int footerVisibility = View.GONE;
    private String eventTitle;
    private FooterData footersData;

    /** The listener hears each change of the captions. */
    public PlaybackController(Context context, Runnable captionsListener) {
        this.captionsListener = captionsListener;
    }

    public void toggleCaptions() {
        captionsOn = !captionsOn;
        refreshCaptions();
    }

    /**
     * The listener runs before notifyChange, so it sees the new captionsOn before the views
     * re-bind; called alone, it re-applies captions without flipping them.
     */
    public void refreshCaptions() {
        captionsListener.run();
        notifyChange();
    }

    public boolean isCaptionsOn() {
        return captionsOn;
    }

    public boolean isCastAvailable() {
        return castAvailable;
    }

    public void setCastAvailable(boolean castAvailable) {
        this.castAvailable = castAvailable;
        notifyChange();
    }

    public int getFooterVisibility() {
        return footerVisibility;
    }

    public void setFooterVisibility(int footerVisibility) {
        this.footerVisibility = footerVisibility;
        notifyChange();
    }

    public boolean isInteractionEnabled() {
        return interactionEnabled;
    }

    public void setInteractionEnabled(boolean interactionEnabled) {
        this.interactionEnabled = interactionEnabled;
        notifyChange();
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
        notifyChange();
    }

    public FooterData getFootersData() {
        return footersData;
    }

    public void setFootersData(FooterData footersData) {
        this.footersData = footersData;
        notifyChange();
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        notifyChange();
    }

    public boolean isSoundTurnedOn() {
        return soundTurnedOn;
    }

    public void setSoundTurnedOn(boolean soundTurnedOn) {
        this.soundTurnedOn = soundTurnedOn;
        notifyChange();
    }
}
