/*
 * Turns a ViewPager into a slider that can loop without end and advance on its own. With
 * wrapAround on, the paired adapter reports many pages, and this view maps between raw page
 * indices and real item indices, starting near realCount * 100 so both directions have room. An
 * AutoPlayTimer fires after autoPlayDuration and scrolls one page; scroll-state callbacks cancel
 * it while pages move and restart it once they settle. A DataSetObserver restores the last real
 * position after data changes, and registered listeners hear each slide change with a flag that
 * separates user selections from timed ones.
 */
package com.drabelix.androidcore.featuredslider

import android.content.Context
import android.database.DataSetObserver
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.drabelix.androidcore.R

open class FeaturedSliderViewPager : ViewPager {
    /**
     * Forwarded to the adapter so its page count and this view's index mapping agree; a newly
     * attached adapter also receives the current value.
     */
    var wrapAround : Boolean = true
        set(value)
        {
            if (field == value) return
            field = value
            internalAdapter?.wrapAround = value

        }

    /**
     * Changing this also clears autoPlayDisabledOnInteraction, so turning autoplay back on undoes
     * a stop caused by a user swipe.
     */
    var autoPlay : Boolean = true
        set(value)
        {
            if (field == value) return
            field = value
            autoPlayDisabledOnInteraction = false
            maybeStartAutoPlay()
        }

    /**
     * Milliseconds between automatic advances, 4000 by default; zero or less keeps the timer from
     * starting.
     */
    var autoPlayDuration : Int = 1000 * 4
        set(value)
        {
            if (field == value) return
            field = value
            maybeStartAutoPlay()
        }

    private var internalAdapter : FeaturedSliderViewPagerAdapter<*>? = null
    private val slideChangedListeners : MutableList<SlideChangedListener> = mutableListOf()
    /**
     * Real index of the last shown or requested slide, or -1 when there is none; onDataSetChanged
     * uses it to restore the position.
     */
    private var lastRealPosition : Int = -1
    protected var autoPlayTimer : AutoPlayTimer? = null
    /**
     * True from the moment the timer fires until the scroll it started comes to rest, so
     * onPageSelected skips dispatching and onPageScrollIdle knows the scroll was not a user swipe.
     */
    protected var isAutoPlayScroll : Boolean = false
    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_IDLE) onPageScrollIdle() else onPageScrollActive()
        }

        override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

        }

        override fun onPageSelected(p0: Int) {
            // Timed scrolls are reported by AutoPlayTimer itself, so only other selections are
            // dispatched here, flagged as user-initiated.
            if (!isAutoPlayScroll) dispatchSlideChanged(getCurrentItem(), true)
        }
    }
    private lateinit var adapterObserver : DataSetObserver
    /**
     * When set, the first user scroll that comes to rest stops autoplay by setting
     * autoPlayDisabledOnInteraction.
     */
    var autoPlayDisableOnInteraction : Boolean = false
    /**
     * Setting this reruns maybeStartAutoPlay, which cancels the timer while the flag is true and
     * starts a new one once it is cleared.
     */
    var autoPlayDisabledOnInteraction : Boolean = false
        set(value)
        {
            if (field == value) return
            field = value
            maybeStartAutoPlay()
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(attrs)
    }

    private fun getOffsetAmount() : Int
    {
        val internalAdapter = this.internalAdapter ?: return 0
        // Raw index of real item 0 in wrap mode; for example, realCount 5 gives 500, which leaves
        // 100 loops of room before the start.
        return if (internalAdapter.count == 0) 0 else internalAdapter.realCount * 100
    }

    private fun initialize(attrs : AttributeSet?)
    {
        // Created before the attributes are read, because the autoPlay and autoPlayDuration
        // setters below cancel this timer.
        autoPlayTimer = AutoPlayTimer(autoPlayDuration.toLong(), autoPlayDuration.toLong())

        adapterObserver = object : DataSetObserver() {

            override fun onChanged() {
                onDataSetChanged()
            }

            override fun onInvalidated() {
                onDataSetChanged()
            }
        }

        // Each attribute falls back to its Fallback twin and then to the current field value; the
        // values pass through the setters, so autoplay may already start here.
        context.obtainStyledAttributes(attrs, R.styleable.FeaturedSliderViewPager).let { array ->

            try {
                wrapAround = array.getBoolean(
                    R.styleable.FeaturedSliderViewPager_wrapAround,
                    array.getBoolean(
                        R.styleable.FeaturedSliderViewPager_wrapAroundFallback,
                        wrapAround
                    )
                )
                autoPlay = array.getBoolean(
                    R.styleable.FeaturedSliderViewPager_autoPlay,
                    array.getBoolean(
                        R.styleable.FeaturedSliderViewPager_autoPlayFallback,
                        autoPlay
                    )
                )
                autoPlayDuration = array.getInteger(
                    R.styleable.FeaturedSliderViewPager_autoPlayDuration,
                    array.getInteger(
                        R.styleable.FeaturedSliderViewPager_autoPlayDurationFallback,
                        autoPlayDuration
                    )
                )
                autoPlayDisableOnInteraction = array.getBoolean(
                    R.styleable.FeaturedSliderViewPager_autoPlayDisableOnInteraction,
                    array.getBoolean(
                        R.styleable.FeaturedSliderViewPager_autoPlayDisableOnInteractionFallback,
                        autoPlayDisableOnInteraction
                    )
                )
            }
            finally {
                array.recycle()
            }
        }

        offscreenPageLimit = 1
        addOnPageChangeListener(onPageChangeListener)
    }

    private fun maybeStartAutoPlay()
    {
        // Any running timer is cancelled first, so a changed setting does not leave an older timer
        // firing.
        autoPlayTimer?.cancel()

        if (!autoPlay || autoPlayDuration <= 0 || autoPlayDisabledOnInteraction) return

        // A new timer is built so that it uses the current autoPlayDuration.
        autoPlayTimer = AutoPlayTimer(autoPlayDuration.toLong(), autoPlayDuration.toLong())
        autoPlayTimer?.start()
    }

    private fun onPageScrollActive()
    {
        autoPlayTimer?.cancel()
    }

    private fun onPageScrollIdle()
    {
        // The timer resumes after a scroll stops; with autoPlayDisableOnInteraction set, only a
        // timed scroll resumes it, while a user scroll switches autoplay off.
        if (autoPlay)
        {
            if (!autoPlayDisableOnInteraction)
            {
                autoPlayTimer?.start()
            }
            else when
            {
                isAutoPlayScroll -> autoPlayTimer?.start()
                else -> autoPlayDisabledOnInteraction = true
            }
        }

        // Cleared last so the branch above can still tell a timed scroll from a user one.
        isAutoPlayScroll = false
    }

    private fun setInternalAdapter(adapter : FeaturedSliderViewPagerAdapter<*>?)
    {
        // Setting the same adapter again is ignored so the observer is not registered twice.
        if (internalAdapter == adapter) return

        // The old adapter's observer is removed before switching, so its later changes no longer
        // reset this view's position.
        internalAdapter?.unregisterDataSetObserver(adapterObserver)
        internalAdapter = adapter

        super.setAdapter(adapter)
        adapter?.let {

            it.wrapAround = wrapAround
            it.registerDataSetObserver(adapterObserver)
        }
    }
    
    fun isRTL() : Boolean = internalAdapter?.isRtl ?: false

    fun addSlideChangedListener(listener : SlideChangedListener)
    {
        slideChangedListeners.add(listener)
    }

    protected fun dispatchSlideChanged(position : Int, userInitiated : Boolean)
    {
        lastRealPosition = position
        slideChangedListeners.forEach { it.onSlideChanged(position, userInitiated) }
    }

    protected fun getCurrentItemIndex() : Int = super.getCurrentItem()

    override fun getAdapter(): FeaturedSliderViewPagerAdapter<*>? = super.getAdapter() as FeaturedSliderViewPagerAdapter<*>?

    override fun getCurrentItem(): Int 
    {
        val adapter = getAdapter() ?: return 0
        val position = super.getCurrentItem()

        // Maps the raw page to a real index in wrap mode; for example, raw 502 with realCount 5
        // gives 2. Otherwise the raw index is returned unchanged.
        return if (adapter.count == 0 || !wrapAround) position else position % adapter.realCount
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Restarts autoplay, because onDetachedFromWindow discards the timer.
        maybeStartAutoPlay()
    }

    fun onDataSetChanged()
    {
        // Runs on every adapter change. It keeps the last real position if that item still exists;
        // otherwise it jumps without animation to the last item in RTL or to the first item.
        val internalAdapterItemCount = internalAdapter?.realCount ?: 0

        if (lastRealPosition >= 0 && lastRealPosition < internalAdapterItemCount)
        {
            setCurrentItem(lastRealPosition, false)
        }
        else when
        {
            isRTL() -> setCurrentItem(internalAdapterItemCount - 1, false)
            else -> setCurrentItem(0, false)
        }

        when
        {
            // Autoplay runs only when there is more than one real item; otherwise the timer is
            // stopped.
            autoPlay && autoPlayDuration > 0 && !autoPlayDisabledOnInteraction && internalAdapterItemCount > 1 -> autoPlayTimer?.start()
            else -> autoPlayTimer?.cancel()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        autoPlayTimer?.cancel()
        // Set to null so nothing fires while detached; onAttachedToWindow creates a new timer.
        autoPlayTimer = null
    }

    fun removeSlideChangedListener(listener : SlideChangedListener)
    {
        slideChangedListeners.remove(listener)
    }

    /**
     * Takes a raw page index. It records the real index (position modulo realCount) but passes the
     * raw index on unchanged, unlike setCurrentItem.
     */
    protected open fun setCurrentItemIndex(position : Int, smoothScroll : Boolean)
    {
        internalAdapter?.let {

            val count = it.realCount
            lastRealPosition = if (count == 0) -1 else position % count
        }

        super.setCurrentItem(position, smoothScroll)
    }

    /**
     * Only a FeaturedSliderViewPagerAdapter or null is accepted; the as cast throws
     * ClassCastException for any other adapter type.
     */
    override fun setAdapter(adapter: PagerAdapter?) {
        setInternalAdapter(adapter as FeaturedSliderViewPagerAdapter<*>?)
    }

    override fun setCurrentItem(item: Int) = setCurrentItem(item, false)

    override fun setCurrentItem(position: Int, smooth: Boolean)
    {
        lastRealPosition = position

        val adapter = getAdapter()
        val count = adapter?.count ?: 0

        when
        {
            // Takes a real index. In wrap mode it is placed after getOffsetAmount(): with
            // realCount 5 and 10,000 pages, position 2 goes to raw page 502.
            count == 0 || !wrapAround -> super.setCurrentItem(position, smooth)
            else -> super.setCurrentItem(getOffsetAmount() + (position % count), smooth)
        }
    }

    fun setHeight(height : Int)
    {
        // layoutParams must already be set, because its height is changed in place before the
        // relayout.
        layoutParams.height = height
        requestLayout()
    }

    protected inner class AutoPlayTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {

            // Set before any page change below so that onPageSelected does not report these moves
            // as user selections.
            isAutoPlayScroll = true

            if (wrapAround)
            {
                val count = internalAdapter?.realCount ?: 0

                if (count > 0)
                {
                    val currentItem = getCurrentItemIndex()
                    // Recenters once the raw index drifts more than one loop from the offset; with
                    // 5 items and offset 500, that means below 495 or above 505, and the view
                    // jumps without animation to the same real item near 500.
                    val shouldResetToBeginning = currentItem < getOffsetAmount() - count
                    val shouldResetToEnd = currentItem > getOffsetAmount() + count
                    val realPosition = currentItem % count

                    if (shouldResetToBeginning || shouldResetToEnd)
                    {
                        setCurrentItem(realPosition, false)
                    }

                    // Listeners learn the target before the scroll starts, with userInitiated
                    // false because isAutoPlayScroll is true. With 5 items, real 4 leads to 0, or
                    // to 3 in RTL.
                    val nextPosition = if (isRTL()) (realPosition + count - 1) % count else (realPosition + 1) % count
                    dispatchSlideChanged(nextPosition, !isAutoPlayScroll)
                }

                when
                {
                    // Steps the raw index by one with animation, so the loop continues past the
                    // last real item.
                    isRTL() -> setCurrentItemIndex(getCurrentItemIndex() - 1, true)
                    else -> setCurrentItemIndex(getCurrentItemIndex() + 1, true)
                }
            }
            else
            {
                val itemCount = getAdapter()?.count ?: 0

                // Without wrapping, the slider scrolls from the last item back to the first, or in
                // RTL from the first item to the last.
                when
                {
                    isRTL() -> when
                    {
                        getCurrentItem() == 0 -> setCurrentItem(itemCount - 1, true)
                        else -> setCurrentItem(getCurrentItem() - 1, true)
                    }

                    itemCount - 1 == getCurrentItem() -> setCurrentItem(0, true)
                    else -> setCurrentItem(getCurrentItem() + 1, true)
                }
            }
        }

        override fun onTick(millisUntilFinished: Long) {

        }
    }

    interface SlideChangedListener
    {
        // position is a real index; userInitiated is false for timed advances.
        fun onSlideChanged(position : Int, userInitiated : Boolean)
    }
}
