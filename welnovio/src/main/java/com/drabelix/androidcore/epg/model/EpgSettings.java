/*
 * Holds the display and behaviour options for an EPG view, created only through the nested
 * EpgSettingsBuilder. Callers chain builder setters, each storing one value and returning the same
 * builder, then call build(), whose private constructor copies every builder field into this
 * object. Getters only return stored values; nothing here validates or derives a value. Builder
 * defaults give a 24-hour span on each side of now, a 2-hour viewport, half-hour time labels, a
 * one-line right-hand event label and the system clock as time source.
 */
package com.drabelix.androidcore.epg.model;

public class EpgSettings {

    private final boolean isRTL;
    private final boolean showTimeline;
    /**
     * Set only through showTimeLine; EpgTimeline declares BEHIND (1) and ON_TOP (-1) for it, and
     * it stays 0 when showTimeLine is never called.
     */
    private final int timelineZindex;
    /**
     * A span in milliseconds, not a day count: the default 86,400,000 is one day, so forward and
     * backward defaults together cover 48 hours around now.
     */
    private final long daysForwardMillis;
    private final long daysBackwardMillis;
    private final long timeLabelSpacingMillis;
    /**
     * Visible time width in milliseconds; with defaults, 7,200,000 / 1,800,000 gives four label
     * spacings across the viewport.
     */
    private final long hoursInViewportMillis;
    private final int redrawPeriod;
    private final boolean strokeBelowTime;
    private final boolean borderAroundTitle;
    private final boolean showOverTimeBar;
    private final String loadingChannelEventsText;
    private final String timeBarLiveText;
    /**
     * Null unless setEpgTitleProvider was given a non-null value, so code reading it must allow
     * for null.
     */
    private EpgTitleProvider epgTitleProvider;
    /**
     * Defaults to a SystemEpgTimeProvider made by the builder; setEpgTimeProvider(null) leaves it
     * null.
     */
    private EpgTimeProvider epgTimeProvider;
    private final boolean isTimeBarWithBorders;
    private final boolean singleDirectionScroll;
    private final boolean singleDirectionFling;
    private final int eventLabelMaxLines;
    private final EpgLabelPos labelPosition;
    private final boolean force24hTime;
    private final boolean isRTLText;
    /**
     * The same instance the builder held, so setter calls on it after build() show through this
     * object and through any other settings built from that builder.
     */
    private final FocusSettings focusSettings;
    private final boolean isInShortenWordsMode;
    private final boolean focusedEventOnTopEverything;
    private final boolean isStickyText;
    private final boolean verticalDiscreteScrollingEnabled;

    /**
     * Private, so build() is the only way to get an instance. Values are copied one by one, so
     * later builder changes do not alter an already built object except through shared referenced
     * objects such as FocusSettings. A new option needs a field here, a copy line, a builder field
     * and a builder setter.
     */
    private EpgSettings(EpgSettingsBuilder builder) {
        isRTL = builder.isRTL;
        showTimeline = builder.showTimeline;
        timelineZindex = builder.timelineZindex;
        daysForwardMillis = builder.daysForwardMillis;
        daysBackwardMillis = builder.daysBackwardMillis;
        timeLabelSpacingMillis = builder.timeLabelSpacingMillis;
        hoursInViewportMillis = builder.hoursInViewportMillis;
        redrawPeriod = builder.redrawPeriod;
        strokeBelowTime = builder.strokeBelowTime;
        borderAroundTitle = builder.borderAroundTitle;
        showOverTimeBar = builder.showOverTimeBar;
        loadingChannelEventsText = builder.loadingChannelEventsText;
        timeBarLiveText = builder.timeBarLiveText;
        epgTitleProvider = builder.epgTitleProvider;
        epgTimeProvider = builder.epgTimeProvider;
        isTimeBarWithBorders = builder.isTimeBarWithBorders;
        singleDirectionScroll = builder.singleDirectionScroll;
        singleDirectionFling = builder.singleDirectionFling;
        eventLabelMaxLines = builder.eventLabelMaxLines;
        labelPosition = builder.labelPosition;
        force24hTime = builder.force24hTime;
        isRTLText = builder.isRTLText;
        focusSettings = builder.focusSettings;
        isInShortenWordsMode = builder.isInShortenWordsMode;
        focusedEventOnTopEverything = builder.focusedEventOnTopEverything;
        isStickyText = builder.isStickyText;
        verticalDiscreteScrollingEnabled = builder.verticalDiscreteScrollingEnabled;
    }


    public long getDaysBackwardMillis() {
        return daysBackwardMillis;
    }

    public long getDaysForwardMillis() {
        return daysForwardMillis;
    }

    public EpgTimeProvider getEpgTimeProvider() {
        return epgTimeProvider;
    }

    public EpgTitleProvider getEpgTitleProvider() {
        return epgTitleProvider;
    }

    public int getEventLabelMaxLines() {
        return eventLabelMaxLines;
    }

    public FocusSettings getFocusSettings() {
        return focusSettings;
    }

    public boolean getForce24hTime() {
        return force24hTime;
    }

    public long getHoursInViewportMillis() {
        return hoursInViewportMillis;
    }

    public EpgLabelPos getLabelPosition() {
        return labelPosition;
    }

    public String getLoadingChannelEventsText() {
        return loadingChannelEventsText;
    }

    public int getRedrawPeriod() {
        return redrawPeriod;
    }


    public String getTimeBarLiveText() {
        return timeBarLiveText;
    }

    public long getTimeLabelSpacingMillis() {
        return timeLabelSpacingMillis;
    }

    public int getTimelineZindex() {
        return timelineZindex;
    }

    public boolean isBorderAroundTitle() {
        return borderAroundTitle;
    }

    public boolean isFocusedEventOnTopEverything() {
        return focusedEventOnTopEverything;
    }

    public boolean isInShortenWordsMode() {
        return isInShortenWordsMode;
    }

    public boolean isRTL() {
        return isRTL;
    }

    public boolean isRTLText() {
        return isRTLText;
    }

    public boolean isShowOverTimeBar() {
        return showOverTimeBar;
    }

    public boolean isShowTimeline() {
        return showTimeline;
    }

    public boolean isSingleDirectionFling() {
        return singleDirectionFling;
    }

    public boolean isSingleDirectionScroll() {
        return singleDirectionScroll;
    }

    public boolean isStickyText() {
        return isStickyText;
    }

    public boolean isStrokeBelowTime() {
        return strokeBelowTime;
    }

    public boolean isTimeBarWithBorders() {
        return isTimeBarWithBorders;
    }

    public boolean verticalDiscreteScrollingEnabled() {
        return verticalDiscreteScrollingEnabled;
    }

    /**
     * Each setter overwrites one field and returns this for chaining, so the last call for an
     * option wins. Unset booleans stay false and unset strings stay null.
     */
    public static class EpgSettingsBuilder {

        private boolean isRTL;

        // Optional params
        private boolean showTimeline;
        private int timelineZindex;
        private boolean showOverTimeBar;

        /**
         * 24 * 60 * 60 * 1000 = 86,400,000 ms; the trailing L makes the final multiplication long.
         */
        private long daysForwardMillis = 24 * 60 * 60 * 1000L; //24 hour
        private long daysBackwardMillis = 24 * 60 * 60 * 1000L; //24 hour
        /**
         * 30 * 60 * 1000 = 1,800,000 ms; 2 * 60 * 60 * 1000 below is 7,200,000 ms.
         */
        private long timeLabelSpacingMillis = 30 * 60 * 1000L; //half an hour
        private long hoursInViewportMillis = 2 * 60 * 60 * 1000L; //2 hours
        private int redrawPeriod = 30_000;
        private boolean strokeBelowTime;
        private boolean borderAroundTitle;
        private String loadingChannelEventsText;
        private String timeBarLiveText;
        /**
         * No title provider by default, unlike the time provider below, which always starts as a
         * SystemEpgTimeProvider.
         */
        private EpgTitleProvider epgTitleProvider = null;
        private EpgTimeProvider epgTimeProvider = new SystemEpgTimeProvider();
        private boolean isTimeBarWithBorders;
        private boolean singleDirectionScroll = false;
        private boolean singleDirectionFling = false;
        private int eventLabelMaxLines = 1;
        private EpgLabelPos labelPosition = EpgLabelPos.RIGHT;
        private boolean force24hTime = false;
        private boolean isRTLText = false;
        private boolean isInShortenWordsMode = false;
        /**
         * Each builder creates its own FocusSettings, so settings from different builders share
         * one only when the same instance is passed to setFocusSettings.
         */
        private FocusSettings focusSettings = new FocusSettings();
        private boolean focusedEventOnTopEverything = false;
        private boolean isStickyText = false;
        private boolean verticalDiscreteScrollingEnabled = false;


        /**
         * Turns the timeline on and sets its z-order and the over-time-bar flag together; no
         * setter turns showTimeline back off, so once called it stays true for this builder.
         */
        public EpgSettingsBuilder showTimeLine(int overlayIndex, boolean showOverTimeBar) {
            this.showTimeline = true;
            this.timelineZindex = overlayIndex;
            this.showOverTimeBar = showOverTimeBar;
            return this;
        }

        /**
         * Leaves showOverTimeBar at its current value: showTimeLine(EpgTimeline.ON_TOP, true)
         * followed by showTimeLine(EpgTimeline.BEHIND) gives z-order 1 with showOverTimeBar still
         * true.
         */
        public EpgSettingsBuilder showTimeLine(int overlayIndex) {
            this.showTimeline = true;
            this.timelineZindex = overlayIndex;
            return this;
        }

        /**
         * Can be called repeatedly; each call yields a separate instance from the current builder
         * values, and earlier instances keep theirs.
         */
        public EpgSettings build() {
            return new EpgSettings(this);
        }


        /**
         * Takes milliseconds, not days: two days back is 2 * 24 * 60 * 60 * 1000L = 172,800,000.
         */
        public EpgSettingsBuilder daysBackwardMillis(long daysBackwardMillis) {
            this.daysBackwardMillis = daysBackwardMillis;
            return this;
        }


        public EpgSettingsBuilder daysForwardMillis(long daysForwardMillis) {
            this.daysForwardMillis = daysForwardMillis;
            return this;
        }


        /**
         * The argument is stored as milliseconds, so three hours is passed as 10,800,000; against
         * the default 1,800,000 spacing that is six half-hour spacings.
         */
        public EpgSettingsBuilder hoursInViewport(long hoursInViewportMillis) {
            this.hoursInViewportMillis = hoursInViewportMillis;
            return this;
        }


        public EpgSettingsBuilder isInShortenWordsMode(boolean isInShortenWordsMode) {
            this.isInShortenWordsMode = isInShortenWordsMode;
            return this;
        }

        public EpgSettingsBuilder isRTL(boolean isRTL) {
            this.isRTL = isRTL;
            return this;
        }

        public EpgSettingsBuilder isRTLText(boolean isRTLText) {
            this.isRTLText = isRTLText;
            return this;
        }

        public EpgSettingsBuilder isStickyText(boolean isStickyText) {
            this.isStickyText = isStickyText;
            return this;
        }


        public EpgSettingsBuilder loadingChannelEventsText(String loadingChannelEventsText) {
            this.loadingChannelEventsText = loadingChannelEventsText;
            return this;
        }

        public EpgSettingsBuilder redrawPeriod(int redrawPeriod) {
            this.redrawPeriod = redrawPeriod;
            return this;
        }

        public EpgSettingsBuilder setEpgTimeProvider(EpgTimeProvider epgTimeProvider) {
            this.epgTimeProvider = epgTimeProvider;
            return this;
        }

        public EpgSettingsBuilder setEpgTitleProvider(EpgTitleProvider epgTitleProvider) {
            this.epgTitleProvider = epgTitleProvider;
            return this;
        }


        public EpgSettingsBuilder setEventLabelMaxLines(int eventLabelMaxLines) {
            this.eventLabelMaxLines = eventLabelMaxLines;
            return this;
        }

        /**
         * The instance is stored by reference, not copied.
         */
        public EpgSettingsBuilder setFocusSettings(FocusSettings focusSettings) {
            this.focusSettings = focusSettings;
            return this;
        }


        public EpgSettingsBuilder setFocusedEventOnTopEverything(boolean focusedEventOnTopEverything) {
            this.focusedEventOnTopEverything = focusedEventOnTopEverything;
            return this;
        }

        public EpgSettingsBuilder setForce24hTime(boolean force24hTime) {
            this.force24hTime = force24hTime;
            return this;
        }

        public EpgSettingsBuilder setLabelPosition(EpgLabelPos labelPosition) {
            this.labelPosition = labelPosition;
            return this;
        }

        public EpgSettingsBuilder setSingleDirectionFling(boolean singleDirectionFling) {
            this.singleDirectionFling = singleDirectionFling;
            return this;
        }

        public EpgSettingsBuilder setSingleDirectionScroll(boolean singleDirectionScroll) {
            this.singleDirectionScroll = singleDirectionScroll;
            return this;
        }

        public EpgSettingsBuilder setTimeBarWithBorders(boolean isTimeBarWithBorders) {
            this.isTimeBarWithBorders = isTimeBarWithBorders;
            return this;
        }

        public EpgSettingsBuilder setVerticalDiscreteScrollingEnabled(boolean verticalDiscreteScrollingEnabled) {
            this.verticalDiscreteScrollingEnabled = verticalDiscreteScrollingEnabled;
            return this;
        }

        public EpgSettingsBuilder showBorderAroundTitle(boolean borderAroundTitle) {
            this.borderAroundTitle = borderAroundTitle;
            return this;
        }

        public EpgSettingsBuilder showStrokeBelowTime(boolean strokeBelowTime) {
            this.strokeBelowTime = strokeBelowTime;
            return this;
        }


        public EpgSettingsBuilder timeBarLiveText(String timeBarLiveText) {
            this.timeBarLiveText = timeBarLiveText;
            return this;
        }

        /**
         * Stored as given in milliseconds; 15 * 60 * 1000L = 900,000 makes the default
         * viewport-to-spacing ratio 8 instead of 4.
         */
        public EpgSettingsBuilder timeLabelSpacingMillis(long timeLabelSpacingMillis) {
            this.timeLabelSpacingMillis = timeLabelSpacingMillis;
            return this;
        }
    }
}
