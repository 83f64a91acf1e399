/*
 * Holds a single changeable line of text, which is null until set.
 */
package com.welnovio.tceverywhere.widgets.textteaser;

/**
 * A teaser of an image with a line of text under it.
 */
public class ImageTeaserModel {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
