/*
 * Carries the logo and background image references for a theme as strings.
 */
package com.drabelix.sinclairapi.data.response.theme;

public class ThemeImage {

    private String logo;
    private String background;

    public String getLogo() {
        return logo;
    }

    public String getBackground() {
        return background;
    }
}
