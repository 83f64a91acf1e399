/*
 * Draws one horizontal underline across the bottom of its bounds. It switches between a normal and
 * a focused paint as state_focused enters or leaves the drawable's state. Both paints always
 * receive the same alpha and color filter.
 */
package com.drabelix.androidcore.utils

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import kotlin.math.max

class TextInputLayoutEditTextBackgroundDrawable(normalColor: Int, focusedColor: Int, normalWidth: Float, focusedWidth: Float) :
    Drawable() {
    private val focusedPaint: Paint
    private val normalPaint: Paint
    private val bottomOffset: Float
    private var focused = false

    init {
        focusedPaint = Paint()
        focusedPaint.color = focusedColor
        focusedPaint.strokeWidth = focusedWidth

        normalPaint = Paint()
        normalPaint.color = normalColor
        normalPaint.strokeWidth = normalWidth

        // The line is raised by the wider stroke for both states. With widths 2 and 4, it sits 4
        // px above the bottom, so it stays inside the bounds and does not jump when focus changes.
        bottomOffset = max(normalWidth, focusedWidth)
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds

        val left = bounds.left.toFloat()
        val right = bounds.right.toFloat()
        val y = bounds.bottom.toFloat() - bottomOffset

        canvas.drawLine(left, y, right, y, if (focused) focusedPaint else normalPaint)
    }

    override fun setAlpha(alpha: Int) {
        normalPaint.alpha = alpha
        focusedPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        normalPaint.colorFilter = colorFilter
        focusedPaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * Alpha is set on both paints together, so reading normalPaint stands for either.
     */
    override fun getAlpha(): Int {
        return normalPaint.alpha
    }

    override fun getColorFilter(): ColorFilter? {
        return normalPaint.colorFilter
    }

    /**
     * Each newDrawable builds a fresh instance from the current colors and stroke widths. Focus
     * state and the color filter are not carried over.
     */
    override fun getConstantState(): ConstantState? {
        return object : ConstantState() {
            override fun newDrawable(): Drawable {
                return TextInputLayoutEditTextBackgroundDrawable(
                    normalPaint.color, focusedPaint.color,
                    normalPaint.strokeWidth, focusedPaint.strokeWidth
                )
            }

            override fun getChangingConfigurations(): Int {
                return 0
            }
        }
    }

    override fun isStateful(): Boolean {
        return true
    }

    /**
     * The drawable counts as focused only if state_focused appears in the array. It returns true
     * only when that flag flips, which reports a change of appearance to the caller of setState.
     */
    override fun onStateChange(state: IntArray): Boolean {
        var newState = false
        for (value in state) {
            if (value == android.R.attr.state_focused) {
                newState = true
            }
        }

        val wasFocused = focused
        this.focused = newState

        return wasFocused != newState
    }
}
