/*
 * Groups the category, channel and program lists of one epg bundle; each list is stored as the
 * reference passed in and stays null until its setter runs. Nothing here links programs to
 * channels or checks that the three lists agree, so callers must keep them consistent.
 */
package com.drabelix.dal.model.epg;

import com.drabelix.sinclairapi.data.response.epg.EpgCategoryModel;

import java.util.List;

public class EpgChannelBundleModel {
    private List<EpgCategoryModel> epgCategoryModels;
    private List<EpgChannelModel> epgChannelModels;
    private List<EpgProgramModel> epgProgramModels;
    
    public List<EpgCategoryModel> getEpgCategoryModels() {
        return epgCategoryModels;
    }
    
    public List<EpgChannelModel> getEpgChannelModels() {
        return epgChannelModels;
    }
    
    public List<EpgProgramModel> getEpgProgramModels() {
        return epgProgramModels;
    }
    
    public void setEpgCategoryModels(List<EpgCategoryModel> epgCategoryModels) {
        this.epgCategoryModels = epgCategoryModels;
    }
    
    public void setEpgChannelModels(List<EpgChannelModel> epgChannelModels) {
        this.epgChannelModels = epgChannelModels;
    }
    
    public void setEpgProgramModels(List<EpgProgramModel> epgProgramModels) {
        this.epgProgramModels = epgProgramModels;
    }
}
