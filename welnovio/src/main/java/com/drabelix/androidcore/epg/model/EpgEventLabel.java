/*
 * Describes a label drawn on an EPG item, with its id, drawable, drawing size and margin
 * rectangle. The values are set in the constructor, and the class exposes getters only, no
 * setters.
 */
package com.drabelix.androidcore.epg.model;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class EpgEventLabel {

    protected Drawable drawable;
    protected String id;
    protected int width, height;
    protected Rect margin;

    public EpgEventLabel(String id, Drawable drawable, int width, int height, Rect margin) {
        this.id = id;
        this.drawable = drawable;
        this.width = width;
        this.height = height;
        this.margin = margin;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public Rect getMargin() {
        return margin;
    }

    public int getWidth() {
        return width;
    }
}
