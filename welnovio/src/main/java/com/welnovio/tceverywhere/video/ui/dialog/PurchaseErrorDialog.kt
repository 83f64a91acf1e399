/*
 * A single back button whose answer, set in onStart, only dismisses the dialog.
 */
package com.welnovio.tceverywhere.video.ui.dialog

import com.welnovio.tceverywhere.R

/** A purchase that did not go through. */
class PurchaseErrorDialog : ChoiceDialog<Unit>() {

    override fun titleRes() = R.string.player_purchase_error_title

    override fun messageRes() = R.string.player_purchase_error_message

    override fun choices() = listOf(R.string.back to Unit)

    override fun onStart() {
        super.onStart()
        // Replaces any result listener the caller set, on every start.
        setResultListener { dismiss() }
    }

    companion object {
        fun newInstance() = PurchaseErrorDialog()
    }
}
