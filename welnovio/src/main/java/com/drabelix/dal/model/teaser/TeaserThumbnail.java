/*
 * Serializable bean for one teaser image; all fields are filled only through setters.
 */
package com.drabelix.dal.model.teaser;

import java.io.Serializable;

/**
 * One image of a teaser (thumbnail or logo): its url, alternative text and pixel size.
 */
public class TeaserThumbnail implements Serializable {

    private String url;
    private String text;
    /**
     * width and height start at 0 when never set, so a ratio computed from them divides by zero
     * unless 0 is checked first.
     */
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
