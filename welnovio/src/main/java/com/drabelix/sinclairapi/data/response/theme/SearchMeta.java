/*
 * Search styling: a font face name and a select font Color.
 */
package com.drabelix.sinclairapi.data.response.theme;

public class SearchMeta {
    private String search_font_face;
    private Color select_font_color;

    public String getSearch_font_face() {
        return search_font_face;
    }

    public Color getSelect_font_color() {
        return select_font_color;
    }
}
