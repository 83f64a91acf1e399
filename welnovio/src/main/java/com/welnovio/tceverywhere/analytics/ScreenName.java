/*
 * A fixed set of screen names plus factories that build names for per-item screens by prefixing an
 * id. The constructor is private, so every instance comes from a constant or a factory here.
 */
package com.welnovio.tceverywhere.analytics;

/**
 * The names under which the screens are reported.
 */
public final class ScreenName {

    public static final ScreenName SPLASH = new ScreenName("Splash");
    public static final ScreenName GUIDE = new ScreenName("Guide");
    public static final ScreenName SEARCH = new ScreenName("Search");
    public static final ScreenName SETTINGS = new ScreenName("Settings");
    public static final ScreenName MVPD_LOGIN = new ScreenName("TV Provider Login");

    private final String value;

    private ScreenName(String value) {
        this.value = value;
    }

    public static ScreenName forShow(String showId) {
        // For example, forShow("42") gives "Show 42", and a null id gives "Show null" through
        // string concatenation.
        return new ScreenName("Show " + showId);
    }

    public static ScreenName forPage(String title) {
        return new ScreenName(title);
    }

    /** The player playing a live channel. */
    public static ScreenName live(String channelId) {
        return new ScreenName("Live " + channelId);
    }

    /** The player playing a video. */
    public static ScreenName video(String videoId) {
        return new ScreenName("Video " + videoId);
    }

    /**
     * There is no equals override, so two names built from the same id are different objects.
     * Compare them by getValue instead.
     */
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
