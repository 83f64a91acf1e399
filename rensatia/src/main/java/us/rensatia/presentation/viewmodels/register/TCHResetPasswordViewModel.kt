/*
 * Drives a Compose password-reset screen, holding observable state for loading, the typed email,
 * the email error, whether the reset email was sent, and translated labels. Construction starts an
 * asynchronous translation load that fills the labels. onSendPasswordResetClick sends emailText to
 * the reset use case and then sets either userSentResetEmail or errorEmail. onBackClick pops the
 * navigator's back stack.
 */
package us.rensatia.presentation.viewmodels.register

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ott.api.exception.OTTApiException
import ott.api.utils.get
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.domain.user.TCHTriggerPasswordResetUseCase
import us.rensatia.presentation.TCHNavigator

class TCHResetPasswordViewModel(private val navigator: TCHNavigator,
                                private val tchTriggerPasswordResetUseCase: TCHTriggerPasswordResetUseCase,
                                private val getTranslationsUseCase: TCHGetTranslationsUseCase) : ViewModel() {

    var isLoading by mutableStateOf(false)
    /**
     * Set true only after a successful reset request; nothing in this class sets it back to false.
     */
    var userSentResetEmail by mutableStateOf(false)
    var emailText by mutableStateOf("")
    var errorEmail by mutableStateOf("")

    /**
     * All labels start empty and stay empty if the translation load fails, because that branch
     * only logs the error.
     */
    var backButtonLabel by mutableStateOf("")
    var forogotPasswordTitle by mutableStateOf("")
    var forgotPasswordSubtitle by mutableStateOf("")
    var forgotPasswordDescription by mutableStateOf("")
    var forgotPasswordResetLinkTitle by mutableStateOf("")
    var forgotPasswordResetLinkSubTitle by mutableStateOf("")
    var emailLabelPlaceHolder by mutableStateOf("")
    var sendEmailButtonLabel by mutableStateOf("")
    var resendEmailButtonLabel by mutableStateOf("")

    init {
        loadTranslations()
    }
    private fun loadTranslations() {
        viewModelScope.launch {
            getTranslationsUseCase
                .invoke()
                .run {
                    // The success and failure handlers are chained on the same result, so only the
                    // one matching the outcome runs.
                    onSuccess { list ->
                        isLoading = false
                        backButtonLabel = list.get("app_back_button_label")
                        forogotPasswordTitle = list.get("app_login_forgot_password_button_title")
                        forgotPasswordSubtitle = list.get("app_forgot_password_subtitle")
                        forgotPasswordDescription = list.get("app_forgot_password_description")
                        forgotPasswordResetLinkTitle = list.get("app_forgot_password_reset_link_sent_title")
                        forgotPasswordResetLinkSubTitle = list.get("app_forgot_password_reset_link_sent_subtitle")
                        emailLabelPlaceHolder = list.get("app_register_email_label_placeholder")
                        sendEmailButtonLabel = list.get("app_login_forgot_email_button_title")
                        resendEmailButtonLabel = list.get("app_reset_password_info_label_resend")
                    }
                    onFailure {
                        isLoading = false
                        it.printStackTrace()
                    }
                }
        }
    }

    fun onSendPasswordResetClick() {
        // Set before launching so the loading state shows at once, before the coroutine starts.
        isLoading = true
        viewModelScope.launch {
            tchTriggerPasswordResetUseCase(emailText).run {
                onSuccess {
                    isLoading = false
                    userSentResetEmail = true
                }
                onFailure {
                    isLoading = false
                    // An OTTApiException whose errors map holds ["Invalid email"] under "email"
                    // yields "Invalid email". A missing key, a null map or an empty list yields
                    // "". Other exceptions use their message, or "" if it is null.
                    errorEmail = if (it is OTTApiException) it.apiError.errors?.get("email")?.firstOrNull() ?: "" else it.message ?: ""
                }
            }
        }
    }

    fun onBackClick() {
        navigator.popBackStack()
    }

}
