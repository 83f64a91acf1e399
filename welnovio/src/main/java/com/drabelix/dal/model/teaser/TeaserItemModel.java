/*
 * Serializable view model for one teaser item: title and subtitle, image and stream URLs,
 * duration, thumbnails, attribution, and a list of label type strings along with int visibility
 * values for the label and the subtitle. Label types can only be added one at a time through
 * addLabelType, which creates the list lazily, because there is no setter for the whole list.
 */
package com.drabelix.dal.model.teaser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeaserItemModel implements Serializable {
    private String attribution;
    private int duration;
    private String id;
    private String imageUrl;
    private List<String> labelTypes;
    /**
     * Stored as a raw int; this class gives its values no meaning, and the same holds for
     * subtitleVisibility.
     */
    private int labelVisibility;
    private String streamUrl;
    private String subtitle;
    private int subtitleVisibility;
    private List<TeaserThumbnail> teaserThumbnails;
    private String title;

    /**
     * The list is created on the first call, so getLabelTypes returns null until a label is added;
     * duplicate and null values are appended as given, in call order.
     */
    public void addLabelType(String labelType) {
        if (labelTypes == null) {
            labelTypes = new ArrayList<>();
        }
        labelTypes.add(labelType);
    }
    public String getAttribution() {
        return attribution;
    }
    public int getDuration() {
        return duration;
    }
    public String getId() {
        return id;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    /**
     * Returns the internal list itself, so changes made through it alter this model.
     */
    public List<String> getLabelTypes() {
        return labelTypes;
    }
    public int getLabelVisibility() {
        return labelVisibility;
    }
    public String getStreamUrl() {
        return streamUrl;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public int getSubtitleVisibility() {
        return subtitleVisibility;
    }
    public List<TeaserThumbnail> getTeaserThumbnails() {
        return teaserThumbnails;
    }
    public String getTitle() {
        return title;
    }
    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public void setLabelVisibility(int labelVisibility) {
        this.labelVisibility = labelVisibility;
    }
    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public void setSubtitleVisibility(int subtitleVisibility) {
        this.subtitleVisibility = subtitleVisibility;
    }
    public void setTeaserThumbnails(List<TeaserThumbnail> teaserThumbnails) {
        this.teaserThumbnails = teaserThumbnails;
    }
    public void setTitle(String title) {
        this.title = title;
    }
}
