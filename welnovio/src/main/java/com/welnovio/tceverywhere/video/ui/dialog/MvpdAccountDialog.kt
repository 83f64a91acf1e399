/*
 * The subscription choice on ChoiceDialog. Subscribe reports STARTED_PURCHASE and then asks
 * PurchaseHelper, whose answer becomes SUCCESS or FAIL; create-account reports SIGN_UP. Every
 * onStart reports DIALOG_IS_RESUMED and cancelling reports USER_CANCELLED, so one tap on subscribe
 * gives the listener two results in a row.
 */
package com.welnovio.tceverywhere.video.ui.dialog

import android.content.DialogInterface
import com.welnovio.tceverywhere.R

enum class MvpdAccountResult { SUCCESS, FAIL, USER_CANCELLED, SIGN_UP, STARTED_PURCHASE, DIALOG_IS_RESUMED }

/**
 * The subscription purchase over a video that needs one. No app store is reached from here: the
 * purchase helper answers every purchase unpaid.
 */
class MvpdAccountDialog : ChoiceDialog<MvpdAccountResult>() {

    /** Buys subscriptions from the app store; here every purchase is answered unpaid. */
    class PurchaseHelper {
        /**
         * Once released, purchase never calls back, so refresh then reports nothing.
         */
        private var released = false

        fun purchase(onResult: (Boolean) -> Unit) {
            if (!released) {
                onResult(false)
            }
        }

        fun release() {
            released = true
        }
    }

    @JvmField
    val purchaseHelper = PurchaseHelper()

    override fun titleRes() = R.string.player_subscription_title

    override fun messageRes() = R.string.player_subscription_message

    override fun choices() = listOf(
        R.string.player_subscribe to MvpdAccountResult.STARTED_PURCHASE,
        R.string.player_create_account to MvpdAccountResult.SIGN_UP,
    )

    override fun onStart() {
        super.onStart()
        // Runs on every start, including when the dialog becomes visible again, so the listener
        // can hear it several times per dialog.
        report(MvpdAccountResult.DIALOG_IS_RESUMED)
    }

    /** Asks the store again about a purchase started before the screen was made anew. */
    fun refresh() {
        purchaseHelper.purchase { paid -> report(if (paid) MvpdAccountResult.SUCCESS else MvpdAccountResult.FAIL) }
    }

    override fun onChoice(result: MvpdAccountResult) {
        super.onChoice(result)
        if (result == MvpdAccountResult.STARTED_PURCHASE) {
            refresh()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        report(MvpdAccountResult.USER_CANCELLED)
    }

    companion object {
        /** userTriggered: the viewer asked to play; otherwise the screen asks on its own. */
        fun newInstance(userTriggered: Boolean) = MvpdAccountDialog()
    }
}
