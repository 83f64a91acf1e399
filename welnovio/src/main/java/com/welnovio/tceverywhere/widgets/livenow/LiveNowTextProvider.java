/*
 * Gives fixed starting texts: an empty title, which TextBinder.apply would hide, and the label
 * LIVE.
 */
package com.welnovio.tceverywhere.widgets.livenow;

/**
 * The texts a live-now tile starts with until its channel's programme is bound: no title, and the
 * live label.
 */
public class LiveNowTextProvider {

    public String getTitle() {
        return "";
    }

    public String getLabel() {
        return "LIVE";
    }
}
