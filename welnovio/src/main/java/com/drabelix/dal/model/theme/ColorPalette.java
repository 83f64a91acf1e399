/*
 * Holds four colour strings for one area of a theme; any may be null, and StylingModel's defaults
 * leave two of the four null in every palette.
 */
package com.drabelix.dal.model.theme;

public class ColorPalette {
    private String background;
    private String primary;
    private String secondary;
    private String text;

    public ColorPalette() {
    }

    /**
     * Arguments come as primary, secondary, background, text, which is not the order the fields
     * are declared in.
     */
    public ColorPalette(String primary, String secondary, String background, String text) {
        this.primary = primary;
        this.secondary = secondary;
        this.background = background;
        this.text = text;
    }

    public String getBackground() {
        return this.background;
    }

    public String getPrimary() {
        return this.primary;
    }

    public String getSecondary() {
        return this.secondary;
    }

    public String getText() {
        return this.text;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public void setText(String text) {
        this.text = text;
    }
}
