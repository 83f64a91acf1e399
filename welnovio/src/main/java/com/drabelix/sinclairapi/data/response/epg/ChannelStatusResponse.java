/*
 * Carries a channel's live status as parsed by Gson, reusing the restriction and status types from
 * ParsedComponent. Fields without @SerializedName are matched by their own names, so isLive reads
 * the JSON key isLive. The namespaced keys such as media:restriction need the explicit annotation
 * because a colon cannot appear in a Java name.
 */
package com.drabelix.sinclairapi.data.response.epg;

import com.google.gson.annotations.SerializedName;

import com.drabelix.sinclairapi.data.response.common.ParsedComponent;

import java.util.List;

public class ChannelStatusResponse {
    /**
     * A boolean whose key is absent from the JSON stays false, so a missing flag reads the same as
     * an explicit false.
     */
    private boolean isLive;
    private boolean isLiveProgram;
    private boolean isOverride;

    /**
     * The two restriction lists come from separate keys and are kept apart. Either one is null
     * when its key is absent.
     */
    @SerializedName("media:restriction")
    private List<ParsedComponent.Content.Restriction> restriction;

    @SerializedName("sinclair:restriction")
    private List<ParsedComponent.Content.Restriction> sinclairRestriction;

    @SerializedName("media:status")
    private ParsedComponent.ParsedItem.Status status;
    private String thumbURL;
    private String url;

    /**
     * The JSON key sinclair:url fills urlDai, while the plain url key fills url, so the two
     * addresses can differ.
     */
    @SerializedName("sinclair:url")
    private String urlDai;

    public List<ParsedComponent.Content.Restriction> getRestriction() {
        return this.restriction;
    }

    public List<ParsedComponent.Content.Restriction> getSinclairRestriction() {
        return this.sinclairRestriction;
    }

    public ParsedComponent.ParsedItem.Status getStatus() {
        return this.status;
    }

    public String getThumbURL() {
        return this.thumbURL;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUrlDai() {
        return this.urlDai;
    }

    public boolean isLive() {
        return this.isLive;
    }

    public boolean isLiveProgram() {
        return this.isLiveProgram;
    }

    public boolean isOverride() {
        return this.isOverride;
    }
}
