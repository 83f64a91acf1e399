/*
 * Holds the footer's three texts unchanged; getChannelText joins the channel number and the time
 * range with two spaces, falling back to whichever one is present.
 */
package com.welnovio.tceverywhere.video.ui.model;

/**
 * What the live footer under the player shows of the channel: its number and logo, and the
 * event's times.
 */
public class FooterData {

    private final String channelNumber;
    private final String channelImageUrl;
    private final String timeText;

    public FooterData(String channelNumber, String channelImageUrl, String timeText) {
        this.channelNumber = channelNumber;
        this.channelImageUrl = channelImageUrl;
        this.timeText = timeText;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public String getChannelImageUrl() {
        return channelImageUrl;
    }

    public String getTimeText() {
        return timeText;
    }

    /** The channel number and the event's times, as the footer's second line. */
    public String getChannelText() {
        // With no number only the time is left, which may itself be null.
        if (channelNumber == null || channelNumber.isEmpty()) {
            return timeText;
        }
        // Example: number 12 and time 9:00 PM - 10:00 PM give "12  9:00 PM - 10:00 PM"; a null
        // time gives just "12".
        return timeText == null ? channelNumber : channelNumber + "  " + timeText;
    }
}
