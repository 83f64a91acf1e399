/*
 * Serializable data holder for one titled group of teasers, tagged with a season id and a uuid.
 * Every field is set and read through plain accessors with no checks, so each getter returns null
 * until its setter runs, and getTeasers hands back the same list object that was stored.
 */
package com.drabelix.dal.model.show;

import com.drabelix.dal.model.teaser.ApiTeaserModel;

import java.io.Serializable;
import java.util.List;

public class ApiGroupListModel implements Serializable {
    private String seasonId;
    private List<ApiTeaserModel> teasers;
    private String title;
    private String uuid;

    public String getSeasonId() {
        return seasonId;
    }
    public List<ApiTeaserModel> getTeasers() {
        return teasers;
    }
    public String getTitle() {
        return title;
    }
    public String getUuid() {
        return uuid;
    }
    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }
    public void setTeasers(List<ApiTeaserModel> teasers) {
        this.teasers = teasers;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
