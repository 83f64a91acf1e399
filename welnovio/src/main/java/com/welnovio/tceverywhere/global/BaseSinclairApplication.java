/*
 * Keeps app-wide settings in plain fields with getters and setters, so any code that reads them
 * through the Application sees the last value set, and subclasses supply the tier-change callback.
 */
package com.welnovio.tceverywhere.global;

import android.app.Application;

/**
 * Application base of the Sinclair-platform apps: holds the app settings that the start reads from
 * the preferences (theme colour, auto-play muted) and the screen-rotation policy that the player
 * sets, and hears changes of the user's access tier.
 */
public abstract class BaseSinclairApplication extends Application {

    private String themeColor;
    private boolean autoPlayAndMute;
    /**
     * Starts true, so rotation is allowed until something turns it off; the other flags start
     * false and themeColor starts null.
     */
    private boolean rotationEnabled = true;
    private boolean landscapeLocked;

    /**
     * Called when the user's access tier changes (isGold: a paid plan); the app updates its
     * session state here.
     */
    public abstract void onAuthStateChanged(boolean isGold);

    /**
     * Null until setThemeColor is called, so callers must handle a missing colour.
     */
    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public boolean isAutoPlayAndMute() {
        return autoPlayAndMute;
    }

    public void setAutoPlayAndMute(boolean autoPlayAndMute) {
        this.autoPlayAndMute = autoPlayAndMute;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    public boolean isLandscapeLocked() {
        return landscapeLocked;
    }

    public void setLandscapeLocked(boolean landscapeLocked) {
        this.landscapeLocked = landscapeLocked;
    }
}
