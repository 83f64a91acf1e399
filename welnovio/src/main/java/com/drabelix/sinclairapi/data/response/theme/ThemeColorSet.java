/*
 * Groups four colour values for one region: text, primary, secondary and background. They are kept
 * as raw strings whose format is left to the code that reads them.
 */
package com.drabelix.sinclairapi.data.response.theme;

public class ThemeColorSet {

    private String text;
    private String primary;
    private String secondary;
    private String background;

    public String getText() {
        return text;
    }

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }

    public String getBackground() {
        return background;
    }
}
