/*
 * Describes one epg channel for display: its id, number, title, image, categories and
 * restrictions, set through setters and read back unchanged. hasPlusLabel is the only derived
 * value and is computed from restrictionModels on every call.
 */
package com.drabelix.dal.model.epg;

import com.drabelix.dal.model.teaser.TeaserRestrictionModel;
import com.drabelix.sinclairapi.data.response.epg.EpgCategoryModel;

import java.util.List;

public class EpgChannelModel {
    private List<EpgCategoryModel> channelCategories;
    private String channelId;
    /**
     * Kept as text, so channel numbers are not parsed or range-checked here.
     */
    private String channelNumber;
    private String imageUrl;
    private List<TeaserRestrictionModel> restrictionModels;
    private String title;
    
    /**
     * Returns true at the first restriction whose isPlusRestriction is true; with
     * restrictionModels null, empty or lacking such an entry, the result is false.
     */
    public boolean hasPlusLabel() {
        if (getRestrictionModels() != null) {
            for (TeaserRestrictionModel teaserRestrictionModel : getRestrictionModels()) {
                if (teaserRestrictionModel.isPlusRestriction()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public List<EpgCategoryModel> getChannelCategories() {
        return channelCategories;
    }
    
    public String getChannelId() {
        return channelId;
    }
    
    public String getChannelNumber() {
        return channelNumber;
    }
    
    public String getImageUrl() {
        return imageUrl;
    }
    
    public List<TeaserRestrictionModel> getRestrictionModels() {
        return restrictionModels;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setChannelCategories(List<EpgCategoryModel> channelCategories) {
        this.channelCategories = channelCategories;
    }
    
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    
    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }
    
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    
    /**
     * Stores the list reference itself, so later edits to that list change what hasPlusLabel
     * reports.
     */
    public void setRestrictionModels(List<TeaserRestrictionModel> restrictionModels) {
        this.restrictionModels = restrictionModels;
    }
    public void setTitle(String title) {
        this.title = title;
    }
}
