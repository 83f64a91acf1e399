/*
 * A colour held as a list of Rgba values rather than a single one.
 */
package com.drabelix.sinclairapi.data.response.theme;

import java.util.List;

public class Color {
    private List<Rgba> rgba;

    public List<Rgba> getRgba() {
        return rgba;
    }
}
