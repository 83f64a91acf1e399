/*
 * Gson model of top navigation styling, with no setters.
 */
package com.drabelix.sinclairapi.data.response.theme;

import com.google.gson.annotations.SerializedName;

/**
 * Top navigation styling: button and text colors, font faces, and the bar backgrounds.
 */
public class TopNav {
    private Gradient background;
    private Color button_color_select;
    @SerializedName("button_color")
    private Color buttonColor;
    @SerializedName("font_face")
    private String fontFace;
    @SerializedName("font_face_focus")
    private String fontFaceFocus;
    @SerializedName("text_color")
    private Color textColor;
    @SerializedName("text_color_focus")
    private Color textColorFocus;
    /**
     * Null when the key is absent, like every field here.
     */
    private Color topbar_background;

    public Gradient getBackground() {
        return background;
    }

    public Color getButton_color_select() {
        return button_color_select;
    }

    public Color getButtonColor() {
        return buttonColor;
    }

    public String getFontFace() {
        return fontFace;
    }

    public String getFontFaceFocus() {
        return fontFaceFocus;
    }

    public Color getTextColor() {
        return textColor;
    }

    public Color getTextColorFocus() {
        return textColorFocus;
    }

    public Color getTopbar_background() {
        return topbar_background;
    }
}
