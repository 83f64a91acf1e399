/*
 * Bundles the color state list, pixel text size, horizontal alignment and typeface that describe
 * one kind of text. The int constructor and setTextColor both wrap a single color in a one-entry
 * ColorStateList whose empty state set matches every state, so getTextColor returns that color.
 */
package com.drabelix.androidcore.epg;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;

public class TextStyle {

    private ColorStateList colorStateList;
    private int textSizePx;
    private Paint.Align textAlign = Paint.Align.LEFT;
    private Typeface typeFace;

    public TextStyle(@NonNull ColorStateList colorStateList, Typeface typeFace, int textSizePx) {
        this.colorStateList = colorStateList;
        this.typeFace = typeFace;
        this.textSizePx = textSizePx;
    }

    public TextStyle(@ColorInt int color, Typeface typeFace, int textSizePx) {
        this.colorStateList = new ColorStateList(
            new int[][]{new int[0]},
            new int[]{color}
        );
        this.typeFace = typeFace;
        this.textSizePx = textSizePx;
    }

    /**
     * Leaves colorStateList and typeFace null and the size at 0; getTextColor throws until a color
     * or list is set.
     */
    public TextStyle() {

    }

    public ColorStateList getColorStateList() {
        return colorStateList;
    }

    public Paint.Align getTextAlign() {
        return textAlign;
    }

    @ColorInt
    public int getTextColor() {
        // Uses only the default color, ignoring the other states of a list passed to the first
        // constructor or setColorStateList.
        return colorStateList.getDefaultColor();
    }

    @Dimension
    public float getTextSizePx() {
        // Stored as an int and widened to float here, the type Paint.setTextSize takes.
        return textSizePx;
    }

    public Typeface getTypeFace() {
        return typeFace;
    }

    public void setColorStateList(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
    }

    public void setTextAlign(Paint.Align textAlign) {
        this.textAlign = textAlign;
    }

    /**
     * Replaces any multi-state list set earlier, so state-dependent colors are lost.
     */
    public void setTextColor(@ColorInt int color) {
        this.colorStateList = new ColorStateList(
                new int[][]{new int[0]},
                new int[]{color}
        );
    }

    public void setTextSizePx(int textSizePx) {
        this.textSizePx = textSizePx;
    }

    public void setTypeFace(Typeface typeFace) {
        this.typeFace = typeFace;
    }
}
