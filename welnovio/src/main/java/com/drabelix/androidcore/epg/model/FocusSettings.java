/*
 * Mutable holder of the focus-sensitive area and auto-scroll limit, all as whole-number
 * percentages of the view, each with a plain getter and setter. Setters store values unchanged; no
 * range or start-before-end ordering is enforced here. An EpgSettings keeps a reference to its
 * instance, so changes made after build() show through it.
 */
package com.drabelix.androidcore.epg.model;

/**
 * Focus sensitive area in percent of the view.
 * By default it is [10-50]% horizontally and [35-65]% vertically.
 */
public class FocusSettings {

    /**
     * Limit of the auto scroll, in percent
     */
    private int maxFocusScrollPercent = 50;

    /**
     * X and Y pairs bound the area independently; with defaults the horizontal band spans 40
     * points (10 to 50) and the vertical band 30 points (35 to 65).
     */
    private int focusStartAreaPercentX = 10;
    private int focusEndAreaPercentX = 50;
    private int focusStartAreaPercentY = 35;
    private int focusEndAreaPercentY = 65;

    public int getFocusEndAreaPercentX() {
        return focusEndAreaPercentX;
    }

    public int getFocusEndAreaPercentY() {
        return focusEndAreaPercentY;
    }

    public int getFocusStartAreaPercentX() {
        return focusStartAreaPercentX;
    }

    public int getFocusStartAreaPercentY() {
        return focusStartAreaPercentY;
    }

    public int getMaxFocusScrollPercent() {
        return maxFocusScrollPercent;
    }

    public void setFocusEndAreaPercentX(int focusEndAreaPercentX) {
        this.focusEndAreaPercentX = focusEndAreaPercentX;
    }

    public void setFocusEndAreaPercentY(int focusEndAreaPercentY) {
        this.focusEndAreaPercentY = focusEndAreaPercentY;
    }

    public void setFocusStartAreaPercentX(int focusStartAreaPercentX) {
        this.focusStartAreaPercentX = focusStartAreaPercentX;
    }

    public void setFocusStartAreaPercentY(int focusStartAreaPercentY) {
        this.focusStartAreaPercentY = focusStartAreaPercentY;
    }

    public void setMaxFocusScrollPercent(int maxFocusScrollPercent) {
        this.maxFocusScrollPercent = maxFocusScrollPercent;
    }
}
