/*
 * Pairs a light and a dark ThemeColorSet for page colours; either is null if its key is missing.
 */
package com.drabelix.sinclairapi.data.response.theme;

public class ThemePage {

    private ThemeColorSet light;
    private ThemeColorSet dark;

    public ThemeColorSet getLight() {
        return light;
    }

    public ThemeColorSet getDark() {
        return dark;
    }
}
