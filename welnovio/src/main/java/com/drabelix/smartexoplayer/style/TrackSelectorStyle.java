/*
 * Read-only contract for the dialog that hosts the track selector; getSelectorStyle gives the
 * inner view its own style, and the two titles are the section captions.
 */
package com.drabelix.smartexoplayer.style;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Styles the track selection dialog: its background, close button, section titles and the
 * padding and style of the selector inside it.
 */
public interface TrackSelectorStyle {

    TrackSelectionViewStyle getSelectorStyle();
    Rect getSelectorPadding();
    String getAudioTitle();
    String getSubtitleTitle();
    Drawable getBackgroundDrawable();
    boolean isCloseVisible();
}
