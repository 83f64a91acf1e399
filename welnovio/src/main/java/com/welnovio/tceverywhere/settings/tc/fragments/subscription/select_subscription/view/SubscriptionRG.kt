/*
 * Acts as a single-choice group for subscription buttons in a linear layout. Each
 * SubscriptionButton added through the one-argument addView gets a click listener. That listener
 * sets every button child to UNSELECTED, marks the clicked one SELECTED, and then passes its data
 * to subscriptionItemClickListener. selectChildAt runs the same path by simulating a click. The
 * two getters return the first SELECTED button they find. Children that are not SubscriptionButton
 * are ignored throughout.
 */
package com.welnovio.tceverywhere.settings.tc.fragments.subscription.select_subscription.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.welnovio.tceverywhere.settings.tc.fragments.subscription.select_subscription.view.SubscriptionButton
import com.welnovio.tceverywhere.settings.tc.fragments.subscription.select_subscription.view.SubscriptionItem
import com.welnovio.tceverywhere.settings.tc.fragments.subscription.select_subscription.view.SubscriptionState

class SubscriptionRG @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    private fun clearSelection() {
        for (i in 0 until childCount) {
            when (val child = getChildAt(i)) {
                is SubscriptionButton -> {
                    child.state = SubscriptionState.UNSELECTED
                }
            }
        }
    }
    /**
     * An out-of-range index makes getChildAt return null, so nothing happens. A button at that
     * index goes through its click listener, so the callback fires too.
     */
    fun selectChildAt(index: Int) {
        when (val child = getChildAt(index)) {
            is SubscriptionButton -> {
                child.performClick()
            }
        }
    }
    /**
     * Changes selection state only; unlike a click, it does not call
     * subscriptionItemClickListener.
     */
    fun selectButton(button: SubscriptionButton) {
        clearSelection()
        button.state = SubscriptionState.SELECTED
    }

    /**
     * Only this overload is overridden, so buttons added through other addView overloads get no
     * click listener.
     */
    override fun addView(child: View) {
        when (child) {
            is SubscriptionButton -> {
                child.setOnClickListener {
                    selectButton(child)
                    subscriptionItemClickListener(child.data)
                }
            }
        }
        super.addView(child)
    }

    // returns null if no button is selected
    fun getSelectedItemPosition(): Int? {
        (0 until childCount).forEach { i ->
            when (val child = getChildAt(i)) {
                is SubscriptionButton -> {
                    // The returned index counts all children, including ones that are not buttons.
                    if (child.state == SubscriptionState.SELECTED) return i
                }
            }
        }
        return null
    }

    fun getSelectedButton(): SubscriptionButton? {
        (0 until childCount).forEach { i ->
            when (val child = getChildAt(i)) {
                is SubscriptionButton -> if (child.state == SubscriptionState.SELECTED) return child
            }
        }
        return null
    }

    /**
     * A no-op by default. It receives the clicked button's data, which may be null.
     */
    var subscriptionItemClickListener: (SubscriptionItem?) -> Unit = {}
}
