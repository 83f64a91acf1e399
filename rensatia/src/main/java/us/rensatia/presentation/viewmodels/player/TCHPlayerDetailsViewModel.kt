/*
 * Backs a player details screen with three independent coroutine jobs. One pages related content
 * into contentsState. One works out login and subscription flags from the stored MVPD token, the
 * MVPD provider list and the user's profile offers. One fills the Compose-observed label strings
 * from translations. The init block runs the flag and label jobs, and loadRelatedContent runs them
 * again before starting the content collector. onEventClick is gated by isDataLoading and
 * allowStreamSwitch and sends a ChangePlayerAction through the shared actions flow.
 */
package us.rensatia.presentation.viewmodels.player

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ott.api.entities.content.OTTContent
import ott.api.entities.epg.OTTEpgChannel
import ott.api.utils.get
import us.rensatia.core.Action
import us.rensatia.core.storage.OTTKeyValueStore
import us.rensatia.domain.login.TCHGetMvpdUseCase
import us.rensatia.domain.related.TCHGetRelatedContentsUseCase
import us.rensatia.domain.usecases.TCHGetSettingsUseCase
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.domain.user.TCHGetProfileUseCase
import us.rensatia.domain.user.TCHIsUserLoggedInUseCase
import us.rensatia.presentation.action.ChangePlayerAction

class TCHPlayerDetailsViewModel(
    private val actions: MutableSharedFlow<Action>,
    private val keyValueStore: OTTKeyValueStore,
    private val getSettingsUseCase: TCHGetSettingsUseCase,
    private val getUserLoggedInUseCase: TCHIsUserLoggedInUseCase,
    private val getRelatedContentsUseCase: TCHGetRelatedContentsUseCase,
    private val getMvpdUseCase: TCHGetMvpdUseCase,
    private val getProfileUseCase: TCHGetProfileUseCase,
    private val getTranslationsUseCase: TCHGetTranslationsUseCase
) : ViewModel() {

    var contentsState: MutableStateFlow<PagingData<OTTContent>> = MutableStateFlow(PagingData.empty())
    var isUserLoggedIn: MutableStateFlow<Boolean> = MutableStateFlow(false)
    var isTCUser: MutableStateFlow<Boolean> = MutableStateFlow(false)
    var isPlusUser: MutableStateFlow<Boolean> = MutableStateFlow(false)
    var liveBadgeTitle by mutableStateOf("")
    var replayTitle by mutableStateOf("")
    var upcomingBadgeTitle by mutableStateOf("")
    var watchNowButtonTitle by mutableStateOf("")
    var showMoreTitle by mutableStateOf("")
    var showLessTitle by mutableStateOf("")
    var moreVideosTitle by mutableStateOf("")
    var isDataLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Starts true; the first accepted onEventClick sets it to false, and later clicks return early
     * until something sets it back to true.
     */
    var allowStreamSwitch: MutableStateFlow<Boolean> = MutableStateFlow(true)
    var currentContent: MutableStateFlow<OTTContent?> = MutableStateFlow(null)
    var currentChannel: MutableStateFlow<OTTEpgChannel?> = MutableStateFlow(null)
    /**
     * Holds the collector started by the latest loadRelatedContent call so the next call can
     * cancel it before starting another.
     */
    private var relatedContentJob: Job? = null

    init {
        checkUserStates()
        loadTranslations()
    }

    /**
     * Sets isDataLoading before launching, so onEventClick ignores clicks until the first page of
     * new data reaches contentsState.
     */
    fun loadRelatedContent(contentId: Int) {
        checkUserStates()
        loadTranslations()
        isDataLoading.update { true }
        relatedContentJob?.cancel()
        relatedContentJob = viewModelScope.launch {
            // cachedIn keeps the paging data alive for the ViewModel's lifetime, and
            // distinctUntilChanged skips re-emitting an equal PagingData instance.
            getRelatedContentsUseCase(contentId, 25).distinctUntilChanged().cachedIn(viewModelScope)
                .collect { response ->
                    contentsState.value = response
                    // Loading is cleared once the collector receives paging data; each call
                    // cancels the collector of the call before.
                    isDataLoading.update { false }
                }
        }
    }

    fun onEventClick(contentId: Int) {
        // A click is dropped while related content is loading, or once a switch has already been
        // requested.
        if (isDataLoading.value || !allowStreamSwitch.value) return
        allowStreamSwitch.value = false
        viewModelScope.launch {
            // emit may suspend when the shared flow cannot accept the value at once, so it runs
            // inside a coroutine.
            actions.emit(ChangePlayerAction(contentId))
        }
    }

    fun resetData() {
        // Creates new flow instances instead of setting values on the existing ones, so collectors
        // must re-read these properties to see the reset state.
        contentsState = MutableStateFlow(PagingData.empty())
        isUserLoggedIn = MutableStateFlow(false)
        isTCUser = MutableStateFlow(false)
        isPlusUser = MutableStateFlow(false)
        liveBadgeTitle = ""
        replayTitle = ""
        upcomingBadgeTitle = ""
        watchNowButtonTitle = ""
        showMoreTitle = ""
        showLessTitle = ""
        moreVideosTitle = ""
    }

    /**
     * Works in two stages. First the MVPD token sets isTCUser and isPlusUser. Then, for logged-in
     * users, profile offers are ORed in, so either source can turn a flag on but the second stage
     * never turns one off.
     */
    private fun checkUserStates() {
        viewModelScope.launch {
            isUserLoggedIn.update {
                getUserLoggedInUseCase().getOrDefault(false)
            }
            val token = keyValueStore.getString("mvpd_token")
            isTCUser.update { !token.isNullOrBlank() }
            if (token.isNullOrBlank()) {
                isPlusUser.update { false }
            } else {
                val providerId = keyValueStore.getString("mvpd_provider_id")
                // If the provider list fails, has no matching providerId or has null packages,
                // isPlusUser keeps its previous value.
                getMvpdUseCase().getOrNull()?.data?.find { it.providerId == providerId }?.cleengPackages?.let { packageList ->
                    isPlusUser.update { packageList.map { it.tag }.run { contains("plus_monthly") || contains("plus_yearly") } }
                }
            }
            // Logged-out users keep only the MVPD-based flags.
            if (isUserLoggedIn.value.not()) return@launch
            val userPackages = getSettingsUseCase().getOrNull()?.paymentProvider?.packages ?: listOf()
            if (userPackages.isEmpty()) return@launch
            getProfileUseCase(true).onSuccess { response ->
                val activeOfferIds = response.getActiveOffers().map { it.offerId }
                // Keeps only packages whose provider id matches an active offer. For example,
                // active offer ids [7] and a package with provider 7 tagged tc_yearly make
                // isTCUser true.
                val filteredPackages = userPackages.filter { userPackage ->
                    activeOfferIds.any { it == userPackage.id.provider }
                }
                isTCUser.update {
                    isTCUser.value || filteredPackages.map { it.tag }.run {
                        contains("tc_monthly") || contains("tc_yearly")
                    }
                }
                isPlusUser.update {
                    isPlusUser.value || filteredPackages.map { it.tag }.run {
                        contains("plus_monthly") || contains("plus_yearly")
                    }
                }
            }
        }
    }

    /**
     * Labels stay at their previous values, initially empty strings, when the translations call
     * fails.
     */
    private fun loadTranslations() {
        viewModelScope.launch {
            getTranslationsUseCase().onSuccess {
                replayTitle = it.get("app_video_replay_badge_label")
                liveBadgeTitle = it.get("app_filter_date_live")
                watchNowButtonTitle = it.get("app_watch_now_button_title")
                upcomingBadgeTitle = it.get("app_upcoming_events_title")
                showMoreTitle = it.get("app_show_more_title")
                showLessTitle = it.get("app_show_less_title")
                moreVideosTitle = it.get("app_related_video_title")
            }
        }
    }
}
