/*
 * Holds the Compose state for the profile screen, which shows the user's details, active sessions
 * and translated labels, and offers password reset and account actions. onResume starts three
 * independent loads. Sessions and translations always come from use cases. The profile comes
 * either from a Bundle the navigator holds under "profile_details_key" or, when there is no bundle
 * or the "user_updated_profile" flag is set, from the profile use case. onEditProfileClick stores
 * the current fields under that same key before navigating, so a later resume can reuse them
 * without a network call.
 */
package us.rensatia.presentation.viewmodels.explore

import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ott.api.entities.OTTUserSession
import ott.api.exception.OTTApiException
import ott.api.utils.get
import us.rensatia.core.OTTCore
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.domain.user.TCHDeleteSessionUseCase
import us.rensatia.domain.user.TCHGetProfileUseCase
import us.rensatia.domain.user.TCHGetSessionUseCase
import us.rensatia.domain.user.TCHTriggerPasswordResetUseCase
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.TCHNavigator

class TCHProfileViewModel(
    private var navigator: TCHNavigator,
    private val core: OTTCore,
    private val getSessionUseCase: TCHGetSessionUseCase,
    private val getProfileUseCase: TCHGetProfileUseCase,
    private val deleteSessionUseCase: TCHDeleteSessionUseCase,
    private val tchTriggerPasswordResetUseCase: TCHTriggerPasswordResetUseCase,
    private val getTranslationsUseCase: TCHGetTranslationsUseCase
) : ViewModel() {
    /**
     * The profile fields start empty. email is also the address that sendPasswordReset sends to,
     * so it must be loaded before the reset is triggered.
     */
    var email by mutableStateOf("")
    var firstName by mutableStateOf("")
    var lastName by mutableStateOf("")
    var zipCode by mutableStateOf("")
    /**
     * Only sendPasswordReset's failure path writes this field.
     */
    var error by mutableStateOf("")
    /**
     * Only the saved-bundle path of loadUserProfile sets this, from "item_help_url". The API path
     * leaves it unchanged.
     */
    var helpUrl by mutableStateOf("")
    /**
     * One flag is shared by every operation, and each operation clears it when it finishes. When
     * operations overlap, the first one to complete hides the indicator even if the others are
     * still running.
     */
    var isLoading by mutableStateOf(false)
    var userSentResetEmail by mutableStateOf(false)

    /**
     * Replaced only by a successful fetch whose data is non-null, and trimmed locally by
     * onDeleteSessions.
     */
    var sessions by mutableStateOf<List<OTTUserSession>>(emptyList())
    var sessionError by mutableStateOf<String>("")

    // translation properties from here down
    var backButtonLabel by mutableStateOf("")
    /**
     * Each label stays empty until loadTranslations succeeds. Because no failure handler is
     * chained, a failed fetch keeps whatever values were there before.
     */
    var profileDetailsHeaderTitle by mutableStateOf("")
    var myInfoLabelText by mutableStateOf("")
    var emailLabelPlaceHolder by mutableStateOf("")
    var firstNameLabelPlaceholder by mutableStateOf("")
    var lastNameLabelPlaceholder by mutableStateOf("")
    var zipCodeLabelPlaceholder by mutableStateOf("")
    var editButtonTitle by mutableStateOf("")
    var forgotPasswordButtonTitle by mutableStateOf("")
    var changePasswordButtonTitle by mutableStateOf("")
    var activeSessionsTitle by mutableStateOf("")
    var deleteAccountButtonTitle by mutableStateOf("")
    var deleteAccountDescriptionText by mutableStateOf("")
    var deleteAccountAlertMessageText by mutableStateOf("")
    var deleteButtonTitle by mutableStateOf("")
    var deleteAllSessionsButtonTitle by mutableStateOf("")
    var openUrlText by mutableStateOf("")
    var cancelButtonText by mutableStateOf("")
    var okButtonText by mutableStateOf("")
    var resetPasswordDialogTitle by mutableStateOf("")
    var resetPasswordDialogDescription by mutableStateOf("")
    var resetPasswordSuccessText by mutableStateOf("")


    /**
     * The sessions and translations loads, and the API path of the profile load, each launch their
     * own coroutine, so the order of the calls here does not fix the order in which their results
     * arrive.
     */
    fun onResume() {
        this.loadActiveSessions()
        this.loadUserProfile()
        this.loadTranslations()
    }

    private fun loadTranslations() {
        viewModelScope.launch {
            getTranslationsUseCase().onSuccess { translations ->
                backButtonLabel = translations["app_back_button_label"]
                profileDetailsHeaderTitle = translations["app_profile_details_header_title"]
                myInfoLabelText = translations["app_profile_my_info_label_text"]
                emailLabelPlaceHolder =
                    translations["app_register_email_label_placeholder"]
                firstNameLabelPlaceholder =
                    translations["app_register_firstname_label_placeholder"]
                lastNameLabelPlaceholder =
                    translations["app_register_lastname_label_placeholder"]
                zipCodeLabelPlaceholder = translations["app_label_input_postal_code"]
                editButtonTitle = translations["app_edit_button_title"]
                forgotPasswordButtonTitle =
                    translations["app_forgot_password_button_title"]
                changePasswordButtonTitle =
                    translations["app_profile_change_password_confirm_alert_title"]
                activeSessionsTitle = translations["app_profile_session_list_title"]
                deleteAccountButtonTitle = translations["app_account_delete_button"]
                deleteAccountDescriptionText =
                    translations["app_profile_delete_account_description_text1"]
                deleteAccountAlertMessageText =
                    translations["app_delete_account_alert_message"]
                deleteButtonTitle = translations["app_events_delete"]
                deleteAllSessionsButtonTitle =
                    translations["app_profile_session_deleteall_button_title"]
                openUrlText = translations["app_open_url"]
                cancelButtonText = translations["app_cancel_button_title"]
                okButtonText = translations["app_ok_button_title"]
                resetPasswordDialogTitle = translations["app_reset_password_title_label"]
                resetPasswordDialogDescription = translations["app_reset_password_description"]
                resetPasswordSuccessText = translations["app_reset_password_info_label_success"]
            }
        }
    }

    /**
     * There are three cases. With no bundle, the profile is fetched from the API. With a bundle
     * and the flag false, the fields are filled from the bundle without a network call. With the
     * flag true, the flag is reset and the API is used even though a bundle exists.
     */
    private fun loadUserProfile() {
        val savedProfileData =
            navigator.restoreDataBundle("profile_details_key")
        val userUpdatedProfile =
            core.keyValueStore.getBoolean("user_updated_profile")
        if (savedProfileData == null || userUpdatedProfile) {
            // Clears the flag before fetching, so a bundle handed over later is used again
            // instead of always calling the API.
            if (userUpdatedProfile) core.keyValueStore.putBoolean(
                "user_updated_profile",
                false
            )
            // load profile remotely
            this.loadUserProfileFromApi()
        } else {
            // A missing key yields null from getString, and the null is mapped to an empty string
            // so the text state never holds null.
            email = savedProfileData.getString("profile_email") ?: ""
            firstName = savedProfileData.getString("profile_first_name") ?: ""
            lastName = savedProfileData.getString("profile_last_name") ?: ""
            zipCode = savedProfileData.getString("profile_zip_code") ?: ""
            helpUrl = savedProfileData.getString("item_help_url") ?: ""
        }
    }

    /**
     * isLoading is set before the launch so the indicator appears at once rather than after the
     * coroutine starts.
     */
    private fun loadActiveSessions() {
        isLoading = true
        viewModelScope.launch {
            getSessionUseCase().onSuccess {
                // A success whose data is null leaves the previous list in place but still ends
                // loading.
                it.data?.let {
                    sessions = it
                }
                isLoading = false
            }.onFailure {
                // The failure text here is a fixed English string, not a translated label.
                sessionError = "Sessions could not be loaded"
                isLoading = false
            }
        }
    }

    /**
     * On failure all four fields are blanked, so no stale values from the bundle or an earlier
     * load stay on screen.
     */
    private fun loadUserProfileFromApi() {
        isLoading = true
        viewModelScope.launch {
            getProfileUseCase(false).onSuccess { userProfile ->
                isLoading = false
                email = userProfile.email
                // A missing SSO profile or missing metadata gives empty names or an empty zip code
                // rather than an error.
                firstName = userProfile.ssoProfile?.givenName ?: ""
                lastName = userProfile.ssoProfile?.familyName ?: ""
                zipCode = userProfile.ssoProfile?.userMetadata?.zipCode ?: ""
            }.onFailure { exception ->
                isLoading = false
                email = ""
                firstName = ""
                lastName = ""
                zipCode = ""
                exception.printStackTrace()
            }
        }
    }

    fun sendPasswordReset() {
        isLoading = true
        viewModelScope.launch {
            // Reads the email at launch time, so it sends whatever address the profile load has
            // produced so far.
            tchTriggerPasswordResetUseCase(this@TCHProfileViewModel.email).onSuccess {
                isLoading = false
                userSentResetEmail = true
            }.onFailure { exception ->
                userSentResetEmail = false
                isLoading = false
                // For an API exception, the first message listed under the "email" key is shown.
                // Any other exception shows its own message. In both cases the result falls back
                // to an empty string when nothing is present.
                error = when (exception) {
                    is OTTApiException -> exception.apiError.errors?.get("email")?.firstOrNull() ?: ""
                    else -> exception.message ?: ""
                }

            }
        }
    }

    fun onBackClick() {
        navigator.popBackStack()
    }

    fun onEditProfileClick() {
        // The keys match the ones loadUserProfile reads back. "item_help_url" is not written here.
        val dataBundle = Bundle().apply {
            putString("profile_email", this@TCHProfileViewModel.email)
            putString("profile_first_name", this@TCHProfileViewModel.firstName)
            putString("profile_last_name", this@TCHProfileViewModel.lastName)
            putString("profile_zip_code", this@TCHProfileViewModel.zipCode)
        }
        // Saved under "profile_details_key", which the edit screen's view model takes over.
        navigator.saveDataBundle(
            dataBundle,
            "profile_details_key"
        )

        // ProfileScreen is passed along with the destination EditProfileScreen.
        navigator.navigate(
            TCHNavigationScreen.EditProfileScreen,
            TCHNavigationScreen.ProfileScreen
        )
    }

    /**
     * sessionError is cleared before the request so that an earlier failure message does not
     * linger during the new attempt.
     */
    fun onDeleteSessions(sessionIds: List<String>) {
        isLoading = true
        sessionError = ""
        viewModelScope.launch {
            deleteSessionUseCase(sessionIds).onSuccess {
                // On success the list is reloaded from the server, which replaces the locally
                // filtered list built below.
                loadActiveSessions()
                isLoading = false
            }.onFailure {
                sessionError = it.message ?: "Session error"
                isLoading = false
            }

        }

        // This runs immediately, before the delete request finishes. It removes the requested
        // sessions but keeps the one marked current. For example, with sessions a (current), b and
        // c and ids [a, b], the list becomes a and c. A session whose isCurrent is null counts as
        // not current and is removed.
        sessions = sessions.filterNot { session -> sessionIds.contains(session.id) && session.isCurrent != true }
        isLoading = false
    }

}
