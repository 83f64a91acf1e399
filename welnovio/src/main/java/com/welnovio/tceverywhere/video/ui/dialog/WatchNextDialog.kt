/*
 * The two buttons report WATCH_NOW or MY_ACCOUNT, and cancelling reports CLOSE_OR_BACK, so the
 * result listener hears every way out of the dialog.
 */
package com.welnovio.tceverywhere.video.ui.dialog

import android.content.DialogInterface
import com.welnovio.tceverywhere.R

enum class WatchNextResult { WATCH_NOW, MY_ACCOUNT, CLOSE_OR_BACK }

/** After a purchase: watch the video now or go to the account. */
class WatchNextDialog : ChoiceDialog<WatchNextResult>() {

    override fun titleRes() = R.string.player_watch_next_title

    override fun messageRes() = R.string.player_watch_next_message

    override fun choices() = listOf(
        R.string.player_watch_now to WatchNextResult.WATCH_NOW,
        R.string.player_my_account to WatchNextResult.MY_ACCOUNT,
    )

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Reported after super.onCancel, so a close listener, if any, hears the cancel first.
        report(WatchNextResult.CLOSE_OR_BACK)
    }

    companion object {
        fun newInstance() = WatchNextDialog()
    }
}
