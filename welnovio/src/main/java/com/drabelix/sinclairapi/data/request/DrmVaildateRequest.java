/*
 * Holds a guid, a DRM value and an MVPD media token, which Gson writes under the keys guid,
 * sinclair:drm and mvpdMediaToken; the constructor sets all three and nothing changes them
 * afterwards.
 */
package com.drabelix.sinclairapi.data.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DrmVaildateRequest {
    @Expose
    @SerializedName("guid")
    private String guid;

    @Expose
    @SerializedName("sinclair:drm")
    private String sinclairDrm;

    /**
     * Has no getter, so it is read only when Gson serializes the object's fields.
     */
    @Expose
    @SerializedName("mvpdMediaToken")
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
