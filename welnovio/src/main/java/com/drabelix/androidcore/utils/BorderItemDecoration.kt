/*
 * Draws a divider of a set color and thickness above every RecyclerView item except adapter
 * position 0, and reserves that space as a top offset. Both the offset and the drawing skip the
 * first item, so no line appears above the list.
 */
package com.drabelix.androidcore.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BorderItemDecoration : RecyclerView.ItemDecoration() {
	private val paint: Paint = Paint()
	var color: Int = 0
		set(value) {
			field = value
			paint.color = value
		}
	var width: Int = 0

	override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
		val isFirst = parent.getChildAdapterPosition(view) == 0
		// Only the top offset is set; it makes room for the line drawn in onDrawOver.
		outRect.set(0, if (isFirst) 0 else width, 0, 0)
	}

	override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
		// A zero width adds no offset and draws nothing.
		if (width == 0) {
			return
		}
		val left = parent.paddingLeft
		val right = parent.width - parent.paddingRight

		for (i in 0 until parent.childCount) {
			val child = parent.getChildAt(i)

			val params = child.layoutParams as RecyclerView.LayoutParams
			val isFirst = parent.getChildAdapterPosition(child) == 0
			if (!isFirst) {
				// Measured from the outer edge of the top margin, where the reserved offset ends.
				val top = child.top - params.topMargin
				val bottom = top - width
				c.drawRect(left.toFloat(), bottom.toFloat(), right.toFloat(), top.toFloat(), paint)
			}
		}
	}
}
