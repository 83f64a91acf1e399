/*
 * Backs the registration details form, where the user enters a first name, last name and zip code,
 * and exposes every input, error and label as Compose state. On creation it first fills the fields
 * from bundles kept by the navigator, then loads translated labels in the background. Submitting
 * sends the three fields to the profile edit use case. On success it moves on to the payment
 * screen and passes along any video id it got earlier; on failure it sets error messages for each
 * field and for the form as a whole.
 */
package us.rensatia.presentation.viewmodels.register

import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ott.api.exception.OTTApiException
import ott.api.utils.get
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.domain.user.TCHEditProfileUseCase
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.TCHNavigator

class TCHRegistrationDetailsViewModel(
    private val navigator: TCHNavigator,
    private val editProfileUseCase: TCHEditProfileUseCase,
    private val getTranslationsUseCase: TCHGetTranslationsUseCase,
) : ViewModel() {
    var error by mutableStateOf("")
    var isLoading by mutableStateOf(false)
    var firstName by mutableStateOf("")
    var lastName by mutableStateOf("")
    var zipCode by mutableStateOf("")
    var errorFirstName by mutableStateOf("")
    var errorLastName by mutableStateOf("")
    var errorZipCode by mutableStateOf("")

    private var userHasRegistered by mutableStateOf(false)
    private var fromPlayerVideoId: Int? = null

    var backButtonLabel by mutableStateOf("")
    var continueButtonLabel by mutableStateOf("")
    var skipButtonLabel by mutableStateOf("")
    var registerHeaderTitle by mutableStateOf("")
    var registerPersonalizeDescription by mutableStateOf("")
    var registerPersonalizeDescription2 by mutableStateOf("")
    var firstNameLabelPlaceholder by mutableStateOf("")
    var lastNameLabelPlaceholder by mutableStateOf("")
    var zipCodeLabelPlaceholder by mutableStateOf("")
    /**
     * The bundles are read synchronously in the constructor, so the fields already hold their
     * values when the UI first reads them. The labels stay empty strings until the translation
     * coroutine succeeds.
     */
    init {
        loadDataFromNavigator()
        loadTranslations()
    }

    private fun loadTranslations() {
        viewModelScope.launch {
            getTranslationsUseCase().onSuccess { translations ->
                backButtonLabel = translations["app_back_button_label"]
                continueButtonLabel = translations["app_continue_button_title"]
                skipButtonLabel = translations["app_skip_login_button_title"]
                registerHeaderTitle = translations["app_register_header_title"]
                registerPersonalizeDescription = translations["app_register_personalize_description"]
                registerPersonalizeDescription2 = translations["app_register_personalize_description2"]
                firstNameLabelPlaceholder = translations["app_register_firstname_label_placeholder"]
                lastNameLabelPlaceholder = translations["app_register_lastname_label_placeholder"]
                zipCodeLabelPlaceholder = translations["app_label_input_postal_code"]
            }
        }
    }

    private fun loadDataFromNavigator() {
        navigator.restoreDataBundle("productDetailsKey")?.let { bundle ->
            userHasRegistered = bundle.getBoolean("userHasRegistered")
            firstName = bundle.getString("profile_first_name", "")
            lastName = bundle.getString("profile_last_name", "")
            zipCode = bundle.getString("profile_zip_code", "")
            // The bundle is saved back under the same key right after reading, so a later
            // restoreDataBundle call with this key can still find it.
            navigator.saveDataBundle(bundle, "productDetailsKey")
        }
        navigator.restoreDataBundle("from_player")?.let { bundle ->
            val id = bundle.getInt("video_id")
            fromPlayerVideoId = id
        }

    }

    fun updateUserProfile() {
        // Errors from the previous attempt are cleared first, so a success, or a failure on
        // different fields, never shows stale messages.
        clearErrors()
        isLoading = true

        viewModelScope.launch {
            editProfileUseCase(
                firstName = firstName,
                lastName = lastName,
                zipCode = zipCode
            ).onSuccess { _ ->
                isLoading = false
                goToSubscriptionDetailsScreen()
            }.onFailure { throwable ->
                isLoading = false
                if (throwable is OTTApiException) {
                    // Each field takes the first message listed under its name in the API error
                    // map, or "" if there is none. For example, errors {zipCode: ["Invalid"]} sets
                    // only errorZipCode to "Invalid".
                    errorFirstName = throwable.apiError.errors?.get("firstName")?.firstOrNull() ?: ""
                    errorLastName = throwable.apiError.errors?.get("lastName")?.firstOrNull() ?: ""
                    errorZipCode = throwable.apiError.errors?.get("zipCode")?.firstOrNull() ?: ""
                    // The general message falls back in order: apiError.error, then
                    // apiError.message, then the exception message, then "".
                    error = throwable.apiError.error ?: throwable.apiError.message ?: throwable.message ?: ""
                } else {
                    error = throwable.message ?: ""
                }
                throwable.printStackTrace()
            }
        }
    }

    fun onBackClick() {
        val previousRoute = navigator.navController?.previousBackStackEntry?.destination?.route
        // The app jumps back to the register screen only if the user has already registered and
        // the entry directly below is the "register" route.
        if (userHasRegistered && previousRoute == "register") {
            navigator.popBackStack(TCHNavigationScreen.RegisterScreen)
        } else {
            // Otherwise, just pop one screen
            navigator.popBackStack()
        }
    }

    fun goToSubscriptionDetailsScreen() {
        // The video id from the player bundle is saved again under "from_player" before
        // navigating, so the payment screen can look it up.
        fromPlayerVideoId?.let { id ->
            val bundle = bundleOf("video_id" to id)
            navigator.saveDataBundle(bundle, "from_player")
        }
        navigator.navigate(
            TCHNavigationScreen.RegisterPaymentScreen,
            TCHNavigationScreen.RegisterDetailsScreen
        )
    }

    private fun clearErrors() {
        // An empty string means "no error" for each of these messages.
        error = ""
        errorFirstName = ""
        errorLastName = ""
        errorZipCode = ""
    }
}
