/*
 * Loads landing-page data once, when the view model is created, and exposes it as Compose state.
 * It also forwards the two button events to the navigator. The load runs in viewModelScope, so it
 * is cancelled with the view model, and landingPageData stays null until a load succeeds.
 */
package us.rensatia.presentation.viewmodels.landingPage

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ott.api.entities.landingpage.OTTLandingPageData
import us.rensatia.domain.usecases.TCHGetLandingPageUseCase
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.TCHNavigator

class TCHLandingPageViewModel (
    private val navigator: TCHNavigator,
    private val getLandingPageUseCase: TCHGetLandingPageUseCase
): ViewModel() {

    // region Properties
    var landingPageData: OTTLandingPageData? by mutableStateOf(null)
    // endregion

    // region Init
    init {
        loadLandingPage()
    }
    // endregion

    // region Load
    private fun loadLandingPage() {
        viewModelScope.launch {
            // A failed result is ignored, which leaves landingPageData at null; nothing retries
            // the load.
            val result = getLandingPageUseCase.invoke(130384)
            if (result.isSuccess) {
                landingPageData = result.getOrNull()
            }
        }
    }
    // endregion

    // region Events
    /**
     * Called when the subscribe now button is clicked
     */
    fun onSubscribeNowClick() {
        // Both events pass LandingPageScreen as the second argument alongside the target screen.
        navigator.navigate(TCHNavigationScreen.SubscriptionScreen, TCHNavigationScreen.LandingPageScreen)
    }

    /**
     * Called when the sign in button is clicked
     */
    fun onSignInClick() {
        navigator.navigate(TCHNavigationScreen.LoginScreen, TCHNavigationScreen.LandingPageScreen)
    }
    // endregion
}
