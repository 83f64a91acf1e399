/*
 * Holds a title and a path, both null until set. TextTeaserAction ignores clicks while the path is
 * null.
 */
package com.welnovio.tceverywhere.widgets.textteaser;

/**
 * A teaser of text only: a title and the path of the text it opens.
 */
public class TextTeaserModel {

    private String title;
    private String path;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
