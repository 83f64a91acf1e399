/*
 * A one-button dialog whose only answer, SIGN_IN, reports that the viewer chose to sign in with a
 * TV provider; cancelling reaches only the close listener.
 */
package com.welnovio.tceverywhere.video.ui.dialog

import com.welnovio.tceverywhere.R

enum class ProviderResult { SIGN_IN }

/** Content that a TV provider carries: asks the viewer to sign in with one. */
class MvpdProviderDialog : ChoiceDialog<ProviderResult>() {

    override fun titleRes() = R.string.mvpd_sign_in

    override fun messageRes() = R.string.player_provider_message

    override fun choices() = listOf(R.string.mvpd_sign_in to ProviderResult.SIGN_IN)

    companion object {
        fun newInstance() = MvpdProviderDialog()
    }
}
