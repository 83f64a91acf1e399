/*
 * Plain holder of the detail panel's teaser data, filled field by field by TeaserMapper. Being
 * Serializable, it can be put into a Bundle or Intent, and every field type it holds is
 * serializable.
 */
package com.welnovio.tceverywhere.videodetail.ui.model;

import java.io.Serializable;

/**
 * What the video's detail panel shows of the teaser being played.
 */
public class TeaserModel implements Serializable {

    /**
     * Each string stays null unless it is set.
     */
    private String title;
    private String showName;
    private String summary;
    private String imageUrl;
    /**
     * Whole seconds, 0 until set.
     */
    private int durationSec;
    /**
     * False until set, and taken from the API teaser's isLive.
     */
    private boolean live;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getDurationSec() {
        return durationSec;
    }

    public void setDurationSec(int durationSec) {
        this.durationSec = durationSec;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }
}
