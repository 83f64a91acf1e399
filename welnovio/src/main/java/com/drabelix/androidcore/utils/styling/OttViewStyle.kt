/*
 * Contract for a view's background image, padding and margin rectangles, and its width and height.
 */
package com.drabelix.androidcore.utils.styling

import android.graphics.Rect

import com.drabelix.androidcore.utils.ImageSpecification

interface OttViewStyle {

    val background: ImageSpecification

    val padding: Rect

    val margin: Rect

    val width: Int

    val height: Int
}
