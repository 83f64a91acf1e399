/*
 * A mutable holder for three pixel values. All start at 0 until set, and the setters store any int
 * as given, without conversion or checks.
 */
package com.welnovio.tceverywhere.guide.ui.epg;

/**
 * Where the guide's event labels sit and how large they are, in pixels.
 */
public class EpgLayoutConfig {

    private int labelOffset;
    private int labelWidth;
    private int labelHeight;

    public int getLabelOffset() {
        return labelOffset;
    }

    public void setLabelOffset(int labelOffset) {
        this.labelOffset = labelOffset;
    }

    public int getLabelWidth() {
        return labelWidth;
    }

    public void setLabelWidth(int labelWidth) {
        this.labelWidth = labelWidth;
    }

    public int getLabelHeight() {
        return labelHeight;
    }

    public void setLabelHeight(int labelHeight) {
        this.labelHeight = labelHeight;
    }
}
