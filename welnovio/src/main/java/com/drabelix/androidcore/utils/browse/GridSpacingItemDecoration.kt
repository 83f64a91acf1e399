/*
 * Item decoration that spaces a fixed-column grid by setting each item's offset rectangle from its
 * adapter position. The column is the position modulo spanCount, and horizontal space is split per
 * column so that neighbouring offsets add up to the full spacing. Left and right are swapped in
 * RTL layouts. With includeEdge, the outer edges also get spacing and the first row gets top
 * spacing; without it, only the gaps between items are filled.
 */
package com.drabelix.androidcore.utils.browse

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * @property spanCount Grid column count
 * @property spacingHorizontal The amount of horizontal space between items, in pixels
 */
@SuppressWarnings("unused", "MemberVisibilityCanBePrivate")
class GridSpacingItemDecoration constructor(private val spanCount: Int, private val spacingHorizontal: Int, private val spacingVertical: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {
    constructor(spanCount: Int, spacing: Int, includeEdge: Boolean) : this(spanCount, spacing, spacing, includeEdge)

    override fun equals(other: Any?): Boolean = if (other is GridSpacingItemDecoration) {
        spanCount == other.spanCount && spacingHorizontal == other.spacingHorizontal && spacingVertical == other.spacingVertical && includeEdge == other.includeEdge
    } else false

    /**
     * Uses a subset of the fields compared in equals, so equal decorations always hash alike.
     */
    override fun hashCode(): Int = spanCount + spacingHorizontal * 37


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) // item position
        val column = position % spanCount // item column
        val rtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL
        if (includeEdge) {
            // Example with spacing 12 and span 3: column 0 gets left 12 and right 4, column 1 gets
            // 8 and 8, column 2 gets 4 and 12, so each inner gap is 12.
            val fromLeft = spacingHorizontal - column * spacingHorizontal / spanCount
            val fromRight = (column + 1) * spacingHorizontal / spanCount

            outRect.left = if (rtl) fromRight else fromLeft
            outRect.right = if (rtl) fromLeft else fromRight
            if (position < spanCount) { // top edge
                outRect.top = spacingVertical
            }
            outRect.bottom = spacingVertical // item bottom
        } else {
            // Example with spacing 12 and span 3: column 0 gets left 0 and right 8, column 1 gets
            // 4 and 4, column 2 gets 8 and 0, so each inner gap is 12 and the outer edges get
            // none.
            val fromLeft = column * spacingHorizontal / spanCount
            val fromRight = spacingHorizontal - (column + 1) * spacingHorizontal / spanCount
            outRect.left = if (rtl) fromRight else fromLeft
            outRect.right = if (rtl) fromLeft else fromRight
            if (position >= spanCount) {
                outRect.top = spacingVertical  // item top
            }
        }
    }
}
