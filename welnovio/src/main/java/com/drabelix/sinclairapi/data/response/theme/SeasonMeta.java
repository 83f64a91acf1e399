/*
 * Season styling in off and on pairs: a text background colour, a text colour and a font face for
 * each state.
 */
package com.drabelix.sinclairapi.data.response.theme;

public class SeasonMeta {
    private Color text_bg_color_off;
    private Color text_bg_color_on;
    private Color text_color_off;
    private Color text_color_on;
    /**
     * Faces are name strings, so the on and off states can use different fonts.
     */
    private String text_face_off;
    private String text_face_on;

    public Color getText_bg_color_off() {
        return text_bg_color_off;
    }

    public Color getText_bg_color_on() {
        return text_bg_color_on;
    }

    public Color getText_color_off() {
        return text_color_off;
    }

    public Color getText_color_on() {
        return text_color_on;
    }

    public String getText_face_off() {
        return text_face_off;
    }

    public String getText_face_on() {
        return text_face_on;
    }
}
