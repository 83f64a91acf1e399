package com.drabelix.sinclairapi.data.request;

import c8.Included;
import c8.JsonKey;

/**
 * Body for a DRM validation call; every field carries Included, so all three are sent under the
 * given JSON keys.
 */
public class DrmVaildateRequest {
    @Included
    @JsonKey("guid")
    private String guid;

    @Included
    @JsonKey("sinclair:drm")
    private String sinclairDrm;

    @Included
    @JsonKey("mvpdMediaToken")
    private String mvpdMediaToken;

    public DrmVaildateRequest(String guid, String sinclairDrm, String mvpdMediaToken) {
        this.guid = guid;
        this.sinclairDrm = sinclairDrm;
        this.mvpdMediaToken = mvpdMediaToken;
    }

    public String getGuid() {
        return guid;
    }

    public String getSinclairDrm() {
        return sinclairDrm;
    }

}
