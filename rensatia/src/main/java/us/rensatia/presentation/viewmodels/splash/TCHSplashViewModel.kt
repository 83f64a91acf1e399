/*
 * Runs the splash screen's startup sequence: it checks connectivity, loads login state,
 * translations, settings and profile concurrently, then fetches the navigation config for the
 * configured portal. Settings must be applied before the portal name is read, and the navigation
 * config is what picks the home page id. Loading and error text are exposed as StateFlows, while
 * the two navigation flags are Compose state for the UI to observe. fetchData is the single entry
 * point, also used by onTryAgain, and each call resets the error and shows loading again.
 */
package us.rensatia.presentation.viewmodels.splash

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import us.rensatia.core.OTTCore
import us.rensatia.domain.usecases.TCHGetNavigationConfigUseCase
import us.rensatia.domain.usecases.TCHGetSettingsUseCase
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.domain.user.TCHGetProfileUseCase
import us.rensatia.domain.user.TCHIsUserLoggedInUseCase
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.analytics.TCHAnalytics
import us.rensatia.ui.util.LanguageSettings
import us.rensatia.ui.util.NetworkUtils
import us.rensatia.ui.util.PortalSettings

class TCHSplashViewModel(
    private val core: OTTCore,
    val getTranslationsUseCase: TCHGetTranslationsUseCase,
    val getUserLoggedInUseCase: TCHIsUserLoggedInUseCase,
    val getUSerProfileUseCase: TCHGetProfileUseCase,
    val getNavigationConfigUseCase: TCHGetNavigationConfigUseCase,
    val settingsUseCase: TCHGetSettingsUseCase,
    private val portalSettings: PortalSettings,
    private val languageSettings: LanguageSettings

) : ViewModel() {
    private val networkUtils = NetworkUtils()
    /**
     * Starts true so the UI shows progress before fetchData has been called.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading = _isLoading.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage

    /**
     * Set by navigateToHome and never reset to false in this class.
     */
    var navigateToHome by mutableStateOf(false)
    var navigateToLogin by mutableStateOf(false)

    fun fetchData(context: Context) {
        _isLoading.value = true
        clearErrorMessage()
        // Synchronous check on the calling thread, so no coroutine is launched when there is no
        // active network.
        if (!isNetworkAvailable(context)) {
            setError("No internet connection")
            _isLoading.value = false
            return
        }
        viewModelScope.launch {
            // A second check inside the coroutine using NetworkUtils; the system check can pass
            // even when the network cannot actually reach anything.
            val hasInternet = networkUtils.checkInternetConnectivity()
            if (!hasInternet) {
                setError("No internet connection")
                _isLoading.value = false
                return@launch
            }
            try {
                // All four requests start at once; the profile request runs even when the user
                // turns out to be logged out.
                val deferredUserLoggedIn =
                    async { getUserLoggedInUseCase() }
                val deferredTranslations =
                    async { getTranslationsUseCase() }
                val deferredSettings =
                    async { settingsUseCase() }
                val deferredUserProfile =
                    async { getUSerProfileUseCase(false) }

                // A failed login check counts as logged out, while failures in translations,
                // settings or navigation reach the catch through getOrThrow.
                val isUserLoggedIn = deferredUserLoggedIn.await().getOrDefault(false)
                // The value is discarded; only success is required.
                deferredTranslations.await().getOrThrow()
                deferredSettings.await().getOrThrow().run {
                    languageSettings.initLanguage(this)
                    portalSettings.initPortal(this)
                }

                if (isUserLoggedIn) {
                    // A missing profile for a logged-in user is only logged as a logout analytics
                    // event, and startup continues.
                    deferredUserProfile.await().getOrNull().run {
                        if (this == null) {
                            TCHAnalytics(context).logEvent(
                                "logout",
                                bundleOf().apply { putString("logout_type", "missing authentication") })
                        }
                    }
                }

                // Read after initPortal so it reflects the freshly loaded settings.
                val portal = portalSettings.getPortalName()
                val configNavigation = async {
                    getNavigationConfigUseCase(portal)
                }
                val deferredRenurConfig = configNavigation.await().getOrThrow()

                _isLoading.value = false

                //Set the correct home fragment
                TCHNavigationScreen.HomeScreen.contentPageId = deferredRenurConfig.bottom.first().id
                // If bottom is empty, first() throws, the catch sets an error, and loading is
                // already false.
                core.keyValueStore.putInt(
                    "home_page_id",
                    deferredRenurConfig.bottom.first().id
                )
                navigateToHome(isUserLoggedIn)
            } catch (e: Exception) {
                // Any exception ends loading and shows its message, or "Unknown error" when the
                // message is null.
                e.printStackTrace()
                _isLoading.value = false
                setError(e.message ?: "Unknown error")
            }
        }
    }

    private fun navigateToHome(isUserLoggedIn: Boolean) {
        // A user who is not logged in but has mvpd_authenticated true still goes home; login is
        // shown only when both are false.
        val isMvpdAuthenticated = core.keyValueStore.getBoolean("mvpd_authenticated")
        if (!isUserLoggedIn && !isMvpdAuthenticated) {
            navigateToLogin = true
        } else {
            navigateToHome = true
        }
    }

    private fun setError(message: String) {
        _errorMessage.value = message
    }

    private fun clearErrorMessage() {
        _errorMessage.value = null
    }

    fun onTryAgain(context: Context) {
        fetchData(context)
    }

    /**
     * Needs an active network that advertises the internet capability; a missing network or
     * missing capabilities returns false.
     */
    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
