/*
 * Hero area styling: a background Gradient, a logo string, and headline and body text colours.
 * Each text colour is paired with a shadow colour and an integer blur.
 */
package com.drabelix.sinclairapi.data.response.theme;

public class Hero {
    private Gradient gradient;
    private Color headline_color;
    private Color headline_color_shadow;
    /**
     * Blur values are ints and read 0 when not set.
     */
    private int headline_color_shadow_blur;
    /**
     * The logo is a string, while the colours are Color objects.
     */
    private String logo;
    private Color text_color;
    private Color text_color_shadow;
    private int text_color_shadow_blur;

    public Gradient getGradient() {
        return gradient;
    }

    public Color getHeadline_color() {
        return headline_color;
    }

    public Color getHeadline_color_shadow() {
        return headline_color_shadow;
    }

    public int getHeadline_color_shadow_blur() {
        return headline_color_shadow_blur;
    }

    public String getLogo() {
        return logo;
    }

    public Color getText_color() {
        return text_color;
    }

    public Color getText_color_shadow() {
        return text_color_shadow;
    }

    public int getText_color_shadow_blur() {
        return text_color_shadow_blur;
    }
}
