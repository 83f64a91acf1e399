/*
 * Drives TV-provider sign-in. initializeAccessEnabler registers this object as the delegate, and a
 * successful requestor callback starts checkAuthentication. setAuthenticationStatus then branches:
 * on success it asks for the selected provider and checks authorization; on failure it clears the
 * stored sign-in and calls getAuthentication. The provider UI has two independent sources:
 * displayProviderDialog supplies the AccessEnabler's providers, and loadProviders supplies the
 * backend's enabled and promoted ids. chosenProvidersList is recomputed whenever either source
 * arrives, whichever comes first. Every call into the AccessEnabler goes through a nullable
 * reference and does nothing before initialization.
 */
package us.rensatia.presentation.viewmodels.register

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adobe.adobepass.accessenabler.api.AccessEnabler
import com.adobe.adobepass.accessenabler.api.IAccessEnablerDelegate
import com.adobe.adobepass.accessenabler.models.MetadataKey
import com.adobe.adobepass.accessenabler.models.MetadataStatus
import com.adobe.adobepass.accessenabler.models.Mvpd
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ott.api.utils.get
import timber.log.Timber
import us.rensatia.core.Action
import us.rensatia.core.OTTCore
import us.rensatia.domain.constants.TCHDomainConstants.StoreKeys
import us.rensatia.domain.login.TCHGetMvpdUseCase
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.presentation.TCHNavigationRoutes
import us.rensatia.presentation.TCHNavigator

/**
 * TV-provider (MVPD) sign-in over Adobe Pass: the AccessEnabler answers through this delegate, and
 * the sign-in, the chosen provider and its token are kept in the key-value store under the MVPD
 * store keys that the other screens read. The providers offered are the AccessEnabler's, limited
 * to those the backend's provider list enables; its promoted ones are listed first on the login
 * screen.
 */
class TCHMvpdViewModel(
    private val navigator: TCHNavigator,
    private val core: OTTCore,
    private val getMvpdUseCase: TCHGetMvpdUseCase,
    private val actions: MutableSharedFlow<Action>,
    private val getTranslationsUseCase: TCHGetTranslationsUseCase
) : ViewModel(), IAccessEnablerDelegate {

    /**
     * Null until initializeAccessEnabler runs; the private setter means only this class assigns
     * it.
     */
    var accessEnabler: AccessEnabler? = null
        private set

    /**
     * These translated labels stay "" if loading the translations fails.
     */
    var signInWithProviderText by mutableStateOf("")
    var tvProviderDescription1 by mutableStateOf("")
    var tvProviderDescription2 by mutableStateOf("")
    var selectProviderTitle by mutableStateOf("")
    var startTypingPlaceHolder by mutableStateOf("")
    var cancelButtonText by mutableStateOf("")

    /**
     * True while the provider's authorization stands or has not been refused; the login screen
     * shows the not-authorized message while it is false.
     */
    var shouldNotShowAuthorizedMessage by mutableStateOf(true)

    /**
     * The promoted providers in backend order, each resolved to the AccessEnabler entry with the
     * same id.
     */
    var chosenProvidersList by mutableStateOf<List<Mvpd>>(listOf())
        private set
    var promotedProviderIds by mutableStateOf<List<String>>(listOf())
        private set

    private var allProviders by mutableStateOf<List<Mvpd>>(listOf())
    // Null until the backend's list has loaded; until then every provider counts as enabled.
    private var enabledProviderIds by mutableStateOf<List<String>?>(null)
    /**
     * Seeded from the stored flag, so isAuthenticated reports the last stored result until the
     * AccessEnabler answers.
     */
    private var authenticated by mutableStateOf(core.keyValueStore.getBoolean(StoreKeys.MVPD_AUTHENTICATED))
    private var authenticatedProvider by mutableStateOf<Mvpd?>(null)

    /**
     * Both loads start at construction in viewModelScope, so they are cancelled when the view
     * model is cleared.
     */
    init {
        loadTranslations()
        loadProviders()
    }

    private fun loadTranslations() {
        viewModelScope.launch {
            getTranslationsUseCase()
                .onSuccess { result ->
                    signInWithProviderText = result["app_tv_provider_sign_in_title"]
                    tvProviderDescription1 = result["app_tv_provider_description_1"]
                    tvProviderDescription2 = result["app_tv_provider_description_2"]
                    selectProviderTitle = result["app_tv_provider_select_title"]
                    startTypingPlaceHolder = result["app_tv_provider_search_placeholder"]
                    cancelButtonText = result["app_cancel_button_title"]
                }
                .onFailure {
                    it.printStackTrace()
                }
        }
    }

    private fun loadProviders() {
        viewModelScope.launch {
            getMvpdUseCase()
                .onSuccess { response ->
                    val enabled = response.data.filter { it.enabled != false }
                    // A provider counts as enabled unless its flag is explicitly false, so a
                    // missing flag enables it; entries without a providerId are dropped from both
                    // id lists.
                    enabledProviderIds = enabled.mapNotNull { it.providerId }
                    promotedProviderIds = enabled.filter { it.promoted == true }.mapNotNull { it.providerId }
                    updateChosenProviders()
                }
                .onFailure {
                    it.printStackTrace()
                }
        }
    }

    private fun updateChosenProviders() {
        // Ids with no matching AccessEnabler provider are skipped. For example, promoted ["a",
        // "b"] with only "b" offered gives [b]. Until displayProviderDialog has run, the list
        // stays empty.
        chosenProvidersList = promotedProviderIds.mapNotNull { id -> allProviders.firstOrNull { it.id == id } }
    }

    /**
     * Makes the AccessEnabler once and sets this view model as its delegate; its answer to the
     * requestor starts the authentication check.
     */
    fun initializeAccessEnabler(context: Context) {
        if (accessEnabler != null) return
        // The delegate is set before the requestor so that setRequestorComplete reaches this view
        // model; later calls keep this first instance.
        accessEnabler = AccessEnabler.Factory.getInstance(context).also {
            it.setDelegate(this)
            it.setRequestor(RequestorId)
        }
    }

    fun isAuthenticated(): Boolean = authenticated

    fun getAuthenticatedMvpd(): Mvpd? = authenticatedProvider

    fun checkAuthentication() {
        accessEnabler?.checkAuthentication()
    }

    fun checkAuthorization() {
        accessEnabler?.checkAuthorization(ResourceId)
    }

    /**
     * Signs in with the provider chosen on the login screen.
     */
    fun getAuthenticationToken(mvpd: Mvpd) {
        // Only hands the provider's id to the AccessEnabler; no state of this view model changes
        // here.
        accessEnabler?.setSelectedProvider(mvpd.id)
    }

    /**
     * Keeps enabled providers whose display name contains the trimmed search text, ignoring case.
     * Blank text matches every provider, and a null name counts as "", so it matches only blank
     * text.
     */
    fun getFilteredProviders(searchText: String): List<Mvpd> {
        val enabled = enabledProviderIds
        return allProviders
            .filter { enabled == null || enabled.contains(it.id) }
            .filter { it.displayName.orEmpty().contains(searchText.trim(), ignoreCase = true) }
    }

    fun showAllProviders() {
        navigator.navController.navigate(TCHNavigationRoutes.SEARCH_PROVIDERS)
    }

    fun onViewMoreProvidersClick() {
        showAllProviders()
    }

    fun onCancelClick() {
        navigator.popBackStack()
    }

    fun onSignOutClick() {
        logOut()
    }

    fun logOut() {
        accessEnabler?.logout()
    }

    // IAccessEnablerDelegate

    override fun setRequestorComplete(status: Int) {
        // Only a successful requestor setup leads on to the authentication check; any other status
        // is logged and the flow stops there.
        if (status == AccessEnabler.ACCESS_ENABLER_STATUS_SUCCESS) {
            checkAuthentication()
        } else {
            Timber.tag(Tag).w("Requestor not set")
        }
    }

    override fun setAuthenticationStatus(status: Int, errorCode: String?) {
        val store = core.keyValueStore
        // On failure, every stored MVPD key is reset to false or "", so other screens see no stale
        // provider or token.
        if (status == AccessEnabler.ACCESS_ENABLER_STATUS_SUCCESS) {
            authenticated = true
            store.putBoolean(StoreKeys.MVPD_AUTHENTICATED, true)
            accessEnabler?.getSelectedProvider()
            checkAuthorization()
        } else {
            authenticated = false
            authenticatedProvider = null
            store.putBoolean(StoreKeys.MVPD_AUTHENTICATED, false)
            store.putString(StoreKeys.MVPD_PROVIDER_ID, "")
            store.putString(StoreKeys.MVPD_DISPLAY_NAME, "")
            store.putString(StoreKeys.MVPD_LOGO, "")
            store.putString(StoreKeys.MVPD_TOKEN, "")
            // The providers to choose from come with the authentication request.
            accessEnabler?.getAuthentication()
        }
    }

    override fun setToken(token: String?, resourceId: String?) {
        core.keyValueStore.putString(StoreKeys.MVPD_TOKEN, token.orEmpty())
        shouldNotShowAuthorizedMessage = true
    }

    override fun tokenRequestFailed(resourceId: String?, errorCode: String?, errorDescription: String?) {
        Timber.tag(Tag).d("Authorization of $resourceId failed: $errorCode $errorDescription")
        core.keyValueStore.putString(StoreKeys.MVPD_TOKEN, "")
        // The not-authorized message shows only when the user is authenticated but the token was
        // refused; a failure while unauthenticated keeps it hidden.
        shouldNotShowAuthorizedMessage = !authenticated
    }

    override fun selectedProvider(mvpd: Mvpd?) {
        // A null provider stores "" for the id, the name and the logo.
        authenticatedProvider = mvpd
        val store = core.keyValueStore
        store.putString(StoreKeys.MVPD_PROVIDER_ID, mvpd?.id.orEmpty())
        store.putString(StoreKeys.MVPD_DISPLAY_NAME, mvpd?.displayName.orEmpty())
        store.putString(StoreKeys.MVPD_LOGO, mvpd?.logoUrl.orEmpty())
    }

    override fun displayProviderDialog(mvpds: ArrayList<Mvpd>?) {
        // A null list becomes empty, which also empties chosenProvidersList.
        allProviders = mvpds.orEmpty()
        updateChosenProviders()
    }

    override fun navigateToUrl(url: String?) {
        // This program has no provider login page; the sign-in completes without one.
        Timber.tag(Tag).d("Provider page not shown: $url")
    }

    override fun setMetadataStatus(key: MetadataKey?, result: MetadataStatus?) {
        Timber.tag(Tag).d("Metadata ${key?.key}: ${result?.simpleResult}")
    }

    companion object {
        private const val Tag = "TCHMvpdViewModel"
        private const val RequestorId = "tceverywhere"
        private const val ResourceId = "tceverywhere"
    }
}
