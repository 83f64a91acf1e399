/*
 * Font settings: a base face name, light and semibold face names, and a text Color.
 */
package com.drabelix.sinclairapi.data.response.theme;

public class Font {
    /**
     * Face names are plain strings.
     */
    private String face;
    private String face_light;
    private String face_semibold;
    private Color text_color;

    public String getFace() {
        return face;
    }

    public String getFace_light() {
        return face_light;
    }

    public String getFace_semibold() {
        return face_semibold;
    }

    public Color getText_color() {
        return text_color;
    }
}
