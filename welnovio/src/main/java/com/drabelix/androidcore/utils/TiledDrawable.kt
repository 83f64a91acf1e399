/*
 * Rebuilds a drawable so its bitmaps tile along one axis and clamp along the other, by default.
 * The result is wrapped in a ClipDrawable that reveals it by level from the left or from the top.
 * make recurses by type. Layer lists are rebuilt layer by layer with their ids kept, and wrapped
 * drawables are unwrapped, converted and wrapped again. Any other drawable with a positive
 * intrinsic size is rasterized and handled as a BitmapDrawable.
 */
package com.drabelix.androidcore.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity

import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.WrappedDrawable

object TiledDrawable {
    fun make(
        original: Drawable,
        resources: Resources,
        horizontalMode: Shader.TileMode = Shader.TileMode.REPEAT,
        verticalMode: Shader.TileMode = Shader.TileMode.CLAMP,
        clipOrientation: Int = ClipDrawable.HORIZONTAL
    ): Drawable {
        if (original is LayerDrawable) {
            val layers = (0 until original.numberOfLayers)
                .map { original.getDrawable(it) }
                .map { make(it, resources, horizontalMode, verticalMode, clipOrientation) }
                .toTypedArray()

            // Ids are copied so layers can still be found by id, for example through
            // findDrawableByLayerId. Each layer is clipped on its own.
            return LayerDrawable(layers).apply {
                for (i in 0 until original.numberOfLayers) {
                    val id = original.getId(i)
                    setId(i, id)
                }
            }
        } else if (original is BitmapDrawable) {
            // mutate detaches this instance's state, so the tile modes do not reach other
            // drawables sharing it. The original instance itself is still changed and reused.
            val copy = (original.mutate() as BitmapDrawable).apply {
                tileModeX = horizontalMode
                tileModeY = verticalMode
            }

            val drawable: Drawable = copy
            // Any orientation other than HORIZONTAL or VERTICAL returns the tiled bitmap without a
            // clip.
            return when (clipOrientation) {
                ClipDrawable.HORIZONTAL -> ClipDrawable(drawable, Gravity.LEFT, clipOrientation)
                ClipDrawable.VERTICAL -> ClipDrawable(drawable, Gravity.TOP, clipOrientation)
                else -> {
                    drawable
                }
            }
        } else if (original is WrappedDrawable) {
            val drawable = DrawableCompat.unwrap<Drawable>(original)
            return DrawableCompat.wrap(
                make(
                    drawable,
                    resources,
                    horizontalMode,
                    verticalMode,
                    clipOrientation
                )
            )
        } else {
            val width = original.intrinsicWidth
            val height = original.intrinsicHeight
            return if (width > 0 && height > 0) {
                // A drawable of 24 by 12 becomes a 24x12 ARGB_4444 bitmap, drawn once and then
                // tiled. Its bounds are overwritten in the process.
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
                val canvas = Canvas(bitmap)
                original.setBounds(0, 0, width, height)
                original.draw(canvas)
                make(
                    BitmapDrawable(resources, bitmap),
                    resources,
                    horizontalMode,
                    verticalMode,
                    clipOrientation
                )
            } else {
                // Drawables without a positive intrinsic size cannot be rasterized. They come back
                // untiled and unclipped.
                original.mutate()
            }
        }
    }
}
