/*
 * Base pager adapter that builds slide pages from RecyclerView view holders and, in wrap mode,
 * reports 10,000 pages mapped back onto realCount items. Subclasses supply realCount, create
 * holders and bind data. Each instantiated page is a new holder whose itemView is added to the
 * container and removed again in destroyItem.
 */
package com.drabelix.androidcore.featuredslider

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

abstract class FeaturedSliderViewPagerAdapter<T : RecyclerView.ViewHolder> : PagerAdapter() {

    var isRtl : Boolean = false
    var wrapAround : Boolean = false
        set(value)
        {
            if (field == value) return
            field = value
            // The page count depends on this flag, so the pager is told to rebuild.
            notifyDataSetChanged()
        }

    abstract val realCount : Int

    protected abstract fun onCreateViewHolder(container : ViewGroup, viewType : Int) : T
    protected abstract fun bindData(holder : T, position : Int)
    protected fun onViewRecycled(holder : T) = Unit
    open fun getViewItemType(position : Int) : Int = -1

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {

        val holder = item as RecyclerView.ViewHolder
        container.removeView(holder.itemView)

        @Suppress("UNCHECKED_CAST")
        onViewRecycled(holder as T)
    }

    /**
     * Reports 10,000 pages only while real items exist, so an empty adapter still reports zero.
     */
    override fun getCount(): Int = if (wrapAround && realCount > 0) 10_000 else realCount

    /**
     * Returning POSITION_NONE makes every notifyDataSetChanged recreate all pages.
     */
    override fun getItemPosition(item: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any
    {
        val index = when
        {
            // With realCount 5, raw page 503 maps to item 3, or to item 1 when isRtl mirrors it.
            isRtl -> realCount - position.rem(realCount) - 1
            else -> position.rem(realCount)
        }

        val viewHolder = onCreateViewHolder(container, getViewItemType(index))
        bindData(viewHolder, index)

        container.addView(viewHolder.itemView)

        return viewHolder
    }

    /**
     * A page matches its object when the view is that holder's itemView.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view == (item as RecyclerView.ViewHolder).itemView
}
