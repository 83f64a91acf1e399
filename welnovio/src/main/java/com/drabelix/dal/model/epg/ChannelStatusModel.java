/*
 * Holds the state of one epg channel: live flags, two restriction lists, a status, and the
 * thumbnail and stream URLs, all filled through setters with no validation. Two derived checks
 * read those values on each call: hasPlusLabel looks at the restrictions list, and hasPreview
 * combines the status state with the stream URL. Nothing is cached, so a setter call changes the
 * next answer of either check.
 */
package com.drabelix.dal.model.epg;

import com.drabelix.dal.model.teaser.TeaserRestrictionModel;
import com.drabelix.dal.model.teaser.TeaserStatusModel;

import java.util.List;

/**
 * Helper object to wrap the restrictions for an epg channel
 */
public class ChannelStatusModel {
    private boolean isLive;
    private boolean isLiveProgram;
    private boolean isOverride;
    private List<TeaserRestrictionModel> restrictions;
    /**
     * Kept apart from restrictions; hasPlusLabel never looks at this list.
     */
    private List<TeaserRestrictionModel> sinclairRestrictions;
    private TeaserStatusModel status;
    private String thumbURL;
    private String url;
    private String urlDai;
    
    /**
     * True as soon as one entry in restrictions reports a plus restriction; a null or empty list,
     * or a list with no such entry, gives false.
     */
    public boolean hasPlusLabel() {
        if (getRestrictions() != null) {
            for (TeaserRestrictionModel teaserRestrictionModel : getRestrictions()) {
                if (teaserRestrictionModel.isPlusRestriction()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public boolean hasPreview() {
        // All parts must hold: a status is set, its state equals "blocked" in exactly that case,
        // and url is non-null and non-empty; for example a blocked status with url "" gives false.
        return (getStatus() != null) && getStatus().getState().equals("blocked") && getUrl() != null
                && !getUrl().isEmpty();
    }
    
    public List<TeaserRestrictionModel> getRestrictions() {
        return restrictions;
    }
    
    public List<TeaserRestrictionModel> getSinclairRestrictions() {
        return sinclairRestrictions;
    }
    
    public TeaserStatusModel getStatus() {
        return status;
    }
    
    public String getThumbURL() {
        return thumbURL;
    }
    
    public String getUrl() {
        return url;
    }
    
    public String getUrlDai() {
        return urlDai;
    }
    
    public boolean isLive() {
        return isLive;
    }
    
    public boolean isLiveProgram() {
        return isLiveProgram;
    }
    
    public boolean isOverride() {
        return isOverride;
    }
    
    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }
    
    public void setLiveProgram(boolean isLiveProgram) {
        this.isLiveProgram = isLiveProgram;
    }
    
    public void setOverride(boolean isOverride) {
        this.isOverride = isOverride;
    }
    
    public void setRestrictions(List<TeaserRestrictionModel> restrictionModels) {
        this.restrictions = restrictionModels;
    }
    
    public void setSinclairRestrictions(List<TeaserRestrictionModel> sinclairrestrictions) {
        this.sinclairRestrictions = sinclairrestrictions;
    }
    
    public void setStatus(TeaserStatusModel status) {
        this.status = status;
    }
    
    public void setThumbURL(String thumbURL) {
        this.thumbURL = thumbURL;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    
    public void setUrlDai(String urlDai) {
        this.urlDai = urlDai;
    }
}
