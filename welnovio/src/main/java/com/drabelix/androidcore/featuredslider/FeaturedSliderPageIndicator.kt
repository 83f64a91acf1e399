/*
 * Draws a row of page dots or bars for a FeaturedSliderViewPager and lets taps on them jump to a
 * page. Attaching the pager through viewPager registers this view as its page-change and
 * adapter-change listener, and a DataSetObserver on the adapter keeps itemCount equal to the
 * adapter's realCount. Scroll callbacks store the current page and offset, and onDraw blends the
 * selected and unselected colours between that page and the next. onMeasure sizes the view from
 * the same width, spacing and count that the draw and tap code use.
 */
package com.drabelix.androidcore.featuredslider

import android.animation.ArgbEvaluator
import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import com.drabelix.androidcore.R

class FeaturedSliderPageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {

    /**
     * Values for indicatorType; onDraw draws nothing for any other value, including ints read from
     * XML.
     */
    companion object {
        const val INDICATOR_TYPE_CIRCLE = -1
        const val INDICATOR_TYPE_RECTANGLE = 1
    }

    /**
     * Page index already reduced modulo the adapter's realCount, so it can be compared directly
     * with the loop index in the draw methods.
     */
    private var currentPage = 0
    /**
     * Fraction from 0 to 1 of the way from currentPage to the next page, as reported by
     * onPageScrolled.
     */
    private var currentPageOffset = 0f
    private var selectedPage = 0
    private var itemCount = 0

    var viewPager: FeaturedSliderViewPager? = null
        set(value) {
            // Detaches from the previous pager first: removing both listeners and reporting its
            // adapter as replaced by null unregisters adapterObserver from it.
            viewPager?.let {
                it.removeOnPageChangeListener(this)
                it.removeOnAdapterChangeListener(this)
                onAdapterChanged(it, it.adapter, null)
            }

            field = value

            // Attaches to the new pager and registers on its adapter; itemCount is recomputed
            // here, after field holds the new pager, because onDataSetChanged reads this property.
            value?.let {
                it.addOnPageChangeListener(this)
                it.addOnAdapterChangeListener(this)
                onAdapterChanged(it, null, it.adapter)
            }
        }

    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    private val argbEvaluator = ArgbEvaluator()

    /**
     * Changes to this, indicatorHeight and indicatorSpacing call requestLayout as well as
     * invalidate, because onMeasure derives the view size from them; the colour setters only
     * redraw.
     */
    var indicatorWidth = resources.getDimension(R.dimen.indicatorSize)
        set(value) {
            if (field == value) {
                return
            }

            field = value

            requestLayout()
            invalidate()
        }

    var indicatorHeight = resources.getDimension(R.dimen.indicatorSize)
        set(value) {
            if (field == value) {
                return
            }

            field = value

            requestLayout()
            invalidate()
        }

    var indicatorSpacing = resources.getDimension(R.dimen.indicatorSpacing)
        set(value) {
            if (field == value) {
                return
            }

            field = value

            requestLayout()
            invalidate()
        }

    var indicatorType = INDICATOR_TYPE_CIRCLE
        set(value) {
            if (field == value) {
                return
            }

            field = value

            requestLayout()
            invalidate()
        }

    var indicatorSelectedColor = ContextCompat.getColor(context, R.color.indicatorSelected)
        set(value) {
            if (field == value) {
                return
            }

            field = value

            invalidate()
        }

    var indicatorUnselectedColor = ContextCompat.getColor(context, R.color.indicatorUnselected)
        set(value) {
            if (field == value) {
                return
            }

            field = value

            invalidate()
        }

    private val indicatorTouchedListener =
        GestureDetectorCompat(context, IndicatorTouchedListener())

    /**
     * Only x is used: the measured width is split evenly per item, e.g. 3 items of width 10 with
     * spacing 5 give 40 / 3 ≈ 13.3 per item, so a tap at x = 20 gives ceil(1.5) - 1 = page 1.
     */
    private fun onClick(x: Float, y: Float) {
        val viewPager = viewPager ?: return
        val totalWidth = (itemCount * indicatorWidth + (itemCount - 1) * indicatorSpacing)
        val individualItemWidth = totalWidth / itemCount
        val nearestItemIdx = (Math.ceil((x / individualItemWidth).toDouble()) - 1).toInt()
        viewPager.setCurrentItem(nearestItemIdx, true)
    }

    /**
     * The gesture detector sees every event; the View's own handling returns true for a down
     * because isClickable is set in init, so the rest of the gesture keeps arriving.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        indicatorTouchedListener.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Positions are wrapped by the adapter's realCount, e.g. position 9 with realCount 4
        // becomes page 1; without an adapter the stored state stays unchanged.
        viewPager?.adapter?.let {
            currentPage = position % it.realCount
            currentPageOffset = positionOffset
            invalidate()
        }
    }

    override fun onPageSelected(position: Int) {
        viewPager?.adapter?.let {
            selectedPage = position % it.realCount
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // E.g. 3 items of width 10 with spacing 5 give 3 * 10 + 2 * 5 = 40; with zero items the
        // formula yields -spacing, which abs turns positive. The incoming measure specs are not
        // consulted.
        val totalWidth = (itemCount * indicatorWidth + (itemCount - 1) * indicatorSpacing)

        setMeasuredDimension(
            Math.round(abs(totalWidth)),
            Math.round(indicatorHeight + paddingBottom)
        )
    }

    override fun onDraw(canvas: Canvas) {
        when (indicatorType) {
            INDICATOR_TYPE_CIRCLE -> drawCircles(canvas)
            INDICATOR_TYPE_RECTANGLE -> drawSquares(canvas)
        }
    }

    private fun drawCircles(canvas: Canvas) {
        val cy = indicatorHeight / 2
        // Centres step by width plus spacing, so with width 10 and spacing 5 they fall at 5, 20
        // and 35; the radius depends only on indicatorWidth.
        var cx = indicatorWidth / 2

        // With one item or none, nothing is drawn, and currentPage and its next page can never
        // both match the same index.
        if (itemCount <= 1){
            return
        }

        for (i in 0 until itemCount) {
            indicatorPaint.color = indicatorUnselectedColor
            val radius = indicatorWidth / 2

            val nextPageIdx = getNextPage(currentPage)

            // We are between indexes, so blend indicatorSelectedColor and indicatorUnselectedColor
            when (i) {
                // The current page fades out as the offset grows: offset 0 gives the full selected
                // colour and 0.25 gives a colour three quarters of the way to it, while the next
                // page gets the mirror blend.
                currentPage ->
                    indicatorPaint.color = argbEvaluator.evaluate(
                        1 - currentPageOffset,
                        indicatorUnselectedColor,
                        indicatorSelectedColor
                    ) as Int
                nextPageIdx ->
                    indicatorPaint.color = argbEvaluator.evaluate(
                        currentPageOffset,
                        indicatorUnselectedColor,
                        indicatorSelectedColor
                    ) as Int
            }

            canvas.drawCircle(cx.toFloat(), cy.toFloat(), radius.toFloat(), indicatorPaint)
            cx += indicatorWidth + indicatorSpacing
        }
    }

    /**
     * Same colour blending as drawCircles, but each item is a rectangle from the top edge,
     * indicatorWidth by indicatorHeight, starting at x = 0.
     */
    private fun drawSquares(canvas: Canvas) {
        var cx = 0f
        if (itemCount <= 1){
            return
        }

        for (i in 0 until itemCount) {

            indicatorPaint.color = indicatorUnselectedColor

            val nextPageIdx = getNextPage(currentPage)

            when (i) {
                currentPage ->
                    indicatorPaint.color = argbEvaluator.evaluate(
                        1 - currentPageOffset,
                        indicatorUnselectedColor,
                        indicatorSelectedColor
                    ) as Int
                // We are between indexes, so blend indicatorSelectedColor and indicatorUnselectedColor
                nextPageIdx ->
                    indicatorPaint.color = argbEvaluator.evaluate(
                        currentPageOffset,
                        indicatorUnselectedColor,
                        indicatorSelectedColor
                    ) as Int
            }

            canvas.drawRect(cx, 0f, cx + indicatorWidth, indicatorHeight, indicatorPaint)
            cx += indicatorWidth + indicatorSpacing
        }
    }

    /**
     * Wraps past the last item, e.g. with 4 items page 3 is followed by page 0, so the blend runs
     * from the last indicator back to the first.
     */
    private fun getNextPage(currentPage: Int) =
        if (currentPage == itemCount - 1) 0 else currentPage + 1

    /**
     * Moves adapterObserver from the old adapter to the new one, then recounts, so only the
     * adapter currently on the pager can trigger onDataSetChanged.
     */
    override fun onAdapterChanged(
        viewPager: ViewPager,
        oldAdapter: PagerAdapter?,
        newAdapter: PagerAdapter?
    ) {
        oldAdapter?.unregisterDataSetObserver(adapterObserver)
        newAdapter?.registerDataSetObserver(adapterObserver)
        onDataSetChanged()
    }

    private val adapterObserver = object : DataSetObserver() {
        override fun onChanged() {
            onDataSetChanged()
        }

        override fun onInvalidated() {
            onDataSetChanged()
        }
    }

    /**
     * Runs after the property initializers above, so the resource defaults already exist and each
     * attribute present in XML overrides one through its setter.
     */
    init {
        // Apply the XML attributes over the defaults
        val array = context.obtainStyledAttributes(attrs, R.styleable.FeaturedSliderPageIndicator)
        try {
            for (i in 0 until array.indexCount) {
                when (val index = array.getIndex(i)) {
                    R.styleable.FeaturedSliderPageIndicator_indicatorWidth,
                    R.styleable.FeaturedSliderPageIndicator_width ->
                        indicatorWidth = array.getDimension(index, indicatorWidth)
                    R.styleable.FeaturedSliderPageIndicator_indicatorHeight,
                    R.styleable.FeaturedSliderPageIndicator_height ->
                        indicatorHeight = array.getDimension(index, indicatorHeight)
                    R.styleable.FeaturedSliderPageIndicator_indicatorSpacing,
                    R.styleable.FeaturedSliderPageIndicator_spacing ->
                        indicatorSpacing = array.getDimension(index, indicatorSpacing)
                    R.styleable.FeaturedSliderPageIndicator_indicatorType,
                    R.styleable.FeaturedSliderPageIndicator_type ->
                        indicatorType = array.getInt(index, indicatorType)
                    R.styleable.FeaturedSliderPageIndicator_indicatorSelectedColor,
                    R.styleable.FeaturedSliderPageIndicator_selectedColor ->
                        indicatorSelectedColor = array.getColor(index, indicatorSelectedColor)
                    R.styleable.FeaturedSliderPageIndicator_indicatorUnselectedColor,
                    R.styleable.FeaturedSliderPageIndicator_unselectedColor ->
                        indicatorUnselectedColor = array.getColor(index, indicatorUnselectedColor)
                }
            }
        } finally {
            // Recycled in finally so the typed array is released even if reading an attribute
            // throws.
            array.recycle()
        }
        isClickable = true
    }

    /**
     * Falls back to 0 when no pager or adapter is attached, and requestLayout makes onMeasure
     * resize the view for the new count.
     */
    fun onDataSetChanged() {
        itemCount = viewPager?.adapter?.realCount ?: 0
        requestLayout()
    }

    private inner class IndicatorTouchedListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onClick(e.x, e.y)
            return super.onSingleTapUp(e)
        }

        /**
         * A long press jumps to a page in the same way as a single tap.
         */
        override fun onLongPress(e: MotionEvent) {
            onClick(e.x, e.y)
            super.onLongPress(e)
        }
    }
}
