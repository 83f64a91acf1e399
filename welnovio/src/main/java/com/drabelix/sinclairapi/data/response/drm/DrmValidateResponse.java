/*
 * Holds the result of a DRM validation call as plain strings. Gson fills each private field from
 * the JSON key named in its @SerializedName, and callers read the values through the getters or
 * replace them through the setters. No value is checked or parsed here, so any key missing from
 * the JSON leaves its getter returning null. Every field carries @Expose, so all of them are still
 * read when Gson is set to skip fields without that annotation.
 */
package com.drabelix.sinclairapi.data.response.drm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DrmValidateResponse {

    /**
     * The JSON key keeps its capital letters. Renaming the Java field is harmless, but changing
     * the annotation value breaks the mapping.
     */
    @SerializedName("AuthXML")
    @Expose
    private String authXML;

    @SerializedName("dashUrl")
    @Expose
    private String dashUrl;

    @SerializedName("drmfail")
    @Expose
    private String drmfail;

    @SerializedName("drmfailMP4")
    @Expose
    private String drmfailMP4;

    /**
     * The JSON keys FPcert, FPserver, PRserver and WVserver differ from their field names only in
     * the case of the first letter. The annotations, not the names, decide which key fills each
     * field.
     */
    @SerializedName("FPcert")
    @Expose
    private String fPcert;

    @SerializedName("FPserver")
    @Expose
    private String fPserver;

    @SerializedName("PRserver")
    @Expose
    private String pRserver;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("WVserver")
    @Expose
    private String wVserver;

    public String getAuthXML() {
        return this.authXML;
    }

    public String getDashUrl() {
        return this.dashUrl;
    }

    public String getDrmfail() {
        return this.drmfail;
    }

    public String getDrmfailMP4() {
        return this.drmfailMP4;
    }

    public String getFPcert() {
        return this.fPcert;
    }

    public String getFPserver() {
        return this.fPserver;
    }

    public String getPRserver() {
        return this.pRserver;
    }

    public String getUrl() {
        return this.url;
    }

    public String getWVserver() {
        return this.wVserver;
    }

    /**
     * The setters let a caller overwrite any value after parsing. Nothing here validates the new
     * value, and null is stored as given.
     */
    public void setAuthXML(String authXML) {
        this.authXML = authXML;
    }

    public void setDashUrl(String dashUrl) {
        this.dashUrl = dashUrl;
    }

    public void setDrmfail(String drmfail) {
        this.drmfail = drmfail;
    }

    public void setDrmfailMP4(String drmfailMP4) {
        this.drmfailMP4 = drmfailMP4;
    }

    public void setFPcert(String fPcert) {
        this.fPcert = fPcert;
    }

    public void setFPserver(String fPserver) {
        this.fPserver = fPserver;
    }

    public void setPRserver(String pRserver) {
        this.pRserver = pRserver;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWVserver(String wVserver) {
        this.wVserver = wVserver;
    }
}
