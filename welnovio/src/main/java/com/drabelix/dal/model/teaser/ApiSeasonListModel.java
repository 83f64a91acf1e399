/*
 * Serializable description of one season: its id and uuid, the groups of teasers it contains, and
 * a selected flag that the holder can toggle. Apart from isMoreGroups, which derives a value from
 * the group list, every member is a plain field accessor.
 */
package com.drabelix.dal.model.teaser;

import com.drabelix.dal.model.show.ApiGroupListModel;

import java.io.Serializable;
import java.util.List;

public class ApiSeasonListModel implements Serializable {
    private List<ApiGroupListModel> groups;
    private String id;
    private boolean selected;
    private String uuid;


    public List<ApiGroupListModel> getGroups() {
        return groups;
    }
    public String getId() {
        return id;
    }
    public String getUuid() {
        return uuid;
    }
    /**
     * Needs groups to be set, because size() is called on it directly; one group gives false, two
     * or more give true.
     */
    public boolean isMoreGroups() {
        return groups.size() > 1;
    }
    public boolean isSelected() {
        return selected;
    }
    public void setGroups(List<ApiGroupListModel> groups) {
        this.groups = groups;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
