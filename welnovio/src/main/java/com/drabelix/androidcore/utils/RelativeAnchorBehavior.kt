/*
 * Positions a CoordinatorLayout child next to its anchor view, shifted by configurable offsets and
 * clamped inside the parent, and can hide it when the anchor is hidden or an anchoring app bar
 * collapses. onLayoutChild first updates visibility from every dependency, then places the child
 * through calculateDesiredPosition, or leaves layout to the parent when the anchor id matches no
 * view. Later, onDependentViewChanged moves the laid-out child by the gap between its current and
 * desired rectangles. Anchor bounds come from calculateDescendantRect, which maps the anchor
 * through each ancestor's position, scroll and transform. Temporary rectangles are borrowed from a
 * shared pool of twelve.
 */
package com.drabelix.androidcore.utils

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton

import androidx.core.util.Pools

import com.drabelix.androidcore.R

import kotlin.math.max
import kotlin.math.min

class RelativeAnchorBehavior : CoordinatorLayout.Behavior<View> {
	var offsetX: Int = 0
	var offsetY: Int = 0
	var isAutoHide: Boolean = false
	// The matrix and rectF are reused between calls.
	private var tmpMatrix: Matrix? = null
	private var tmpRectF: RectF? = null

	/**
	 * Used from code; unlike the field initializer, auto-hide defaults to true here.
	 */
	constructor(offsetX: Int = 0, offsetY: Int = 0, autoHide: Boolean = true) {
		this.offsetX = offsetX
		this.offsetY = offsetY
		this.isAutoHide = autoHide
	}

	/**
	 * CoordinatorLayout calls this signature when the behavior is named in a layout attribute, so
	 * offsets and auto-hide come from XML.
	 */
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		initAttributes(context, attrs)
	}

	// Get the descendant's bounds in the parent's coordinates into the given rect
	private fun calculateDescendantRect(parent: ViewGroup, descendant: View, out: Rect) {
		var matrix = tmpMatrix
		if (matrix != null) {
			matrix.reset()
		} else {
			matrix = Matrix()
			tmpMatrix = matrix
		}
		var rectF = tmpRectF
		if (rectF == null) {
			rectF = RectF()
			tmpRectF = rectF
		}

		val width = descendant.width.toFloat()
		val height = descendant.height.toFloat()

		rectF.set(0f, 0f, width, height)
		offsetDescendantMatrix(parent, descendant, matrix)
		matrix.mapRect(rectF)
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 10.6 becomes
		// 11 and 10.4 becomes 10.
		out.set(
			(rectF.left + 0.5f).toInt(), (rectF.top + 0.5f).toInt(),
			(rectF.right + 0.5f).toInt(), (rectF.bottom + 0.5f).toInt()
		)
	}

	private fun calculateDesiredPosition(
		parent: CoordinatorLayout,
		child: View,
		lp: CoordinatorLayout.LayoutParams,
		anchor: View,
		layoutDirection: Int,
		out: Rect
	) {
		val temp = acquireTempRect()
		calculateDescendantRect(parent, anchor, temp)

		// lp.gravity decides which side of the chosen point the child sits on, and defaults to
		// CENTER. lp.anchorGravity chooses the point on the anchor, and defaults to START and TOP
		// on any missing axis. Absolute gravity turns START and END into LEFT or RIGHT for the
		// layout direction.
		val anchorGravity =
			GravityCompat.getAbsoluteGravity(resolveAnchoredChildGravity(lp.gravity), layoutDirection)
		val gravity =
			GravityCompat.getAbsoluteGravity(resolveGravity(lp.anchorGravity), layoutDirection)

		val anchorHorizontalGravity = anchorGravity and Gravity.HORIZONTAL_GRAVITY_MASK
		val anchorVerticalGravity = anchorGravity and Gravity.VERTICAL_GRAVITY_MASK
		val horizontalGravity = gravity and Gravity.HORIZONTAL_GRAVITY_MASK
		val verticalGravity = gravity and Gravity.VERTICAL_GRAVITY_MASK

		val childWidth = child.measuredWidth
		val childHeight = child.measuredHeight

		var x: Int
		// x and y start as the point on the anchor's edge or center.
		when (horizontalGravity) {
			Gravity.CENTER_HORIZONTAL -> x = temp.left + temp.width() / 2
			Gravity.RIGHT -> x = temp.right
			Gravity.LEFT -> x = temp.left
			else -> x = temp.left
		}

		var y: Int
		when (verticalGravity) {
			Gravity.CENTER_VERTICAL -> y = temp.top + temp.height() / 2
			Gravity.BOTTOM -> y = temp.bottom
			Gravity.TOP -> y = temp.top
			else -> y = temp.top
		}

		// For RIGHT the child then extends rightward from that point, for CENTER_HORIZONTAL it is
		// centered on the point, and otherwise it ends at the point. Example: for an anchor
		// spanning 100..300, anchorGravity RIGHT gives x = 300, and a 40 px child with CENTER
		// gravity then starts at x = 280.
		when (anchorHorizontalGravity) {
			Gravity.CENTER_HORIZONTAL -> x -= childWidth / 2
			Gravity.RIGHT -> {}
			Gravity.LEFT -> x -= childWidth
			else -> x -= childWidth
		}

		when (anchorVerticalGravity) {
			Gravity.CENTER_VERTICAL -> y -= childHeight / 2
			Gravity.BOTTOM -> {}
			Gravity.TOP -> y -= childHeight
			else -> y -= childHeight
		}

		// The horizontal offset is mirrored in right-to-left layouts, so it keeps the same meaning
		// relative to start and end.
		x += if (layoutDirection == View.LAYOUT_DIRECTION_RTL) -offsetX else offsetX
		y += offsetY

		// Keep the child inside the parent's padding and its own margins.
		val parentWidth = parent.width - parent.paddingRight
		val parentHeight = parent.height - parent.paddingBottom
		// min runs before max, so when the child is wider than the room, the left bound wins.
		// Example: with a 1000 px parent without padding, a 200 px child and margins of 16, x is
		// held between 16 and 784.
		x = max(min(x, parentWidth - childWidth - lp.rightMargin), parent.paddingLeft + lp.leftMargin)
		y = max(min(y, parentHeight - childHeight - lp.bottomMargin), parent.paddingTop + lp.topMargin)

		val left = x
		val top = y
		out.set(left, top, left + childWidth, top + childHeight)
	}

	private fun initAttributes(context: Context, attrs: AttributeSet) {
		val styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.RelativeAnchorBehavior)

		offsetX = 0
		// Both ends are read. If offsetEnd is absent, its default -offsetX negates back to the
		// start value; if present, it overrides, so an end offset of 8 px yields offsetX = -8. The
		// vertical offset follows the same rule with top and bottom.
		offsetX = styleAttrs.getDimensionPixelOffset(R.styleable.RelativeAnchorBehavior_behavior_offsetStart, 0)
		offsetX = -styleAttrs.getDimensionPixelOffset(R.styleable.RelativeAnchorBehavior_behavior_offsetEnd, -offsetX)
		offsetY = 0
		offsetY = styleAttrs.getDimensionPixelOffset(R.styleable.RelativeAnchorBehavior_behavior_offsetTop, 0)
		offsetY = -styleAttrs.getDimensionPixelOffset(R.styleable.RelativeAnchorBehavior_behavior_offsetBottom, -offsetY)
		isAutoHide = styleAttrs.getBoolean(R.styleable.RelativeAnchorBehavior_behavior_autoHide, true)

		// The TypedArray must be recycled once read.
		styleAttrs.recycle()
	}

	private fun layoutAnchoredChild(parent: CoordinatorLayout, child: View, lp: CoordinatorLayout.LayoutParams, anchor: View, layoutDirection: Int) {
		val targetPosition = acquireTempRect()

		calculateDesiredPosition(parent, child, lp, anchor, layoutDirection, targetPosition)
		child.layout(
			targetPosition.left,
			targetPosition.top,
			targetPosition.right,
			targetPosition.bottom
		)

		releaseTempRect(targetPosition)
	}

	private fun maybeUpdateVisibility(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
		var updated = false

		// Visibility follows only the anchor dependency, and only with auto-hide on; true means
		// setVisibility was called, not that visibility changed.
		if (this.isAutoHide && (child.layoutParams as CoordinatorLayout.LayoutParams).anchorId == dependency.id) {
			val visible = shouldBeVisible(parent, child, dependency)
			setVisibility(child, visible)
			updated = true
		} else {
			updated = false
		}

		return updated
	}

	private fun shouldBeVisible(
		parent: CoordinatorLayout,
		child: View,
		dependency: View
	): Boolean {
		var visible = false

		visible = if (dependency.visibility != View.VISIBLE) {
			false
		} else if (dependency is AppBarLayout && dependency.parent === parent) {
			// Hide once the app bar is collapsed below its minimum height.
			var rect = acquireTempRect()
			try {
				calculateDescendantRect(parent, dependency, rect)
				// The child stays visible only while the app bar's bottom, in parent coordinates,
				// is greater than the threshold; with a minimum height of 56 px, the bar must
				// reach past 112 px.
				rect.bottom > getAppBarMinHeight(dependency)
			} finally {
				releaseTempRect(rect)
			}
		} else {
			true
		}

		return visible
	}

	override fun onAttachedToLayoutParams(lp: CoordinatorLayout.LayoutParams) {
		// Makes the child move away from views that inset the bottom edge, unless dodge edges were
		// already configured.
		if (lp.dodgeInsetEdges == 0) {
			lp.dodgeInsetEdges = Gravity.BOTTOM
		}
	}

	override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
		val lp = child.layoutParams as CoordinatorLayout.LayoutParams
		var moved = false
		if (lp.anchorId == dependency.id) {
			val current = acquireTempRect()
			val desired = acquireTempRect()
			calculateDescendantRect(parent, child, current)
			calculateDesiredPosition(parent, child, lp, dependency, child.layoutDirection, desired)
			// The child is shifted by offsets instead of a new layout pass, and only nonzero
			// deltas count as movement.
			val dx = desired.left - current.left
			val dy = desired.top - current.top
			if (dx != 0) {
				ViewCompat.offsetLeftAndRight(child, dx)
				moved = true
			}
			if (dy != 0) {
				ViewCompat.offsetTopAndBottom(child, dy)
				moved = true
			}
		}
		// Visibility is updated even after a move, and either change reports true so
		// CoordinatorLayout treats the child as changed.
		return if (maybeUpdateVisibility(parent, child, dependency)) true else moved
	}

	override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
		val lp = child.layoutParams as CoordinatorLayout.LayoutParams
		val dependencies = parent.getDependencies(child)
		// Visibility is settled before positioning, so the layout below sees the current state.
		for (i in 0 until dependencies.size) {
			val dependency: View = dependencies[i]
			maybeUpdateVisibility(parent, child, dependency)
		}
		val anchor: View? = parent.findViewById(lp.anchorId)
		if (anchor == null) {
			parent.onLayoutChild(child, layoutDirection)
		} else {
			layoutAnchoredChild(parent, child, lp, anchor, layoutDirection)
		}
		// Returning true tells CoordinatorLayout that this behavior handled the child's layout.
		return true
	}

	companion object {
		/**
		 * acquire returns null when the pool is empty, in which case a new Rect is created;
		 * released rects are cleared first. Each rect should be released at most once, since
		 * SimplePool rejects a rect it already holds.
		 */
		private val sRectPool = Pools.SimplePool<Rect>(12)

		// Returns a pooled rect or creates a new one.
		private fun acquireTempRect(): Rect {
			val rect = sRectPool.acquire()
			return rect ?: Rect()
		}

		private fun releaseTempRect(rect: Rect) {
			rect.setEmpty()
			sRectPool.release(rect)
		}

		// Twice the app bar's min height, else twice its last child's min height, else a third of its height.
		private fun getAppBarMinHeight(appBarLayout: AppBarLayout): Int {
			val minHeight = ViewCompat.getMinimumHeight(appBarLayout)
			if (minHeight != 0) {
				return minHeight * 2
			}
			val childCount = appBarLayout.childCount
			val lastChildMinHeight = if (childCount >= 1) {
				ViewCompat.getMinimumHeight(appBarLayout.getChildAt(childCount - 1))
			} else {
				0
			}
			if (lastChildMinHeight != 0) {
				return lastChildMinHeight * 2
			}
			return appBarLayout.height / 3
		}

		/**
		 * The recursion runs up to the direct child of parent first, so ancestors' translations
		 * end up outermost. A point in view therefore goes through the view's own transform, then
		 * its left and top, then minus the parent's scroll, then the parent's own placement. If
		 * parent is not an ancestor, the walk continues to the root.
		 */
		private fun offsetDescendantMatrix(parent: ViewParent, view: View, matrix: Matrix) {
			val viewParent = view.parent
			if (viewParent is View && viewParent !== parent) {
				offsetDescendantMatrix(parent, viewParent, matrix)
				matrix.preTranslate((-viewParent.scrollX).toFloat(), (-viewParent.scrollY).toFloat())
			}
			matrix.preTranslate(view.left.toFloat(), view.top.toFloat())
			if (!view.matrix.isIdentity) {
				matrix.preConcat(view.matrix)
			}
		}

		private fun setVisibility(view: View, visible: Boolean) {
			// FloatingActionButton gets its animated show and hide; other views switch between
			// VISIBLE and GONE, so a hidden one takes no layout space.
			if (view is FloatingActionButton) {
				if (visible) {
					view.show()
				} else {
					view.hide()
				}
			} else {
				view.visibility = if (visible) View.VISIBLE else View.GONE
			}
		}

		private fun resolveAnchoredChildGravity(gravity: Int): Int {
			return if (gravity == Gravity.NO_GRAVITY) Gravity.CENTER else gravity
		}

		/**
		 * For example, CENTER_VERTICAL alone becomes CENTER_VERTICAL or START, and NO_GRAVITY
		 * becomes TOP or START.
		 */
		private fun resolveGravity(gravity: Int): Int {
			var result = gravity
			if ((result and Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
				result = result or Gravity.START
			}
			return if ((result and Gravity.VERTICAL_GRAVITY_MASK) == 0) result or Gravity.TOP else result
		}
	}
}
