/*
 * One linear gradient: an integer angle and a list of Rgba values.
 */
package com.drabelix.sinclairapi.data.response.theme;

import java.util.List;

public class LinearGradient {
    private int angle;
    private List<Rgba> rgba;

    public int getAngle() {
        return angle;
    }

    public List<Rgba> getRgba() {
        return rgba;
    }
}
