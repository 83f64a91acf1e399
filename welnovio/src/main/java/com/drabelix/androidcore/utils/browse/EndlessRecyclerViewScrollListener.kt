/*
 * Scroll listener that asks for the next page once the last visible position comes within a
 * threshold of the adapter's item count. Each onScrolled reads positions and scroll delta through
 * a LayoutManagerDelegate matched to the layout manager, runs the paging state machine in
 * maybeLoadMore, and then reports the scroll to onScrollEvent. The loading flag,
 * previousTotalItemCount and currentPage hold that state: a page request sets loading, and it
 * clears when the item count grows or loadingDone is called. Changing the layout manager picks a
 * new delegate and recomputes the item threshold.
 */
package com.drabelix.androidcore.utils.browse

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * The default delegate is derived from the initial layout manager; passing a delegate explicitly
 * skips that detection.
 */
@SuppressWarnings("unused")
abstract class EndlessRecyclerViewScrollListener @JvmOverloads constructor(private var layoutManager: RecyclerView.LayoutManager? = null, private var delegate: LayoutManagerDelegate = autoDetectDelegate(layoutManager)) : RecyclerView.OnScrollListener() {

    companion object {
        private const val DEFAULT_THRESHOLD = 5

        /**
         * GridLayoutManager is tested before LinearLayoutManager because it is a subclass of it. A
         * null manager gets a delegate that reports zero for everything, and any other manager
         * type throws.
         */
        @SuppressWarnings("unchecked")
        private fun autoDetectDelegate(layoutManager: RecyclerView.LayoutManager?): LayoutManagerDelegate
                = when (layoutManager) {
            null -> UndefinedLayoutManagerDelegate()
            is StaggeredGridLayoutManager -> StaggeredGridLayoutManagerDelegate()
            is GridLayoutManager -> GridLayoutManagerDelegate()
            is LinearLayoutManager -> LinearLayoutManagerDelegate()
            else -> throw IllegalArgumentException("Unsupported manager ${layoutManager::class.java.canonicalName}")
        }
    }

    fun getLayoutManager(): RecyclerView.LayoutManager? = layoutManager

    fun setLayoutManager(value: RecyclerView.LayoutManager?) {
        // Assigned before setDelegate, because setDelegate reads layoutManager to get the
        // span-based multiplier.
        layoutManager = value
        setDelegate(autoDetectDelegate(value))
    }

    fun getDelegate(): LayoutManagerDelegate = delegate

    fun setDelegate(value: LayoutManagerDelegate) {
        delegate = value
        // Converts rows to items, e.g. 5 rows on a 3-span grid gives a threshold of 15 items.
        visibleThreshold = rowsThreshold * value.getThresholdMultiplier(layoutManager)
    }

    fun getVisibleThreshold(): Int = visibleThreshold

    /**
     * Starts at DEFAULT_THRESHOLD rows times the delegate's multiplier, e.g. 5 × span count 2 = 10
     * items for a two-column grid.
     */
    private var visibleThreshold = DEFAULT_THRESHOLD * delegate.getThresholdMultiplier(layoutManager)

    /**
     * currentPage is incremented once per load request; startingPageIndex is the value that resets
     * return it to.
     */
    private var currentPage = 0
    private var previousTotalItemCount = 0
    private var startingPageIndex = 0

    /**
     * Gets the number of rows that the recyclerViews.RecyclerView is away
     * from the end of loaded data before confitioning the next page call.
     * @return The number of rows.
     */
    /**
     * Sets the number of rows that the recyclerViews.RecyclerView is away
     * from the end of loaded data before conditioning the next page call.
     *
     * @param number The number of rows.
     */
    var rowsThreshold: Int = DEFAULT_THRESHOLD
        get() {
            return field
        }
        set(number) {
            field = number
            visibleThreshold = number * delegate.getThresholdMultiplier(layoutManager)
        }

    /**
     * Starts true, so no request is made until the item count first rises above
     * previousTotalItemCount, which means the initial data has arrived.
     */
    private var loading = true

    constructor(layoutManager: LinearLayoutManager) : this(layoutManager, LinearLayoutManagerDelegate())

    constructor(layoutManager: GridLayoutManager) : this(layoutManager, GridLayoutManagerDelegate())

    constructor(layoutManager: StaggeredGridLayoutManager) : this(layoutManager, StaggeredGridLayoutManagerDelegate())

    private fun maybeLoadMore(view: RecyclerView, lastVisibleItemPosition: Int, totalItemCount: Int) {
        // A shrinking count means the data was replaced or cleared, so paging restarts at
        // startingPageIndex with the new count as the baseline. An empty list stays in loading
        // until items arrive.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex
            this.previousTotalItemCount = totalItemCount
            if (totalItemCount == 0) {
                this.loading = true
            }
        }
        // While a request is pending, any growth in the item count is taken as its completion.
        if (loading && totalItemCount > previousTotalItemCount) {
            // Loading is done and we can update previous items count
            loading = false
            previousTotalItemCount = totalItemCount
        }
        // Fires when the last visible position is within visibleThreshold items of the end: with
        // threshold 5 and 40 items, a last visible position of 36 gives 41 > 40 and triggers,
        // while 35 does not. Setting loading afterwards blocks repeat requests until the count
        // grows or loadingDone is called.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++
            onLoadMore(currentPage, totalItemCount, view)
            loading = true
        }
    }


    /**
     * Drops page and view and forwards only the count to the overridable one-argument overload.
     */
    fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
        onLoadMore(totalItemsCount)
    }

    open fun onLoadMore(totalItemsCount: Int) {}

    open fun onScrollEvent(diff: Int, firstVisibleItemPosition: Int, lastVisibleItemPosition: Int) {}

    /**
     * By default forwards to the three-argument form, so subclasses can override either overload.
     */
    open fun onScrollEvent(diff: Int, firstVisibleItemPosition: Int, lastVisibleItemPosition: Int, totalItemCount: Int) {
        onScrollEvent(diff, firstVisibleItemPosition, lastVisibleItemPosition)
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        // Find the first visible anyItem
        val firstVisibleItemPosition = getFirstVisiblePosition()
        // Get the last visible anyItem
        val lastVisibleItemPosition = getLastVisiblePosition()
        // Get total number of anyItem in adapter
        val totalItemCount = getItemCount()
        val diff = getDiff(dx, dy)
        // The paging check runs before onScrollEvent, so a load request from this scroll is issued
        // before the scroll is reported.
        maybeLoadMore(view, lastVisibleItemPosition, totalItemCount)

        onScrollEvent(diff, firstVisibleItemPosition, lastVisibleItemPosition, totalItemCount)
    }

    /**
     * For a wholesale data replacement: paging restarts at startingPageIndex, and loading stays
     * set until the count rises above zero.
     */
    fun resetState() {
        currentPage = startingPageIndex
        previousTotalItemCount = 0
        loading = true
    }

    protected fun getDiff(dx: Int, dy: Int): Int {
        return delegate.getDiff(layoutManager, dx, dy)
    }

    protected fun getFirstVisiblePosition(): Int {
        return delegate.getFirstVisiblePosition(layoutManager)
    }

    protected fun getItemCount(): Int {
        // With no layout manager the count is 0, which matches the all-zero answers of the
        // undefined delegate.
        return layoutManager?.itemCount ?: 0
    }

    protected fun getLastVisiblePosition(): Int {
        return delegate.getLastVisiblePosition(layoutManager)
    }

    /**
     * Ends the loading state when a page added no items; otherwise loading would stay set, because
     * the count never grows.
     */
    open fun loadingDone() {
        loading = false
    }

    /**
     * Each implementation casts the manager to its own type, so it must match the listener's
     * manager or the cast throws.
     */
    interface LayoutManagerDelegate {
        fun getLastVisiblePosition(manager: RecyclerView.LayoutManager?): Int
        fun getDiff(manager: RecyclerView.LayoutManager?, dx: Int, dy: Int): Int
        fun getFirstVisiblePosition(manager: RecyclerView.LayoutManager?): Int
        fun getThresholdMultiplier(manager: RecyclerView.LayoutManager?): Int
    }

    class LinearLayoutManagerDelegate : EndlessRecyclerViewScrollListener.LayoutManagerDelegate {
        override fun getLastVisiblePosition(manager: RecyclerView.LayoutManager?): Int {
            return (manager as LinearLayoutManager).findLastVisibleItemPosition()
        }

        override fun getDiff(manager: RecyclerView.LayoutManager?, dx: Int, dy: Int): Int {
            // Any orientation other than horizontal reports dy; horizontal reports dx.
            return if ((manager as LinearLayoutManager).orientation != RecyclerView.HORIZONTAL) dy else dx
        }

        override fun getFirstVisiblePosition(manager: RecyclerView.LayoutManager?): Int = (manager as LinearLayoutManager).findFirstVisibleItemPosition()

        override fun getThresholdMultiplier(manager: RecyclerView.LayoutManager?): Int = 1
    }

    class GridLayoutManagerDelegate : EndlessRecyclerViewScrollListener.LayoutManagerDelegate {
        override fun getLastVisiblePosition(manager: RecyclerView.LayoutManager?): Int {
            return (manager as GridLayoutManager).findLastVisibleItemPosition()
        }

        override fun getDiff(manager: RecyclerView.LayoutManager?, dx: Int, dy: Int): Int {
            return if ((manager as GridLayoutManager).orientation != RecyclerView.HORIZONTAL) dy else dx
        }

        override fun getFirstVisiblePosition(manager: RecyclerView.LayoutManager?): Int = (manager as GridLayoutManager).findFirstVisibleItemPosition()

        /**
         * The threshold is counted in rows, so it is scaled by the span count into items.
         */
        override fun getThresholdMultiplier(manager: RecyclerView.LayoutManager?): Int = (manager as GridLayoutManager).spanCount

    }

    class StaggeredGridLayoutManagerDelegate : EndlessRecyclerViewScrollListener.LayoutManagerDelegate {
        /**
         * Returns the largest of the per-span last visible positions; an empty array yields 0.
         */
        private fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
            var maxSize = 0
            for (i in lastVisibleItemPositions.indices) {
                if (i == 0) {
                    maxSize = lastVisibleItemPositions[i]
                } else if (lastVisibleItemPositions[i] > maxSize) {
                    maxSize = lastVisibleItemPositions[i]
                }
            }
            return maxSize
        }

        override fun getLastVisiblePosition(manager: RecyclerView.LayoutManager?): Int {
            // Passing null lets the manager allocate the array, one entry per span.
            val lastVisibleItemPositions = (manager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
            return getLastVisibleItem(lastVisibleItemPositions)
        }

        override fun getDiff(manager: RecyclerView.LayoutManager?, dx: Int, dy: Int): Int {
            return if ((manager as StaggeredGridLayoutManager).orientation != RecyclerView.HORIZONTAL) dy else dx
        }

        /**
         * Returns the smallest of the per-span first visible positions; an empty array yields 0.
         */
        private fun getFirstVisibleItem(firstVisibleItemPositions: IntArray): Int {
            var minSize = 0
            for (i in firstVisibleItemPositions.indices) {
                if (i == 0) {
                    minSize = firstVisibleItemPositions[i]
                } else if (firstVisibleItemPositions[i] < minSize) {
                    minSize = firstVisibleItemPositions[i]
                }
            }
            return minSize
        }

        override fun getFirstVisiblePosition(manager: RecyclerView.LayoutManager?): Int {
            val firstVisibleItemPositions = (manager as StaggeredGridLayoutManager).findFirstVisibleItemPositions(null)
            return getFirstVisibleItem(firstVisibleItemPositions)
        }

        override fun getThresholdMultiplier(manager: RecyclerView.LayoutManager?): Int = (manager as StaggeredGridLayoutManager).spanCount
    }

    /**
     * Used when no layout manager is set: every position and delta is 0, and the threshold is not
     * scaled.
     */
    class UndefinedLayoutManagerDelegate : EndlessRecyclerViewScrollListener.LayoutManagerDelegate {
        override fun getLastVisiblePosition(manager: RecyclerView.LayoutManager?): Int = 0

        override fun getDiff(manager: RecyclerView.LayoutManager?, dx: Int, dy: Int): Int = 0

        override fun getFirstVisiblePosition(manager: RecyclerView.LayoutManager?): Int = 0

        override fun getThresholdMultiplier(manager: RecyclerView.LayoutManager?): Int = 1

    }

}
