/*
 * Carries the heading and body font values for a theme as raw strings.
 */
package com.drabelix.sinclairapi.data.response.theme;

public class ThemeFont {

    private String heading;
    private String body;

    public String getHeading() {
        return heading;
    }

    public String getBody() {
        return body;
    }
}
