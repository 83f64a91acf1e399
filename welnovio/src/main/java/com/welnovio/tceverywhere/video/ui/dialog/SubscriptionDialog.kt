/*
 * The offer's two buttons report SignIn and Account; cancelling reaches only the close listener.
 */
package com.welnovio.tceverywhere.video.ui.dialog

import com.welnovio.tceverywhere.R

/** What the viewer chose in the subscription offer. */
sealed class SubscriptionResult {
    object SignIn : SubscriptionResult()
    object Account : SubscriptionResult()
    /**
     * Carries the title and message of the kind BottomSheetFragment.createSheet turns into a
     * sheet.
     */
    class Restricted(val message: RestrictionMessage) : SubscriptionResult()
}

/** The subscription offer: sign in with an account that has one, or create an account. */
class SubscriptionDialog : ChoiceDialog<SubscriptionResult>() {

    override fun titleRes() = R.string.player_subscription_title

    override fun messageRes() = R.string.player_subscription_message

    override fun choices() = listOf(
        R.string.mvpd_requested_button_sign to SubscriptionResult.SignIn,
        R.string.player_create_account to SubscriptionResult.Account,
    )

    companion object {
        fun newInstance() = SubscriptionDialog()
    }
}
