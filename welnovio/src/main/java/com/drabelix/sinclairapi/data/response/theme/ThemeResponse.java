/*
 * Top-level theme payload holding a version string, a checksum and the ThemeAPI section. Gson
 * reads each of them from JSON.
 */
package com.drabelix.sinclairapi.data.response.theme;

import com.google.gson.annotations.SerializedName;

public class ThemeResponse {

    /**
     * This version is separate from ThemeAPI's own version field; the two come from different JSON
     * levels.
     */
    private String version;
    /**
     * Gson maps the upper-case JSON key API onto the themeAPI field; without this annotation the
     * field would stay null.
     */
    @SerializedName("API")
    private ThemeAPI themeAPI;
    private String checksum;

    public String getVersion() {
        return version;
    }

    public ThemeAPI getThemeAPI() {
        return themeAPI;
    }

    public String getChecksum() {
        return checksum;
    }
}
