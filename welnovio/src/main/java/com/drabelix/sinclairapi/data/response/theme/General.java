/*
 * Background and logo colour, both kept as strings rather than Color objects.
 */
package com.drabelix.sinclairapi.data.response.theme;

public class General {
    String background;
    /**
     * Read through getLogoColor, without the underscore.
     */
    String logo_color;

    public String getBackground() {
        return background;
    }

    public String getLogoColor() {
        return logo_color;
    }
}
