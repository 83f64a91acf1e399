/*
 * Describes a progress bar by a progress value and two color specifications, and turns it into a
 * drawable on request. getImmediateDrawable resolves both colors against the context, using red
 * for the consumed part and gray for the remaining part when a specification yields null. The
 * private drawable clamps progress to 0..1000 and recomputes the consumed width whenever its
 * bounds change. It paints two filled rectangles, with the consumed part starting at the right
 * edge when the layout direction is right-to-left.
 */
package com.drabelix.androidcore.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import kotlin.math.max
import kotlin.math.min

class ProgressImageSpecification(val progress: Int, val colorConsumed: ColorSpecification, val colorRemaining: ColorSpecification) : ImageSpecification() {
	constructor(progress: Int, colorConsumed: Int, colorRemaining: Int) : this(progress, FixedColorSpecification(colorConsumed), FixedColorSpecification(colorRemaining))

	override fun equals(other: Any?): Boolean = other is ProgressImageSpecification && progress == other.progress && colorConsumed == other.colorConsumed && colorRemaining == other.colorRemaining
	override fun getImmediateDrawable(context: Context): Drawable? = MediaProgressDrawable(progress, colorConsumed.getColor(context) ?: Color.RED, colorRemaining.getColor(context) ?: Color.GRAY)

	/**
	 * Hashes only the progress; equal objects share that value, so this stays consistent with
	 * equals, while specifications that differ only in color collide.
	 */
	override fun hashCode(): Int = progress

	override fun toString(): String = "ProgressImageSpecification($progress, $colorConsumed, $colorRemaining)"

	// Horizontal bar split into a consumed part and a remaining part; progress is in permille.
	private class MediaProgressDrawable(progress: Int, colorConsumed: Int, colorRemaining: Int) : Drawable() {
		private val progress: Int
		private val paintConsumed: Paint
		private val paintRemaining: Paint

		private var consumedWidth = 0f
		private var left = 0f
		private var top = 0f
		private var right = 0f
		private var bottom = 0f
		private var mirror = false

		init {
			// Clamped once here, so onBoundsChange can rely on 0..1000: 1500 becomes 1000 and -20
			// becomes 0.
			this.progress = min(max(progress, 0), 1000)

			paintConsumed = Paint()
			paintConsumed.color = colorConsumed
			paintConsumed.style = Paint.Style.FILL

			paintRemaining = Paint()
			paintRemaining.color = colorRemaining
			paintRemaining.style = Paint.Style.FILL
		}

		override fun getIntrinsicWidth(): Int {
			return 100
		}

		override fun getIntrinsicHeight(): Int {
			return 1
		}

		override fun draw(canvas: Canvas) {
			if (mirror) {
				canvas.drawRect(right - consumedWidth, top, right, bottom, paintConsumed)
				canvas.drawRect(left, top, right - consumedWidth, bottom, paintRemaining)
			} else {
				canvas.drawRect(left, top, left + consumedWidth, bottom, paintConsumed)
				canvas.drawRect(left + consumedWidth, top, right, bottom, paintRemaining)
			}
		}

		override fun onBoundsChange(bounds: Rect) {
			left = bounds.left.toFloat()
			right = bounds.right.toFloat()
			top = bounds.top.toFloat()
			bottom = bounds.bottom.toFloat()
			// Integer arithmetic truncates before the conversion: a 250 px wide bar at progress
			// 333 gives 250 * 333 / 1000 = 83, not 83.25. Until bounds are set, every coordinate
			// is zero and draw paints empty rectangles.
			consumedWidth = ((bounds.right - bounds.left) * progress / 1000).toFloat()
		}

		override fun setAlpha(alpha: Int) {
			paintConsumed.alpha = alpha
			paintRemaining.alpha = alpha
		}

		override fun setColorFilter(colorFilter: ColorFilter?) {
			paintConsumed.colorFilter = colorFilter
			paintRemaining.colorFilter = colorFilter
		}

		override fun getAlpha(): Int {
			// Reads only the consumed paint; setAlpha and setColorFilter keep the remaining paint
			// in step with it.
			return paintConsumed.alpha
		}

		override fun getColorFilter(): ColorFilter? {
			return paintConsumed.colorFilter
		}

		override fun getOpacity(): Int {
			return PixelFormat.TRANSLUCENT
		}

		override fun onLayoutDirectionChanged(layoutDirection: Int): Boolean {
			// Returning true asks for a redraw, because the consumed part moves from the left edge
			// to the right edge.
			mirror = layoutDirection == View.LAYOUT_DIRECTION_RTL
			return true
		}
	}
}
