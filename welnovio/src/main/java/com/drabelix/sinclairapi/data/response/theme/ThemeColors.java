/*
 * Gathers the colour sets per screen region. The page region holds a light and a dark variant,
 * while header, footer and accents each hold one set.
 */
package com.drabelix.sinclairapi.data.response.theme;

public class ThemeColors {

    /**
     * Unlike the other regions, this is a ThemePage, so callers must choose between its light and
     * dark sets.
     */
    private ThemePage page;
    private ThemeColorSet header;
    private ThemeColorSet footer;
    private ThemeColorSet accents;

    public ThemePage getPage() {
        return page;
    }

    public ThemeColorSet getHeader() {
        return header;
    }

    public ThemeColorSet getFooter() {
        return footer;
    }

    public ThemeColorSet getAccents() {
        return accents;
    }
}
