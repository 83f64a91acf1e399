/*
 * Settings screen colours: background, focus font, headline, sub-headline, link, separator and
 * body text. Each is a Color holding a list of Rgba values.
 */
package com.drabelix.sinclairapi.data.response.theme;

public class Settings {
    /**
     * All seven fields are Color objects, and none has a setter.
     */
    private Color background_color;
    private Color focus_font_color;
    private Color headline_color;
    private Color link_color;
    private Color separator_color;
    private Color sub_headline_color;
    private Color text_color;

    public Color getBackground_color() {
        return background_color;
    }

    public Color getFocus_font_color() {
        return focus_font_color;
    }

    public Color getHeadline_color() {
        return headline_color;
    }

    public Color getLink_color() {
        return link_color;
    }

    public Color getSeparator_color() {
        return separator_color;
    }

    public Color getSub_headline_color() {
        return sub_headline_color;
    }

    public Color getText_color() {
        return text_color;
    }
}
