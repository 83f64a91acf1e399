/*
 * Player styling, holding only the scrubber bar Color.
 */
package com.drabelix.sinclairapi.data.response.theme;

public class PlayerMeta {
    private Color scrubber_bar_color;

    public Color getScrubber_bar_color() {
        return scrubber_bar_color;
    }
}
