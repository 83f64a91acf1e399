package com.drabelix.androidcore.epg.model;

/**
 * Position at which an EPG label is drawn
 */
public enum EpgLabelPos {
    /**
     * LEFT and RIGHT name the sides of the event cell; AFTER_TEXT follows the drawn title.
     */
    LEFT,
    RIGHT,
    AFTER_TEXT
}
