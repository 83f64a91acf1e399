/*
 * Serializable container for the detail data of a show: a hero teaser, the groups shown directly,
 * the seasons (each of which carries its own groups) and key-value entries for a season selector.
 * Accessors store and return references as given, with no copying or validation, so a list read
 * back is the same object that was set.
 */
package com.drabelix.dal.model.show;

import com.drabelix.androidcore.utils.KeyValueModel;
import com.drabelix.dal.model.teaser.ApiSeasonListModel;
import com.drabelix.dal.model.teaser.ApiTeaserModel;

import java.io.Serializable;
import java.util.List;

public class ShowDetailModel implements Serializable {
    private List<ApiGroupListModel> groups;
    private ApiTeaserModel heroTeaser;
    /**
     * Held apart from seasons; nothing in this class keeps the two lists the same length or in the
     * same order.
     */
    private List<KeyValueModel> seasonSelectorData;
    private List<ApiSeasonListModel> seasons;


    public List<ApiGroupListModel> getGroups() {
        return groups;
    }
    public ApiTeaserModel getHeroTeaser() {
        return heroTeaser;
    }
    public List<KeyValueModel> getSeasonSelectorData() {
        return seasonSelectorData;
    }
    public List<ApiSeasonListModel> getSeasons() {
        return seasons;
    }
    public void setGroups(List<ApiGroupListModel> groups) {
        this.groups = groups;
    }
    public void setHeroTeaser(ApiTeaserModel heroTeaser) {
        this.heroTeaser = heroTeaser;
    }
    public void setSeasonSelectorData(List<KeyValueModel> seasonSelectorData) {
        this.seasonSelectorData = seasonSelectorData;
    }
    public void setSeasons(List<ApiSeasonListModel> seasons) {
        this.seasons = seasons;
    }
}
