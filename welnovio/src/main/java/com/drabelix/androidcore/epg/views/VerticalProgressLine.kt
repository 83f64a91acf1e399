/*
 * Draws one straight vertical line down the horizontal center of the view, from its top edge to
 * its bottom edge. Every constructor leads to the three-argument one, which builds an anti-aliased
 * stroke paint and reads the line color and width from the VerticalProgressLine styled attributes.
 * Resource defaults fill in any attribute that isn't set. onDraw applies the stored color and
 * width to the paint on every pass, and updateViewPosition only asks for a redraw.
 */
package com.drabelix.androidcore.epg.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import com.drabelix.androidcore.R

class VerticalProgressLine : View {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // The property initializers have already run by this point, so init can use the resource
        // defaults as fallbacks.
        init(context, attrs, defStyle)
    }

    private fun initAttrs(a: TypedArray?) {
        // A null array or a missing attribute keeps the current default, and the width is read as
        // a plain integer in pixels.
        progressLineColor = a?.getColor(R.styleable.VerticalProgressLine_progressLineColor, progressLineColor) ?: progressLineColor
        progressLineWidth = a?.getInteger(R.styleable.VerticalProgressLine_progressLineWidth, progressLineWidth) ?: progressLineWidth
    }

    fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // defStyle is passed as the default style attribute, and 0 means no default style
        // resource.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.VerticalProgressLine, defStyle, 0)
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        linePaint.style = Paint.Style.STROKE
        initAttrs(a)
    }

    /**
     * The paint is updated on every draw, so a new color or width shows up on the next redraw.
     */
    protected override fun onDraw(canvas: Canvas) {
        linePaint.color = progressLineColor
        linePaint.strokeWidth = progressLineWidth.toFloat()
        // The rect is the view's own area in its local coordinates, and the line runs down its
        // middle from top to bottom.
        getDrawingRect(drawingRect)
        var l = drawingRect.left
        var t = drawingRect.top
        val location = intArrayOf(0, 0)
        getLocationOnScreen(location)
        Log.d("testEpg", "progress location - ${location[0]} , ${location[1]}, ${l}, ${t}")
        // The start and end x are the same, so the line is vertical; a 5-pixel-wide view puts it
        // at x = 2.5.
        var startX = drawingRect.exactCenterX()
        var startY = drawingRect.top.toFloat()
        var stopX = drawingRect.exactCenterX()
        var stopY = drawingRect.bottom.toFloat()
        canvas.drawLine(startX, startY, stopX, stopY, linePaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        Log.d("testEpg", "onMeasure - $widthMeasureSpec, $heightMeasureSpec")
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * This only schedules onDraw again and does not move or resize the view.
     */
    fun updateViewPosition() {
        invalidate()
    }

    /**
     * Assigned in init during construction, before any draw can happen.
     */
    private lateinit var linePaint: Paint
    private val drawingRect = Rect()
    private var progressLineColor = ContextCompat.getColor(context, R.color.epg_progress_line)
    private var progressLineWidth = context.resources.getDimensionPixelOffset(R.dimen.epg_progress_line_width)

}
