/*
 * Read-only contract through which the track selection view fetches its visual settings, so an app
 * can restyle it without subclassing. Paddings and margins are rectangles, and the audio and
 * subtitle sections have separate values.
 */
package com.drabelix.smartexoplayer.style;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Styles the track selection view: the audio and subtitle blocks with their titles, and the rows
 * of the track lists. Sizes are in pixels.
 */
public interface TrackSelectionViewStyle {

    Rect getAdapterRowPadding();
    int getAdapterRowTextSize();
    Typeface getAdapterRowTextTypeface();
    int getAdapterRowTextColor();
    /**
     * The text colour of the currently selected row, used in place of getAdapterRowTextColor.
     */
    int getAdapterRowTextColorSelected();
    Drawable getAdapterRowCheckedDrawable();

    Rect getAudioBlockPadding();
    Rect getSubtitleBlockPadding();
    int getAudioTitleTextSize();
    int getSubtitleTitleTextSize();
    int getAudioTitleTextColor();
    int getSubtitleTitleTextColor();
    Typeface getTitleTypeface();
    Rect getAudioTitleTextMargin();
    Rect getSubtitleTitleTextMargin();
}
