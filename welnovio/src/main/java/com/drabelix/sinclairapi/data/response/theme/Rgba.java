/*
 * Read-only model filled by reflection; missing keys leave 0, so a colour without "a" is fully
 * transparent. For a 0..255 alpha, scale a first, e.g. 0.5 × 255 = 127.5.
 */
package com.drabelix.sinclairapi.data.response.theme;

/**
 * One color value: alpha as a 0..1 fraction, red, green and blue on the 0..255 scale.
 */
public class Rgba {
    private float a;
    private int r;
    private int g;
    private int b;

    public float getA() {
        return a;
    }

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }
}
