/*
 * Backs a login screen by holding Compose state for form input, field errors, loading and account
 * flags, and translated labels, and by running sign-in, profile loading and navigation. On
 * creation it reads a saved "from_player" bundle, then launches translation loading and a cached
 * profile load as independent coroutines. Sign-in calls the login use case, sets isAuth0Login,
 * then reloads the profile uncached. The profile result decides whether to emit StartPlayerAction
 * on the shared action flow and whether to navigate home. Failure paths clear isLoading and fill
 * error fields for the UI.
 */
package us.rensatia.presentation.viewmodels.register

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ott.api.exception.OTTApiException
import ott.api.utils.get
import us.rensatia.core.Action
import us.rensatia.core.OTTCore
import us.rensatia.domain.login.TCHLoginUseCase
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.domain.user.TCHGetProfileUseCase
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.TCHNavigator
import us.rensatia.presentation.action.StartPlayerAction
import us.rensatia.presentation.analytics.TCHAnalytics

class TCHLoginViewModel(
    private val navigator: TCHNavigator,
    private val loginUseCase: TCHLoginUseCase,
    private val getProfileUseCase: TCHGetProfileUseCase,
    private val actions: MutableSharedFlow<Action>,
    private val getTranslationsUseCase: TCHGetTranslationsUseCase,
    private val core: OTTCore
) : ViewModel() {
    /**
     * Set true by loadUserProfile and onSignInClick; every result branch of the profile and login
     * calls sets it back to false, and a successful login keeps it true until the profile reload
     * finishes.
     */
    var isLoading by mutableStateOf(false)
    var isUserLoggedIn by mutableStateOf(false)
    var isUserPremium by mutableStateOf(false)
    /**
     * Stays false until an email/password login succeeds; loadUserProfile uses it to tell a
     * credential login from a TV provider session.
     */
    var isAuth0Login by mutableStateOf(false)
    var openedLoginFromMvpd by mutableStateOf(false)
    /**
     * Bound to the form inputs and read only when onSignInClick launches the login call.
     */
    var emailText by mutableStateOf("")
    var passwordText by mutableStateOf("")
    /**
     * An empty string means no message to show; these are only written when a login attempt fails.
     */
    var error by mutableStateOf("")
    var errorEmail by mutableStateOf("")
    var errorPassword by mutableStateOf("")
    /**
     * Every label starts empty and is filled only when translations load; if loading fails they
     * all stay empty.
     */
    var backButtonLabel by mutableStateOf("")
    var chooseSignInMethodTitle by mutableStateOf("")
    var signInTitle by mutableStateOf("")
    var signInButtonTitle by mutableStateOf("")
    var signOutTitle by mutableStateOf("")
    var closeTitle by mutableStateOf("")
    var signInSubTitle by mutableStateOf("")
    var emailLabelPlaceHolder by mutableStateOf("")
    var passwordLabelPlaceHolder by mutableStateOf("")
    var forgotPasswordTitle by mutableStateOf("")
    var noAccountText by mutableStateOf("")
    var subscribeText by mutableStateOf("")
    var subscribeNowText by mutableStateOf("")
    var tvProviderTitle by mutableStateOf("")
    var viewMoreProvidersTitle by mutableStateOf("")
    var yourTvProviderTitle by mutableStateOf("")
    var yourTvProviderSubTitle by mutableStateOf("")
    var noActiveSubscriptionTitle by mutableStateOf("")
    var noActiveSubscriptionSubTitle by mutableStateOf("")
    var noActiveSubscriptionDescription by mutableStateOf("")
    var learnMoreButtonTitle by mutableStateOf("")
    var mvpdNotAuthorizedHeaderText by mutableStateOf("")
    var mvpdNotAuthorizedSubHeaderText by mutableStateOf("")
    var sessionLimitTitle by mutableStateOf("")
    var sessionLimitSubTitle by mutableStateOf("")
    var connectYourProviderTitle by mutableStateOf("")

    /**
     * Null unless a "from_player" bundle was restored; a non-null value is replayed as
     * StartPlayerAction once a profile loads.
     */
    private var fromPlayerVideoId: Int? = null

    init {
        val data =
            navigator.restoreDataBundle("from_player")
        if (data != null) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without "video_id"
            // yields 0 rather than null.
            fromPlayerVideoId = data.getInt("video_id")
        }
        // Both loads run concurrently in viewModelScope, so labels and the profile can arrive in
        // either order.
        loadTranslations()
        loadUserProfile(useCached = true)
    }

    private fun loadTranslations() {
        viewModelScope.launch {
            // Each translation key fills exactly one label property; a failed call only prints the
            // stack trace.
            getTranslationsUseCase()
                .onSuccess { result ->
                    backButtonLabel = result["app_back_button_label"]
                    chooseSignInMethodTitle = result["app_login_choose_signin_method_title"]
                    signInTitle = result["app_events_signin"]
                    signOutTitle = result["app_profile_logout_button_title"]
                    closeTitle = result["app_campus_access_modal_button"]
                    signInSubTitle = result["app_sign_in_subtitle"]
                    signInButtonTitle = result["app_login_login_button_title"]
                    emailLabelPlaceHolder = result["app_login_email_label_placeholder"]
                    passwordLabelPlaceHolder = result["app_login_password_label_placeholder"]
                    forgotPasswordTitle = result["app_login_forgot_password_button_title"]
                    noAccountText = result["app_no_account_key_ios"]
                    subscribeText = result["app_subscribe_button_title"]
                    subscribeNowText = result["app_subscribe_now_button_title"]
                    tvProviderTitle = result["app_tv_provider_title"]
                    viewMoreProvidersTitle = result["app_tv_provider_view_more_providers"]
                    yourTvProviderTitle = result["app_tv_provider_your_provider_title"]
                    yourTvProviderSubTitle = result["app_tv_provider_your_provider_sub_title"]
                    noActiveSubscriptionTitle = result["app_no_active_subscription_title"]
                    noActiveSubscriptionSubTitle = result["app_subscription_subtitle"]
                    noActiveSubscriptionDescription = result["app_subscription_description"]
                    learnMoreButtonTitle = result["app_learn_more_button_title"]
                    mvpdNotAuthorizedHeaderText = result["app_login_mvpd_not_authorized_header_text"]
                    mvpdNotAuthorizedSubHeaderText = result["app_login_mvpd_not_authorized_sub_header_text"]
                    sessionLimitTitle = result["app_sessionlimit_modal_title"]
                    sessionLimitSubTitle = result["app_sessionlimit_modal_text"]
                    connectYourProviderTitle = result["app_connect_your_provider_title"]
                }
                .onFailure {
                    it.printStackTrace()
                }
        }
    }

    private fun loadUserProfile(useCached: Boolean) {
        isLoading = true
        viewModelScope.launch {
            // The argument tells the use case whether a cached profile is acceptable.
            getProfileUseCase(useCached)
                .onSuccess { profile ->
                    isLoading = false
                    isUserLoggedIn = true
                    // Any active offer counts as premium; an empty offer list gives false.
                    isUserPremium = profile.getActiveOffers().firstOrNull() != null
                    // Signed in through a TV provider: resume the video that opened the login
                    if (!core.keyValueStore.getString("mvpd_token")
                            .isNullOrBlank() && isAuth0Login.not()
                    ) {
                        // The emit runs in its own viewModelScope coroutine, so it is cancelled if
                        // the ViewModel is cleared first.
                        fromPlayerVideoId?.let { videoId ->
                            viewModelScope.launch {
                                actions.emit(StartPlayerAction(videoId))
                            }
                        }
                    }
                    // This branch and the one above cannot both run, since one requires
                    // isAuth0Login false and this one requires it true. After a credential login,
                    // a premium user goes home and the saved video starts. A non-premium user
                    // stays on this screen with isUserLoggedIn true.
                    if (isUserPremium && isAuth0Login) {
                        navigator.navigate(TCHNavigationScreen.HomeScreen)
                        fromPlayerVideoId?.let { videoId ->
                            viewModelScope.launch {
                                actions.emit(StartPlayerAction(videoId))
                            }
                        }
                    }
                }
                .onFailure {
                    // Any profile failure, including the cached load at startup, leaves the screen
                    // in the logged-out state.
                    isLoading = false
                    isUserLoggedIn = false
                    it.printStackTrace()
                }
        }
    }

    fun onSignInClick(context: Context) {
        // A new analytics instance is built from the caller's context on each click.
        val analytics = TCHAnalytics(context)
        analytics.logEvent("login_attempt")
        isLoading = true
        viewModelScope.launch {
            loginUseCase(emailText, passwordText)
                .onSuccess {
                    analytics.logEvent("login")
                    isAuth0Login = true
                    // Passes false so the profile reflects the session that was just created.
                    loadUserProfile(useCached = false)
                }
                .onFailure {
                    isLoading = false
                    var errorCode: String? = null
                    if (it is OTTApiException) {
                        // The HTTP status, such as 401 giving "401", is used only as the analytics
                        // parameter.
                        errorCode = it.response.code().toString()
                        val errors = it.apiError.errors
                        // Takes the first message for each field; a missing map or key gives an
                        // empty string.
                        errorEmail = errors?.get("email")?.firstOrNull() ?: ""
                        errorPassword = errors?.get("password")?.firstOrNull() ?: ""
                        // Uses the first non-null of errorDescription, error, the API message and
                        // the exception message, and falls back to an empty string.
                        error = it.apiError.errorDescription
                            ?: it.apiError.error
                                    ?: it.apiError.message
                                    ?: it.message
                                    ?: ""
                    } else {
                        // In this branch errorEmail and errorPassword keep whatever values they
                        // held before.
                        error = it.message ?: ""
                    }
                    it.printStackTrace()
                    // The bundle stays empty for non-API failures, so login_failure is logged
                    // without an error_code.
                    val params = bundleOf()
                    errorCode?.let {
                        params.putString("error_code",errorCode)
                    }
                    analytics.logEvent("login_failure", params)
                }
        }
    }

    fun onBackClick() {
        // Leaves the login screen by returning to the previous navigator entry.
        navigator.popBackStack()
    }

    /**
     * Subscription, reset-password and landing-page navigation all pass LoginScreen as the origin
     * so the navigator knows where the user came from.
     */
    fun onSubscribeClick() {
        navigator.navigate(
            to = TCHNavigationScreen.SubscriptionScreen,
            from = TCHNavigationScreen.LoginScreen
        )
    }

    fun onForgotPasswordClick() {
        navigator.navigate(
            to = TCHNavigationScreen.ResetPasswordScreen,
            from = TCHNavigationScreen.LoginScreen
        )
    }

    fun onLearMoreClick() {
        navigator.navigate(
            to = TCHNavigationScreen.LandingPageScreen,
            from = TCHNavigationScreen.LoginScreen
        )
    }
}
