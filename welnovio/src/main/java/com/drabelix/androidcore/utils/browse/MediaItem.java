/*
 * Mutable holder for one media entry's text, image and stream references, playback position and
 * display settings, filled through setters and read by MediaItemViewModel. Only
 * getSeekbarVisibility derives a value; every other accessor returns its field unchanged.
 */
package com.drabelix.androidcore.utils.browse;

import android.view.View;

import java.io.Serializable;

/**
 * @deprecated It is deprecated
 */
@Deprecated
public class MediaItem implements RowItem, Serializable {

    /**
     * Duration and progress are whole seconds; MediaItemViewModel turns them into a 0–1000 seekbar
     * value and returns 0 when the duration is 0.
     */
    private int durationInSeconds;
    private String extraInfo;
    private String id;
    private String imageUrl;
    private int progressInSeconds;
    private String releaseDate;
    /**
     * Defaults to false, so the play and replay buttons stay hidden unless a caller opts in.
     */
    private boolean showFabOverlay = false;
    private String streamUrl;
    private String subtitle;
    /**
     * A size of 0 or less, including the unset default, makes MediaItemViewModel fall back to a
     * dimension resource. titleMaxLines and titleSize follow the same rule, with 2 lines as the
     * title fallback.
     */
    private int subtitleSize;
    private String title;
    private int titleMaxLines;
    private int titleSize;

    public int getDurationInSeconds() {
        return durationInSeconds;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getProgressInSeconds() {
        return progressInSeconds;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    /**
     * Any positive progress shows the seekbar. A progress of 0 or less yields INVISIBLE, which
     * keeps the bar's space in the layout rather than removing it.
     */
    public int getSeekbarVisibility() {
        return getProgressInSeconds() > 0 ? View.VISIBLE : View.INVISIBLE;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getSubtitleSize() {
        return subtitleSize;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleMaxLines() {
        return titleMaxLines;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public boolean isShowFabOverlay() {
        return showFabOverlay;
    }

    public void setDurationInSeconds(int durationInSeconds) {
        this.durationInSeconds = durationInSeconds;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setProgressInSeconds(int progressInSeconds) {
        this.progressInSeconds = progressInSeconds;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setShowFabOverlay(boolean showFabOverlay) {
        this.showFabOverlay = showFabOverlay;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSubtitleSize(int subtitleSize) {
        this.subtitleSize = subtitleSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleMaxLines(int titleMaxLines) {
        this.titleMaxLines = titleMaxLines;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }
}
