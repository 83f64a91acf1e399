/*
 * Reuses the settings screen's password-reset dialog and turns its cancellation into a SIGN_IN
 * result, so the caller can reopen the sign-in step.
 */
package com.welnovio.tceverywhere.video.ui.dialog

import android.content.DialogInterface
import com.welnovio.tceverywhere.settings.ui.dialog.ForgotPasswordDialogFragment

enum class SignInResult { SIGN_IN }

/** The password reset over a video; closing it goes back to signing in. */
class ForgotPasswordDialog : ForgotPasswordDialogFragment() {

    /**
     * Null until set; cancelling then reports nothing.
     */
    private var resultListener: ((SignInResult) -> Unit)? = null

    fun setResultListener(listener: (SignInResult) -> Unit) {
        resultListener = listener
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        resultListener?.invoke(SignInResult.SIGN_IN)
    }

    companion object {
        fun newInstance() = ForgotPasswordDialog()
    }
}
