/*
 * Multiplies dp by the display density of the given resources, so 16 dp on a screen of density 2.0
 * gives 32 px.
 */
package com.welnovio.tceverywhere.global.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts sizes between density-independent pixels and pixels of the screen.
 */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
