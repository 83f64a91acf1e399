/*
 * Declares the look a player view needs: three background drawables and one progress-bar tint
 * colour.
 */
package com.drabelix.smartexoplayer.style;

import android.graphics.drawable.Drawable;

public interface SmartExoPlayerViewStyle {

    Drawable getBackgroundDrawable();
    Drawable getShutterBackgroundDrawable();
    Drawable getOverlayBackgroundDrawable();
    int getProgressBarTint();
}
