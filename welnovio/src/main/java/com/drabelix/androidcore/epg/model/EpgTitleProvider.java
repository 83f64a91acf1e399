package com.drabelix.androidcore.epg.model;

import java.util.Date;

/**
 * Supplies the text for the scrolling title label.
 */
public interface EpgTitleProvider {

    /**
     * @param time start time of the scrolling title label
     * @return text to show for the given time
     */
    String getTitleText(Date time);
}
