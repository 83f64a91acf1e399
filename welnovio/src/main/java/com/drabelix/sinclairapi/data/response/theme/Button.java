/*
 * Button styling: an off-state colour, border colour and border size, and an on-state Gradient
 * instead of a flat colour.
 */
package com.drabelix.sinclairapi.data.response.theme;

public class Button {
    private Color border_color_off;
    /**
     * A primitive int, so it reads 0 when not set.
     */
    private int border_size;
    private Color color_off;
    private Gradient color_on;

    public Color getBorder_color_off() {
        return border_color_off;
    }

    public int getBorder_size() {
        return border_size;
    }

    public Color getColor_off() {
        return color_off;
    }

    public Gradient getColor_on() {
        return color_on;
    }
}
