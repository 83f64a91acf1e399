package us.rensatia.presentation.viewmodels.register

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import ott.api.entities.OTTConsent
import ott.api.entities.OTTTranslation
import ott.api.exception.OTTApiException
import ott.api.utils.get

import us.rensatia.domain.register.TCHGetConsentsUseCase
import us.rensatia.domain.register.TCHGetLocaleUseCase
import us.rensatia.domain.register.TCHRegisterUseCase
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.TCHNavigator
import us.rensatia.presentation.analytics.TCHAnalytics

/**
 * ViewModel for the Registration page (email, password and consents).
 *
 * After a successful registration the user continues to the register details screen.
 */
class TCHRegisterViewModel(
    private val navigator: TCHNavigator,
    private val registerUseCase: TCHRegisterUseCase,
    private val getLocaleUseCase: TCHGetLocaleUseCase,
    private val getConsentsUseCase: TCHGetConsentsUseCase,
    private val getTranslationsUseCase: TCHGetTranslationsUseCase
) : ViewModel() {
    private var fromPlayerVideoId: Int? = null

    var isLoading by mutableStateOf(false) // Whether a registration request is running

    var emailText by mutableStateOf("") // Email input value

    var passwordText by mutableStateOf("") // Password input value

    var error by mutableStateOf("") // Error message from API

    var termsActive by mutableStateOf(false) // Whether Terms of Service checkbox is visible

    var termsText by mutableStateOf<CharSequence>("") // Terms of Service consent text

    var termsChecked by mutableStateOf(false)
    var broadcasterMarketingActive by mutableStateOf(false)

    var broadcasterMarketingText by mutableStateOf<CharSequence>("") // Broadcaster marketing consent text

    var broadcasterMarketingChecked by mutableStateOf(false)
    private var locale = "" // User's locale (e.g., "en", "es")
    private var country = "" // User's country code (e.g., "us", "uk")
    private var currency = "" // User's currency code (e.g., "USD", "EUR")

    private var consents = listOf<OTTConsent>() // List of terms/consents to display
    private var userDataBundle = Bundle()

    // Password validation state
    var isPasswordValid by mutableStateOf(false) // Whether all password requirements are met
    var isPasswordLengthValid by mutableStateOf(false)
    var isUppercaseLetterValid by mutableStateOf(false)
    var isLowercaseLetterValid by mutableStateOf(false)
    var isNumberValid by mutableStateOf(false)
    var isSpecialCharacterValid by mutableStateOf(false)

    // UI labels and translations
    var backButtonLabel by mutableStateOf("") // Back button label
    var continueButtonLabel by mutableStateOf("") // Continue button label
    var signInTitle by mutableStateOf("") // Sign In link text
    var registerHeaderTitle by mutableStateOf("") // Page title
    var registerSubTitle by mutableStateOf("") // Page subtitle
    var registerDescription by mutableStateOf("") // Page description
    var registerLoginLabel by mutableStateOf("") // Already have account? label
    var emailLabelPlaceHolder by mutableStateOf("") // Email field placeholder
    var passwordLabelPlaceHolder by mutableStateOf("") // Password field placeholder
    var fieldsRequiredText by mutableStateOf("") // "Fields required" validation message
    var passwordConditionChars by mutableStateOf("") // Password requirement: 8+ characters
    var passwordConditionUppercase by mutableStateOf("") // Password requirement: uppercase letter
    var passwordConditionLowercase by mutableStateOf("") // Password requirement: lowercase letter
    var passwordConditionNumber by mutableStateOf("") // Password requirement: number
    var passwordConditionSpecial by mutableStateOf("") // Password requirement: special character
    private fun loadTranslations() {
        viewModelScope.launch {
            getTranslationsUseCase().onSuccess {
                it.apply {
                    backButtonLabel = get("app_back_button_label")
                    continueButtonLabel = get("app_continue_button_title")
                    signInTitle = get("app_register_login_button_title")
                    registerHeaderTitle = get("app_register_header_title")
                    registerSubTitle = get("app_register_description")
                    registerDescription = get("app_register_description2")
                    registerLoginLabel = get("app_register_login_label")
                    emailLabelPlaceHolder = get("app_register_email_label_placeholder")
                    passwordLabelPlaceHolder = get("app_register_password_label_placeholder")
                    fieldsRequiredText = get("app_register_field_required")
                    passwordConditionChars = get("app_register_password_condition_chars")
                    passwordConditionUppercase = get("app_register_password_condition_uppercase")
                    passwordConditionLowercase = get("app_register_password_condition_lowercase")
                    passwordConditionNumber = get("app_register_password_condition_number")
                    passwordConditionSpecial = get("app_register_password_condition_special")
                }
                // Consents are only loaded after translations succeed, because their texts are
                // built from these translations. If translations fail, no consent checkboxes are
                // shown.
                loadConsents(it)
            }
        }
    }

    private fun loadLocale() {
        viewModelScope.launch {
            getLocaleUseCase().onSuccess {
                // Missing locale fields become empty strings, which are sent to registration as
                // they are.
                locale = it.locale ?: ""
                country = it.country ?: ""
                currency = it.currency ?: ""
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    private fun loadConsents(translations: List<OTTTranslation>) {
        viewModelScope.launch {
            getConsentsUseCase().onSuccess {
                consents = it
                bindConsents(translations)
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    private fun loadDataFromNavigator() {
        navigator.restoreDataBundle("productDetailsKey")?.apply {
            userDataBundle = this
        }
        navigator.restoreDataBundle("from_player")?.apply {
            // getInt returns 0 when "video_id" is missing from the bundle, so the value here is
            // non-null whenever the bundle itself exists.
            fromPlayerVideoId = getInt("video_id")
        }
    }

    private fun bindConsents(translations: List<OTTTranslation>) {
        // Only the first consent named "terms" is used. If it is absent, termsActive stays false
        // and the consent is left out of the request.
        consents.find { it.name == "terms" }?.let { consent ->
            termsActive = true
            termsText = createConsentText(
                consent.name!!,
                translations,
                consent.label ?: "",
                consent.required ?: false,
            )
            // The checkbox starts in the server's default state, and false when the server gives
            // none.
            termsChecked = consent.enabledByDefault ?: false
        }
        consents.find { it.name == "broadcaster_marketing" }?.let { consent ->
            broadcasterMarketingActive = true
            broadcasterMarketingText = createConsentText(
                consent.name!!,
                translations,
                consent.label ?: "",
                consent.required ?: false,
            )
            broadcasterMarketingChecked = consent.enabledByDefault ?: false
        }
    }

    private fun createConsentText(
        consentKey: String, translations: List<OTTTranslation>, defaultValue: String, isRequired: Boolean
    ): CharSequence {
        // Each known consent key builds its text from its own translation keys. When that yields
        // null, meaning the text translation is empty, it falls back to the consent label as Html,
        // with a red asterisk if the consent is required.
        return when(consentKey) {
            "terms" -> {
                translations.run{
                    var text = createClickableLinkInText(
                        (if (isRequired) addRequiredSymbol(get("app_payment_provider_terms_text"))
                        else get("app_payment_provider_terms_text")),
                        get("app_payment_provider_terms_url"),
                        get("app_payment_provider_terms_url_text"),
                    )
                    // The privacy link is added on top of the terms link, so both spans end up on
                    // one string. This step is skipped when the terms text came back null.
                    text = text?.let {
                        createClickableLinkInText(
                            it,
                            get("app_subscriptioninfo_privacy_url"),
                            get("app_subscriptioninfo_privacy_url_text")
                        )
                    }
                    text
                } ?:
                Html.fromHtml(
                    defaultValue + (if(!isRequired) "" else " <span style=\"color:red;\">*</span>")
                )
            }

            "broadcaster_terms" -> {
                translations.run {
                    var text = createClickableLinkInText(
                        (if (isRequired) addRequiredSymbol(get("app_broadcaster_terms_text"))
                        else get("app_broadcaster_terms_text")),
                        get("app_broadcaster_terms_url"),
                        get("app_broadcaster_terms_url_text"),
                    )
                    text = text?.let {
                        createClickableLinkInText(
                            it,
                            get("app_subscriptioninfo_privacy_url"),
                            get("app_subscriptioninfo_privacy_url_text")
                        )
                    }
                    text
                } ?:
                    Html.fromHtml(
                        defaultValue + (if(!isRequired) "" else " <span style=\"color:red;\">*</span>")
                    )
            }
            "broadcaster_marketing" -> {
                translations.run {
                    val text = createClickableLinkInText(
                        (if (isRequired) addRequiredSymbol(get("app_broadcaster_marketing_terms_text"))
                        else get("app_broadcaster_marketing_terms_text")),
                        get("app_broadcaster_marketing_terms_url"),
                        get("app_broadcaster_marketing_terms_url_text"),
                    )
                    text
                } ?:
                Html.fromHtml(
                    defaultValue + (if(!isRequired) "" else " <span style=\"color:red;\">*</span>")
                )
            }
            else -> "CONSENT $consentKey NOT FOUND"
        }
    }

    private fun createClickableLinkInText(text: CharSequence?,
                                          url: String?,
                                          urlText: String?
    ): CharSequence? {
        return if(!text.isNullOrEmpty()) {
            // When there is no URL, no link text, or the link text does not occur in the text,
            // already styled text is returned as it is and plain text as Html. The caller can then
            // still chain a second link onto the result.
            if (url.isNullOrEmpty() || urlText.isNullOrEmpty() || !text.contains(urlText)) {
                if (text is Spanned) text else Html.fromHtml(text.toString())
            } else {
                // The text is wrapped in a SpannableString here, not Html, so any spans already on
                // it survive. That keeps the red asterisk and an earlier link in place when a
                // second link is added.
                val formattedText = SpannableString(text)
                // Only the first place where urlText occurs becomes clickable. For example, with
                // text "Accept Terms and Terms" and urlText "Terms", only the span over characters
                // 7 to 12 is a link.
                val start = text.indexOf(urlText)
                val end = start + urlText.length
                formattedText.setSpan(object : ClickableSpan() {
                    override fun onClick(v: View) {
                        try {
                            v.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                formattedText
            }
        } else
            null
    }

    /**
     * This returns a Spanned value, and createClickableLinkInText keeps that styling because it
     * copies spans.
     */
    private fun addRequiredSymbol(text: String): CharSequence {
        // An existing asterisk is reused rather than adding a second one. Only the first '*' gets
        // coloured red.
        if (text.isEmpty()) return text
        val finalText = if(text.contains("*")) text else  "$text *"

        val formattedText = SpannableString(finalText)
        val start = finalText.indexOf("*")
        val end = start + 1
        formattedText.setSpan(
            ForegroundColorSpan(Color.Red.toArgb()),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return formattedText
    }

    /**
     * Navigates back to the previous screen in the navigation stack.
     */
    fun onBackClick() {
        navigator.popBackStack()
    }

    /**
     * Navigates to the register details screen.
     */
    private fun goToRegisterDetailsScreen() {
        // Save user data for next screen
        userDataBundle.apply {
            // This is written into the bundle restored from "productDetailsKey" when one exists,
            // so the data from earlier screens goes along with it to the next screen.
            putBoolean("userHasRegistered", true)
        }
        
        navigator.apply {
            saveDataBundle(userDataBundle, "productDetailsKey")
            
            // The player origin is only passed on when one was restored at init. Otherwise no
            // "from_player" bundle is saved.
            fromPlayerVideoId?.let {
                saveDataBundle(bundleOf("video_id" to it), "from_player")
            }
            
            // popTo makes RegisterScreen the pop target, so Back from the details screen does not
            // stack another register screen.
            navigate(
                TCHNavigationScreen.RegisterDetailsScreen,
                popTo = TCHNavigationScreen.RegisterScreen
            )
        }
    }

    /**
     * Handles the Sign Up button click.
     * Flow:
     * 1. Calls TCHRegisterUseCase with email, password, locale data and consents
     * 2. If successful, goes to register details screen
     * 3. If failed, displays the error message
     */
    fun onSignUpClick(context: Context) {
        val analytics = TCHAnalytics(context = context)
        
        analytics.logEvent("registration_attempt")

        // This is reset on both success and failure, but not if the coroutine is cancelled.
        isLoading = true
        viewModelScope.launch {
            // A consent that was not returned by the server is sent as null, not false. That lets
            // the backend tell "not shown" apart from "declined".
            registerUseCase(
                emailText, passwordText, locale, country, currency,
                if (termsActive) termsChecked else null,
                if (broadcasterMarketingActive) broadcasterMarketingChecked else null
            ).onSuccess {
                analytics.logEvent("registration")

                isLoading = false
                goToRegisterDetailsScreen()
            }.onFailure {
                isLoading = false
                var errorCode = ""
                // For API errors the message falls back in order: apiError.error, then message,
                // then description, then the exception message, then an empty string. The HTTP
                // code is saved separately for analytics.
                val errorMessage = run {
                    when (it) {
                        is OTTApiException ->  {
                            errorCode = it.response.code().toString()
                            it.apiError.run {
                                error ?: message ?: description ?: it.message ?: ""
                            }
                        }

                        else -> it.message ?: ""
                    }
                }
                error = errorMessage
                it.printStackTrace()

                analytics.logEvent(
                    "registration_failure",
                    Bundle().apply {
                        // error_code is only logged for API failures. Other exceptions log the
                        // event with an empty bundle.
                        if (errorCode.isNotEmpty()) putString("error_code", errorCode)
                    }
                )
            }
        }
    }

    /**
     * Validates a password against all requirements:
     * - At least 8 characters
     * - At least one uppercase letter
     * - At least one lowercase letter
     * - At least one number
     * - At least one special character
     * 
     * Also updates individual requirement validation states for UI feedback.
     */
    private fun validatePassword(password: String): Boolean {
        // This counts UTF-16 chars, so a character outside the BMP counts as two.
        isPasswordLengthValid = password.length >= 8
        isUppercaseLetterValid = password.any { it.isUpperCase() }
        isLowercaseLetterValid = password.any { it.isLowerCase() }
        isNumberValid = password.any { it.isDigit() }
        // Any character that is not a letter or digit counts, including spaces and punctuation.
        // For example, "Abcdef1 " passes all five rules.
        isSpecialCharacterValid = password.any { !it.isLetterOrDigit() }
        
        return isPasswordLengthValid &&
                isUppercaseLetterValid &&
                isLowercaseLetterValid &&
                isNumberValid &&
                isSpecialCharacterValid
    }

    /**
     * Called when the password field changes.
     * Updates the password validation state for UI feedback.
     * 
     * @param password The current password value
     */
    fun updatePasswordValidationState(password: String) {
        // This only updates UI state. onSignUpClick does not check it.
        isPasswordValid = validatePassword(password)
    }

    /**
     * Navigates to the login screen.
     * Used when user clicks "Sign In" link for existing users.
     */
    fun onSignInClick() {
        navigator.navigate(TCHNavigationScreen.LoginScreen)
    }

    /**
     * These three loads run independently. Locale may still be empty if the user signs up before
     * it arrives.
     */
    init {
        loadDataFromNavigator()
        loadLocale()
        loadTranslations()
    }
}
