/*
 * Clamps the fraction to 0..1 before using it as alpha, so 1.3 gives 1 and -0.2 gives 0; a null
 * view is ignored.
 */
package com.welnovio.tceverywhere.global.utils;

import android.widget.TextView;

/**
 * Shows the toolbar's title as the app bar collapses: hidden when expanded, whole when collapsed.
 */
public class TitleFader {

    public void apply(TextView title, float collapsedPercentage) {
        if (title != null) {
            title.setAlpha(Math.max(0f, Math.min(1f, collapsedPercentage)));
        }
    }
}
