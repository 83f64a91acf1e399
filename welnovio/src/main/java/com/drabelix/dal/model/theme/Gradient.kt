package com.drabelix.dal.model.theme

import android.graphics.drawable.GradientDrawable

/**
 * Gradient class that provides the ability to expose a gradient drawable
 * @param colors colors that should be used in the gradient
 * @param[orientation] indicates the orientation of the gradient drawable
 */
class Gradient(var colors: IntArray,
               var orientation: GradientDrawable.Orientation) {

    /**
     * Creates a gradient drawable from the class properties
     * @see GradientDrawable
     * @return gradientDrawable initialized with the provided colors and orientation
     */
    val gradientDrawable: GradientDrawable
        get() {
            // A new drawable is built on every read, so changes to colors or orientation apply to
            // later reads only. GradientDrawable holds the colors array passed here.
            return GradientDrawable(orientation, colors)
        }
}
