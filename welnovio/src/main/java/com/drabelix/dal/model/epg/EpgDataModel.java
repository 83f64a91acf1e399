/*
 * Top-level holder for epg data: a single list of channel bundles, returned as stored and null
 * until set.
 */
package com.drabelix.dal.model.epg;

import java.util.List;

public class EpgDataModel {
    private List<EpgChannelBundleModel> epgChannelBundleModels;
    public List<EpgChannelBundleModel> getEpgChannelBundleModels() {
        return epgChannelBundleModels;
    }
    
    public void setEpgChannelBundleModels(List<EpgChannelBundleModel> epgChannelBundleModels) {
        this.epgChannelBundleModels = epgChannelBundleModels;
    }
}
