/*
 * Describes one scheduled epg program on a channel, with start and end times, title, description,
 * live flag, episode numbers and categories. All fields are plain setter-filled values;
 * getEpisodeId is the only derived value and reads only the first episode entry.
 */
package com.drabelix.dal.model.epg;

import com.drabelix.dal.model.pagelayout.PageLayoutCategory;

import java.util.Date;
import java.util.List;

public class EpgProgramModel {
    /**
     * Refers to a channel by id only; no check ties it to an existing channel.
     */
    private String channelId;
    private String description;
    private Date endTime;
    private List<EpgEpisodeNumModel> episodeModels;
    private boolean isLiveProgram;
    private Date startTime;
    private List<PageLayoutCategory> teaserCategory;
    private String title;
    
    /**
     * With episodes [A, B] this returns A's value and ignores B; a null or empty list gives ""
     * rather than null.
     */
    public String getEpisodeId() {
        if (episodeModels != null && episodeModels.size() > 0) {
            return episodeModels.get(0).getValue();
        }
        return "";
    }
    
    public String getChannelId() {
        return channelId;
    }
    
    public String getDescription() {
        return description;
    }
    
    public Date getEndTime() {
        return endTime;
    }
    
    public List<EpgEpisodeNumModel> getEpisodeModels() {
        return episodeModels;
    }
    
    public Date getStartTime() {
        return startTime;
    }
    
    public List<PageLayoutCategory> getTeaserCategory() {
        return teaserCategory;
    }
    
    public String getTitle() {
        return title;
    }
    
    public boolean isLiveProgram() {
        return isLiveProgram;
    }
    
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * Stores the given Date object itself, and no check orders it against startTime.
     */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
    
    public void setEpisodeModels(List<EpgEpisodeNumModel> episodeNumModels) {
        this.episodeModels = episodeNumModels;
    }
    
    public void setLiveProgram(boolean isLiveProgram) {
        this.isLiveProgram = isLiveProgram;
    }
    
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
    
    public void setTeaserCategory(List<PageLayoutCategory> teaserCategory) {
        this.teaserCategory = teaserCategory;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
}
