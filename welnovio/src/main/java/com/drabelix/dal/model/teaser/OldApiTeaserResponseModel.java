/*
 * Plain, non-serializable holder for the title and description of a channel together with the
 * teaser lists shown for it, each an ApiTeaserListModel. All members are direct field accessors
 * that store and return references unchanged, and unset fields read back as null.
 */
package com.drabelix.dal.model.teaser;

import java.util.List;

public class OldApiTeaserResponseModel {
    private String channelDescription;
    private String channelTitle;
    private List<ApiTeaserListModel> teaserLists;


    public String getChannelDescription() {
        return channelDescription;
    }
    public String getChannelTitle() {
        return channelTitle;
    }
    public List<ApiTeaserListModel> getTeaserLists() {
        return teaserLists;
    }
    public void setChannelDescription(String channelDescription) {
        this.channelDescription = channelDescription;
    }
    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }
    public void setTeaserLists(List<ApiTeaserListModel> teaserLists) {
        this.teaserLists = teaserLists;
    }
}
