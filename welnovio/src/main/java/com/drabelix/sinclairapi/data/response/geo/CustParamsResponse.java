/*
 * Holds a map of custom parameters read from the JSON key cust_params, and exposes four named
 * entries plus a query-string form of the whole map. Each typed getter returns null when the map
 * is absent or lacks its key. areLoaded builds on those getters and is true only when all four
 * return non-null. getCustParamsAppendix turns every entry into an ampersand-prefixed key=value
 * pair.
 */
package com.drabelix.sinclairapi.data.response.geo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class CustParamsResponse {

    /**
     * Keys looked up by the typed getters; areLoaded needs all four.
     */
    private static final String SBG_COUNTRY_KEY = "sbg_country";
    private static final String SBG_DMA_KEY = "sbg_dma";
    private static final String SBG_STATE_KEY = "sbg_state";
    private static final String SBG_ZIP_KEY = "sbg_zip";

    @Expose
    @SerializedName("cust_params")
    private HashMap<String, String> custParams;

    public String getCountry() {
        // A key that is present but mapped to null also yields null.
        return custParams != null && custParams.containsKey(SBG_COUNTRY_KEY) ? custParams.get(SBG_COUNTRY_KEY) : null;
    }

    public String getCustParamsAppendix() {
        // A null map gives an empty string rather than null, so callers can concatenate the result
        // directly.
        if (custParams == null) return "";
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : custParams.entrySet()) {
            // Every pair starts with '&', so the result is meant to follow existing parameters:
            // {sbg_zip=12345} gives "&sbg_zip=12345". Pair order follows HashMap iteration, which
            // is unspecified.
            builder.append('&')
                    .append(entry.getKey())
                    .append('=')
                    .append(entry.getValue());
        }
        return builder.toString();
    }

    public String getDma() {
        return custParams != null && custParams.containsKey(SBG_DMA_KEY) ? custParams.get(SBG_DMA_KEY) : null;
    }

    public String getSbgState() {
        return custParams != null && custParams.containsKey(SBG_STATE_KEY) ? custParams.get(SBG_STATE_KEY) : null;
    }

    public String getZip() {
        return custParams != null && custParams.containsKey(SBG_ZIP_KEY) ? custParams.get(SBG_ZIP_KEY) : null;
    }

    public boolean areLoaded() {
        return getZip() != null
                && getCountry() != null
                && getSbgState() != null
                && getDma() != null;
    }

    public HashMap<String, String> getCustParams() {
        return custParams;
    }

    /**
     * Replaces the whole map; later getter calls read the new one.
     */
    public void setCustParams(HashMap<String, String> custParams) {
        this.custParams = custParams;
    }
}
