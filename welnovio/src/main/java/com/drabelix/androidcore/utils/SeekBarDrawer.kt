/*
 * Builds a layered progress drawable for a seek bar. The bottom layer is a background fill taken
 * from a color resource. Above it sit a buffered-range layer and a progress layer, both colored
 * from strings.
 */
package com.drabelix.androidcore.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.drabelix.androidcore.R

object SeekBarDrawer {
    @JvmStatic
    fun getSeekbarDrawable(context: Context, barColor: String, bufferColor: String): Drawable {
        // A single RectShape is shared by all three layers, since it holds no color of its own.
        val bgShape = RectShape()

        val bgDrawable = ShapeDrawable(bgShape)
        bgDrawable.paint.color = ContextCompat.getColor(context, R.color.seekbar_background)
        val progressDrawable = ShapeDrawable(bgShape)
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
        progressDrawable.paint.color = Color.parseColor(barColor)
        val bufferDrawable = ShapeDrawable(bgShape)
        bufferDrawable.paint.color = Color.parseColor(bufferColor)
        // Clipping horizontally from the left shows a fraction of the bar that depends on the
        // drawable level, from 0 to 10000, which the progress bar sets.
        val progressClip = ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)
        val bufferClip = ClipDrawable(bufferDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)
        // The array order draws progress over buffer, and buffer over background.
        val layerDrawable = LayerDrawable(arrayOf(bgDrawable, bufferClip, progressClip))
        // The progress bar looks up its layers by these ids, so each id must match its array
        // index.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable
    }

}
