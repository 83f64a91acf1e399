/*
 * Hosts an email-and-password sign-in whose text comes from the theme. The sign-in button hands
 * the trimmed email and the raw password to LoginDialogFragment's Firebase sign-in; on success the
 * customer-token step runs, and once it completes the DAL's subscription flag picks one of the two
 * success results. The create-account and forgot-password links report their results without
 * signing in. Cancelling reaches only the close listener, so the result listener hears nothing on
 * back or an outside tap.
 */
package com.welnovio.tceverywhere.video.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.welnovio.tceverywhere.R
import com.welnovio.tceverywhere.global.BaseApplication
import com.welnovio.tceverywhere.settings.ui.dialog.LoginDialogFragment
import com.drabelix.dal.ApiCallback
import com.drabelix.dal.model.firebase.FireBaseResponseModel

/**
 * Only the two SUCCESS values come from a completed sign-in.
 */
enum class AccountResult { NEED_ACCOUNT, FORGOT_PASSWORD, SUCCESS_WITH_SUBSCRIPTION, SUCCESS_WITHOUT_SUBSCRIPTION }

/**
 * Sign-in with the viewer's account over a video that needs a subscription; the result tells
 * whether the account has one, or which other dialog the viewer asked for.
 */
class AccountDialog : DialogFragment() {

    /**
     * Null until set; report then drops results silently.
     */
    private var resultListener: ((AccountResult) -> Unit)? = null
    private var closeListener: ChoiceDialog.OnCloseListener? = null

    fun setResultListener(listener: (AccountResult) -> Unit) {
        resultListener = listener
    }

    fun setOnCloseListener(listener: ChoiceDialog.OnCloseListener) {
        closeListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_sign_in, container, false)
        // Throws ClassCastException unless the application is a BaseApplication.
        val app = requireContext().applicationContext as BaseApplication
        root.requireViewById<TextView>(R.id.dialog_sign_in_text).text = app.themeModel.themeAPIModel.sign_in_text
        val email = root.requireViewById<EditText>(R.id.dialog_sign_in_email)
        val password = root.requireViewById<EditText>(R.id.dialog_sign_in_password)
        val message = root.requireViewById<TextView>(R.id.dialog_sign_in_message)
        root.requireViewById<View>(R.id.dialog_sign_in_button).setOnClickListener {
            // The email is trimmed, but the password is sent exactly as typed, so leading or
            // trailing spaces count.
            signIn(app, email.text.toString().trim(), password.text.toString(), message)
        }
        root.requireViewById<View>(R.id.dialog_sign_in_create_account).setOnClickListener { report(AccountResult.NEED_ACCOUNT) }
        root.requireViewById<View>(R.id.dialog_sign_in_forgot_password).setOnClickListener { report(AccountResult.FORGOT_PASSWORD) }
        return root
    }

    private fun signIn(app: BaseApplication, user: String, password: String, message: TextView) {
        // Fetched once before the request, so the callback reads the subscription flag from this
        // same DAL.
        val dal = app.appComponent.sinclairDal()
        LoginDialogFragment.fireBaseSignIn(app, user, password,
            object : ApiCallback<FireBaseResponseModel> {
                override fun onResponse(response: FireBaseResponseModel) {
                    // The result is reported only from the token step's completion block, so the
                    // subscription flag is read after that step ends.
                    LoginDialogFragment.keepSignInWithCustomerToken(app, response, user) {
                        report(if (dal.isUserSubscribed) AccountResult.SUCCESS_WITH_SUBSCRIPTION
                            else AccountResult.SUCCESS_WITHOUT_SUBSCRIPTION)
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    // A failure shows the throwable's message inline and leaves the dialog open
                    // for another try; nothing in this class dismisses it.
                    message.text = throwable.message
                    message.visibility = View.VISIBLE
                }
            })
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        closeListener?.onClose()
    }

    private fun report(result: AccountResult) {
        resultListener?.invoke(result)
    }

    companion object {
        fun newInstance() = AccountDialog()
    }
}
