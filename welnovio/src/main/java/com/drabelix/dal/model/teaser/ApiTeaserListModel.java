/*
 * Plain holder for a list of teasers together with an int maxSize and a version set uuid; unlike
 * the neighbouring models it does not implement Serializable. Nothing here checks the size of the
 * teasers list against maxSize.
 */
package com.drabelix.dal.model.teaser;

import java.util.List;

public class ApiTeaserListModel {
    private int maxSize;
    private List<ApiTeaserModel> teasers;
    private String versionSetUuid;


    public int getMaxSize() {
        return maxSize;
    }
    public List<ApiTeaserModel> getTeasers() {
        return teasers;
    }
    public String getVersionSetUuid() {
        return versionSetUuid;
    }
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
    public void setTeasers(List<ApiTeaserModel> teasers) {
        this.teasers = teasers;
    }
    public void setVersionSetUuid(String versionSetUuid) {
        this.versionSetUuid = versionSetUuid;
    }
}
