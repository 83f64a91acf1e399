/*
 * Backs an edit-profile screen with Compose-observable state for the form fields, loading flag,
 * error messages and translated labels. Creating the view model starts two independent loads: the
 * profile comes from a saved navigation bundle if one exists, otherwise from the profile use case,
 * while the labels come from the translations use case. updateUserProfile sends the current first
 * name, last name and zip code, then either marks success or spreads API errors onto the per-field
 * error properties. The coroutines finish in no fixed order and write only their own properties.
 */
package us.rensatia.presentation.viewmodels.explore

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ott.api.exception.OTTApiException
import ott.api.utils.get
import us.rensatia.core.OTTCore
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.domain.user.TCHEditProfileUseCase
import us.rensatia.domain.user.TCHGetProfileUseCase
import us.rensatia.presentation.TCHNavigator

class TCHEditProfileViewModel(
    private val navigator: TCHNavigator,
    private val core: OTTCore,
    private val getProfileUseCase: TCHGetProfileUseCase,
    private val editProfileUseCase: TCHEditProfileUseCase,
    private val getTranslationsUseCase: TCHGetTranslationsUseCase
) : ViewModel() {

    /**
     * email is filled only from the saved bundle, never from the API, and updateUserProfile does
     * not send it.
     */
    var email by mutableStateOf("")
    var firstName by mutableStateOf("")
    var lastName by mutableStateOf("")
    var zipCode by mutableStateOf("")
    var isLoading by mutableStateOf(false)
    /**
     * Becomes true only after a successful save and is never reset here.
     */
    var userUpdatedProfile by mutableStateOf(false)

    // Non-field error message
    var error by mutableStateOf("")

    // API field-level errors
    var errorFirstName by mutableStateOf("")
    var errorLastName by mutableStateOf("")
    var errorZipCode by mutableStateOf("")

    /**
     * The labels stay empty if the translations call fails, because only onSuccess assigns them.
     */
    var backButtonLabel by mutableStateOf("")
    var profileDetailsHeaderTitle by mutableStateOf("")
    var editDetailsLabelTitle by mutableStateOf("")
    var firstNameLabelPlaceholder by mutableStateOf("")
    var lastNameLabelPlaceholder by mutableStateOf("")
    var zipCodeLabelPlaceholder by mutableStateOf("")
    var saveChangesButtonTitle by mutableStateOf("")
    var cancelButtonText by mutableStateOf("")

    init {
        loadUserProfile()
        loadTranslations()
    }

    private fun loadTranslations() {
        viewModelScope.launch {
            getTranslationsUseCase.invoke().onSuccess { translations ->
                backButtonLabel = translations.get("app_back_button_label")
                profileDetailsHeaderTitle = translations.get("app_profile_profile_details_label_text")
                editDetailsLabelTitle = translations.get("app_profile_edit_details_label_title")
                firstNameLabelPlaceholder = translations.get("app_register_firstname_label_placeholder")
                lastNameLabelPlaceholder = translations.get("app_register_lastname_label_placeholder")
                zipCodeLabelPlaceholder = translations.get("app_label_input_postal_code")
                saveChangesButtonTitle = translations.get("app_profile_save_changes_button_title")
                cancelButtonText = translations.get("app_cancel_button_title")
            }
        }
    }

    private fun loadUserProfile() {
        // When a bundle exists, the API call is skipped and isLoading never changes.
        val savedState = navigator.restoreDataBundle("profile_details_key")
        if (savedState != null) {
            email = savedState.getString("profile_email", "")
            firstName = savedState.getString("profile_first_name", "")
            lastName = savedState.getString("profile_last_name", "")
            zipCode = savedState.getString("profile_zip_code", "")
        } else {
            loadUserProfileFromApi()
        }
    }

    private fun loadUserProfileFromApi() {
        isLoading = true

        viewModelScope.launch {
            // A null ssoProfile or userMetadata gives empty strings rather than leaving earlier
            // values.
            getProfileUseCase.invoke(false)
                .onSuccess {
                    isLoading = false
                    firstName = it.ssoProfile?.givenName ?: ""
                    lastName = it.ssoProfile?.familyName ?: ""
                    zipCode = it.ssoProfile?.userMetadata?.zipCode ?: ""
                }
                .onFailure {
                    // On failure, the fields are set to empty strings, so the form shows no stale
                    // data.
                    isLoading = false
                    firstName = ""
                    lastName = ""
                    zipCode = ""
                    it.printStackTrace()
                }
        }
    }

    fun updateUserProfile() {
        // Errors from an earlier attempt are cleared before the request, so a retry never shows
        // old messages next to new results.
        clearErrors()
        isLoading = true

        viewModelScope.launch {
            editProfileUseCase.invoke(firstName, lastName, zipCode)
                .onSuccess {
                    isLoading = false
                    userUpdatedProfile = true
                    // Besides the in-memory flag, the success is also written to the shared
                    // key-value store.
                    core.keyValueStore.putBoolean("user_updated_profile", true)
                }
                .onFailure { throwable ->
                    isLoading = false
                    if (throwable is OTTApiException) {
                        val errors = throwable.apiError.errors
                        // Each field shows the first message in its list, and a missing key clears
                        // that field's error. For example, errors = {"zipCode": ["a", "b"]} gives
                        // errorZipCode = "a" and leaves the name errors empty.
                        errorFirstName = errors?.get("firstName")?.firstOrNull() ?: ""
                        errorLastName = errors?.get("lastName")?.firstOrNull() ?: ""
                        errorZipCode = errors?.get("zipCode")?.firstOrNull() ?: ""
                        // The general message falls back from apiError.error, to apiError.message,
                        // to the exception message, then to an empty string.
                        error = throwable.apiError.error ?: throwable.apiError.message ?: throwable.message ?: ""
                    } else {
                        // Errors that are not API errors set only the general message, and the
                        // field errors stay cleared.
                        error = throwable.message ?: ""
                    }
                    throwable.printStackTrace()
                }
        }

    }

    fun onBackClick() {
        navigator.popBackStack()
    }

    private fun clearErrors() {
        error = ""
        errorFirstName = ""
        errorLastName = ""
        errorZipCode = ""
    }

}
