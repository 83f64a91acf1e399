/*
 * A FrameLayout that adjusts directional focus movement for its descendants. focusSearch looks for
 * the next target past hidden views inside the layout, can block focus from leaving in chosen
 * directions, and can remember which child last had focus. When focus comes back in,
 * requestChildFocus sends it to the remembered child after the current change finishes, and
 * focusCatch makes requestFocus try the children before the layout itself. The flags come from XML
 * attributes in init or can be set as properties.
 */
package com.drabelix.androidcore.utils.focus

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.drabelix.androidcore.R

/**
 *
 * "FocusHandleFrameLayout"
 *
 * If set to 'true' it will project focus search from child.
 *
 *  Usage:
 *
 * <declare-styleable name="FocusHandleFrameLayout">
 *     <attr name="focusBlockLeft" format="boolean"/>
 *     <attr name="focusBlockRight" format="boolean"/>
 *     <attr name="focusBlockUp" format="boolean"/>
 *     <attr name="focusBlockDown" format="boolean"/>
 *     <attr name="focusCatch" format="boolean"/>
 *     <attr name="focusRemember" format="boolean"/>
 * </declare-styleable>
 *
 */
open class FocusHandleFrameLayout : FrameLayout {

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    @SuppressLint("NewApi")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(attrs)
    }

    /**
     * When one of these flags is set and focus inside the layout would move to a view outside it
     * in that direction, focusSearch returns null, so focus stays put.
     */
    var focusBlockLeft = false
    var focusBlockRight = false
    var focusBlockUp = false
    var focusBlockDown = false
    var focusBlockListener: FocusBlockListener? = null

    var focusRemember = false
    var focusRememberListener: FocusRememberListener? = null
    /**
     * The descendant that had focus when focus last left the layout; requestChildFocus uses it up
     * and sets it to null when focus comes back in.
     */
    private var lastFocusedView: View? = null
    /**
     * The last view given focus inside the layout; clearFocus copies it into lastFocusedView.
     */
    private var lastRequestedFocusedView: View? = null

    var focusCatch = false

    private fun init(attributeSet: AttributeSet?) {
        val attrs: TypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.FocusHandleFrameLayout)
        val indexCount = attrs.indexCount
        (0 until indexCount).forEach {
            val attr = attrs.getIndex(it)
            when (attr) {
                R.styleable.FocusHandleFrameLayout_focusBlockLeft -> {
                    focusBlockLeft = attrs.getBoolean(attr, false)
                }
                R.styleable.FocusHandleFrameLayout_focusBlockRight -> {
                    focusBlockRight = attrs.getBoolean(attr, false)
                }
                R.styleable.FocusHandleFrameLayout_focusBlockUp -> {
                    focusBlockUp = attrs.getBoolean(attr, false)
                }
                R.styleable.FocusHandleFrameLayout_focusBlockDown -> {
                    focusBlockDown = attrs.getBoolean(attr, false)
                }
                R.styleable.FocusHandleFrameLayout_focusRemember -> {
                    focusRemember = attrs.getBoolean(attr, false)
                }
                R.styleable.FocusHandleFrameLayout_focusCatch -> {
                    focusCatch = attrs.getBoolean(attr, false)
                }
            }
        }
        // A TypedArray has to be recycled once it has been read.
        attrs.recycle()
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        val isViewChildOfOurs = isViewChildOfOurs(this, focused)
        // This candidate may be a view outside the layout, a shown descendant, the view the search
        // started from, or null.
        val newPotentialFocus = findFirstVisibleFocusDest(focused, direction)
        val newPotentialFocusChildOfOurs = isViewChildOfOurs(this, newPotentialFocus)
        Log.d("View", "focusSearch newPotentialFocus = $newPotentialFocus")
        Log.d("View", "focusSearch newPotentialFocus = $newPotentialFocus")
        // Blocking applies only when the current focus is a descendant; a null candidate also
        // counts as leaving the layout.
        if (isViewChildOfOurs) {
            if (direction == View.FOCUS_LEFT && !newPotentialFocusChildOfOurs && focusBlockLeft) {
                focusBlockListener?.onFocusBlocked(this, View.FOCUS_LEFT)
                return null
            } else if (direction == View.FOCUS_RIGHT && !newPotentialFocusChildOfOurs && focusBlockRight) {
                focusBlockListener?.onFocusBlocked(this, View.FOCUS_RIGHT)
                return null
            } else if (direction == View.FOCUS_UP && !newPotentialFocusChildOfOurs && focusBlockUp) {
                focusBlockListener?.onFocusBlocked(this, View.FOCUS_UP)
                return null
            } else if (direction == View.FOCUS_DOWN && !newPotentialFocusChildOfOurs && focusBlockDown) {
                focusBlockListener?.onFocusBlocked(this, View.FOCUS_DOWN)
                return null
            }
        }

        // Records the focused view whenever the candidate lies outside the layout or is null, so
        // it can be restored when focus returns.
        if (focusRemember && !isViewChildOfOurs(this, newPotentialFocus)) {
            this.lastFocusedView = focused
        }

        return newPotentialFocus
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        if (focusCatch) {
            Log.d("View", "requestFocus direction = $direction")
            // Gives focus to a focusable child if one accepts it; if none does, the layout asks
            // for focus for itself.
            val onRequestFocusInDescendants = onRequestFocusInDescendants(direction, previouslyFocusedRect)
            Log.d("View", "requestFocus focus found in children = $onRequestFocusInDescendants")
            return if (onRequestFocusInDescendants) {
                true
            } else super.requestFocus(direction, previouslyFocusedRect)
        }
        return super.requestFocus(direction, previouslyFocusedRect)
    }

    override fun requestChildFocus(child: View?, focused: View?) {
        if (focusRemember) {
            // Nothing is remembered and focus is already somewhere in this hierarchy, so this is
            // an ordinary move inside the layout; the target is tracked for clearFocus.
            if (lastFocusedView == null && findFocus() != null) {
                lastRequestedFocusedView = focused
                super.requestChildFocus(child, focused)
            } else {
                // Focus is coming in from outside, or a view is remembered: the listener may
                // choose the target, and a null from it falls back to the remembered view.
                val view = focusRememberListener?.provideChildToBeFocused(child, focused, lastFocusedView)
                    ?: this.lastFocusedView
                // The remembered view is cleared here so that later moves inside the layout take
                // the first branch.
                this.lastFocusedView = null
                this.lastRequestedFocusedView = view
                // The request is posted, so the child asked for first gets focus now and the
                // restored view takes it afterwards; if the view is null, nothing moves.
                post { view?.requestFocus() }
                super.requestChildFocus(child, focused)
            }
        } else {
            super.requestChildFocus(child, focused)
        }
    }

    override fun clearFocus() {
        // Stores the last focused descendant, so that gaining focus again brings focus back to it.
        if (focusRemember && lastRequestedFocusedView != null) {
            lastFocusedView = lastRequestedFocusedView
        }
        super.clearFocus()
    }

    private fun isViewChildOfOurs(viewGroup: ViewGroup, view: View?): Boolean {
        // A depth-first walk through every descendant; a null view never matches, so it returns
        // false.
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (view == child) {
                return true
            }
            if (child is ViewGroup && isViewChildOfOurs(child, view)) {
                return true
            }
        }
        return false
    }

    /**
     * Runs the normal search again from each candidate until it lands outside the layout, stops
     * moving, or reaches a descendant that is shown.
     */
    private fun findFirstVisibleFocusDest(focused: View?, direction: Int): View? {
        var potentialNewFocus = focused
        var newPotentialFocus: View? = null
        do {
            // returns null if there is no focus destination
            newPotentialFocus = super.focusSearch(potentialNewFocus, direction)
            // A candidate outside the layout, including null, is accepted at once without checking
            // whether it is visible.
            val firstValidFocusDest = !isViewChildOfOurs(this, newPotentialFocus)
            if (firstValidFocusDest) {
                break
            }

            // the search did not move, return the view passed in
            if (newPotentialFocus == potentialNewFocus) {
                // The search returned the same view it started from, so that view is returned.
                return potentialNewFocus
            }

            // the newPotentialFocus becomes the potentialFocus to be used in the above expression
            potentialNewFocus = newPotentialFocus
            // A hidden descendant becomes the next starting point, and the loop searches again
            // from it.
            val newFocusIsVisible = newPotentialFocus?.isShown ?: false
            if (newFocusIsVisible) {
                break
            }
        } while (true)
        return newPotentialFocus
    }

    /**
     * Lets callers set in advance which view gets focus when focus comes back in.
     */
    fun setLastFocusedView(view: View) {
        this.lastFocusedView = view
    }

    interface FocusRememberListener {
        /**
         * Return null to fall back to the remembered view.
         */
        fun provideChildToBeFocused(child: View?, focused: View?, lastFocusedView: View?): View?
    }

    interface FocusBlockListener {
        /**
         * Called with this layout and the blocked direction, and only just before focusSearch
         * returns null.
         */
        fun onFocusBlocked(view: View, direction: Int)
    }
}
