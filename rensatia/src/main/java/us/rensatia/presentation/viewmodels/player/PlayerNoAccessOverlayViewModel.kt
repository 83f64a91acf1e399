/*
 * Supplies the state read by an overlay shown over the player when playback is not allowed: access
 * flags and localized texts, each backed by Compose state so that readers recompose when a value
 * changes. The flags for MVPD stream, MVPD authentication, login and picture-in-picture start
 * false and are written by the owner. The texts start empty and are filled once, asynchronously,
 * from the translations use case when the view model is created. Navigation does not happen here;
 * the three callbacks passed in are exposed for the overlay to invoke.
 */
package us.rensatia.presentation.viewmodels.player

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ott.api.utils.get
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase

class PlayerNoAccessOverlayViewModel(
    val getTranslationsUseCase: TCHGetTranslationsUseCase,
    val navigateToProducts: () -> Unit,
    val navigateToLogin: () -> Unit,
    val navigateToMVPDLogin: () -> Unit,
) : ViewModel() {
    /**
     * Each private state and public property pair below works the same way: the property reads and
     * writes the snapshot state, so any assignment triggers recomposition of its readers.
     */
    private val isMVPDStreamState = mutableStateOf(false)
    var isMVPDStream: Boolean
        get() = isMVPDStreamState.value
        set(value) { isMVPDStreamState.value = value }

    private val isMVPDAuthenticatedState = mutableStateOf(false)
    var isMVPDAuthenticated: Boolean
        get() = isMVPDAuthenticatedState.value
        set(value) { isMVPDAuthenticatedState.value = value }

    private val isLoggedInState = mutableStateOf(false)
    var isLoggedIn: Boolean
        get() = isLoggedInState.value
        set(value) { isLoggedInState.value = value }

    private val isInPipModeState = mutableStateOf(false)
    var isInPipMode: Boolean
        get() = isInPipModeState.value
        set(value) { isInPipModeState.value = value }

    /**
     * The texts stay empty strings until the translations load, and they stay empty if loading
     * fails, so the UI must handle blank labels.
     */
    private val subscribeButtonTextState = mutableStateOf("")
    var subscribeButtonText: String
        get() = subscribeButtonTextState.value
        set(value) { subscribeButtonTextState.value = value }

    private val signInButtonTextState = mutableStateOf("")
    var signInButtonText: String
        get() = signInButtonTextState.value
        set(value) { signInButtonTextState.value = value }

    private val connectProviderButtonTextState = mutableStateOf("")
    var connectProviderButtonText: String
        get() = connectProviderButtonTextState.value
        set(value) { connectProviderButtonTextState.value = value }

    private val watchInfoTextState = mutableStateOf("")
    var watchInfoText: String
        get() = watchInfoTextState.value
        set(value) { watchInfoTextState.value = value }

    private val subscribeInfoTextState = mutableStateOf("")
    var subscribeInfoText: String
        get() = subscribeInfoTextState.value
        set(value) { subscribeInfoTextState.value = value }

    private val watchMvpdInfoTextState = mutableStateOf("")
    var watchMvpdInfoText: String
        get() = watchMvpdInfoTextState.value
        set(value) { watchMvpdInfoTextState.value = value }

    private val mvpdUnauthorizedTitleState = mutableStateOf("")
    var mvpdUnauthorizedTitle: String
        get() = mvpdUnauthorizedTitleState.value
        set(value) { mvpdUnauthorizedTitleState.value = value }

    private val mvpdUnauthorizedDescState = mutableStateOf("")
    var mvpdUnauthorizedDesc: String
        get() = mvpdUnauthorizedDescState.value
        set(value) { mvpdUnauthorizedDescState.value = value }

    /**
     * Unlike the other fields this is a StateFlow, not Compose state, and nothing in this class
     * writes to it.
     */
    val imageUrl = MutableStateFlow("")

    init {
        // The load runs in viewModelScope, so it is cancelled if the view model is cleared before
        // it finishes.
        viewModelScope.launch {
            val result = getTranslationsUseCase()
            // A failed result is dropped without a retry, and getOrThrow cannot throw here because
            // success was just checked.
            if(result.isSuccess) {
                result.getOrThrow().apply {
                    subscribeButtonText = get("app_subscribe_button_title")
                    signInButtonText = get("app_events_signin")
                    connectProviderButtonText = get("app_connect_tv_provider")
                    watchInfoText = get("app_player_overlay_info_label")
                    subscribeInfoText = get("app_player_overlay_subscribe_label")
                    watchMvpdInfoText = get("app_player_overlay_mvpd_info_label")
                    mvpdUnauthorizedTitle = get("app_mvpd_playeraccess_unauthorized_title")
                    mvpdUnauthorizedDesc = get("app_mvpd_playeraccess_unauthorized_description")
                }
            }
        }
    }
}
