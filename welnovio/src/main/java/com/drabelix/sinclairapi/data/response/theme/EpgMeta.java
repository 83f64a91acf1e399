/*
 * Styling for epg cells and hero text: cell border, fill, live tag, logo and text colours, some in
 * on and off variants, plus font face names for cell and hero text.
 */
package com.drabelix.sinclairapi.data.response.theme;

public class EpgMeta {
    /**
     * Cell borders, cell fills and logo backgrounds come in off and on pairs; the logo border has
     * only one colour.
     */
    private Color cell_color_border_off;
    private Color cell_color_border_on;
    private Color cell_color_off;
    private Color cell_color_on;
    /**
     * The live tag has separate background and text colours.
     */
    private Color cell_live_tag_bg_color;
    private Color cell_live_tag_text_color;
    private Color cell_logo_bg_color;
    private Color cell_logo_bg_color_on;
    private Color cell_logo_border_color;
    /**
     * The only int field; it reads 0 when unset.
     */
    private int cell_logo_border_size;
    private Color cell_text_color;
    /**
     * Font faces are stored as name strings, colours as Color objects.
     */
    private String cell_text_face;
    private Color hero_headline_text_color;
    private String hero_headline_font_face;
    private Color hero_summary_text_color;
    private String hero_summary_font_face;

    /**
     * Getter names keep the underscored field names.
     */
    public Color getCell_color_border_off() {
        return cell_color_border_off;
    }

    public Color getCell_color_border_on() {
        return cell_color_border_on;
    }

    public Color getCell_color_off() {
        return cell_color_off;
    }

    public Color getCell_color_on() {
        return cell_color_on;
    }

    public Color getCell_live_tag_bg_color() {
        return cell_live_tag_bg_color;
    }

    public Color getCell_live_tag_text_color() {
        return cell_live_tag_text_color;
    }

    public Color getCell_logo_bg_color() {
        return cell_logo_bg_color;
    }

    public Color getCell_logo_bg_color_on() {
        return cell_logo_bg_color_on;
    }

    public Color getCell_logo_border_color() {
        return cell_logo_border_color;
    }

    public int getCell_logo_border_size() {
        return cell_logo_border_size;
    }

    public Color getCell_text_color() {
        return cell_text_color;
    }

    public String getCell_text_face() {
        return cell_text_face;
    }

    /**
     * Getters list each hero font before its colour, the reverse of the field order.
     */
    public String getHero_headline_font_face() {
        return hero_headline_font_face;
    }

    public Color getHero_headline_text_color() {
        return hero_headline_text_color;
    }

    public String getHero_summary_font_face() {
        return hero_summary_font_face;
    }

    public Color getHero_summary_text_color() {
        return hero_summary_text_color;
    }
}
