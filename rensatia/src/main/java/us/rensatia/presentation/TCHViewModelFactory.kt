/*
 * Builds every view model of the presentation layer from one set of dependencies, so all models it
 * creates share the same domain, core, navigator, action flow and settings objects given at
 * construction. ViewModelProvider calls create with the requested class. The method walks its
 * branches from top to bottom, takes the first whose class the request can hold, and passes only
 * the use cases and helpers that view model's constructor names. A class that matches no branch
 * ends in an exception. Being open, the factory can be extended by a subclass that overrides
 * create.
 */
package us.rensatia.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import kotlinx.coroutines.flow.MutableSharedFlow

import us.rensatia.core.Action
import us.rensatia.core.OTTCore
import us.rensatia.domain.TCHDomain
import us.rensatia.presentation.viewmodels.bottombar.TCHBottomBarViewModel
import us.rensatia.presentation.viewmodels.contentpage.TCHContentPageViewModel
import us.rensatia.presentation.viewmodels.contentpage.TCHScheduleContentPageViewModel
import us.rensatia.presentation.viewmodels.explore.TCHEditProfileViewModel
import us.rensatia.presentation.viewmodels.explore.TCHMoreViewModel
import us.rensatia.presentation.viewmodels.explore.TCHPaymentDetailsViewModel
import us.rensatia.presentation.viewmodels.explore.TCHProfileViewModel
import us.rensatia.presentation.viewmodels.explore.TCHSubscriptionDetailsViewModel
import us.rensatia.presentation.viewmodels.landingPage.TCHLandingPageViewModel
import us.rensatia.presentation.viewmodels.main.TCHMainViewModel
import us.rensatia.presentation.viewmodels.player.TCHPlayerDetailsViewModel
import us.rensatia.presentation.viewmodels.register.TCHLoginViewModel
import us.rensatia.presentation.viewmodels.register.TCHMvpdViewModel
import us.rensatia.presentation.viewmodels.register.TCHRegisterViewModel
import us.rensatia.presentation.viewmodels.register.TCHRegistrationDetailsViewModel
import us.rensatia.presentation.viewmodels.register.TCHResetPasswordViewModel
import us.rensatia.presentation.viewmodels.schedule.TCHScheduleViewMatchesViewModel
import us.rensatia.presentation.viewmodels.search.TCHSearchViewModel
import us.rensatia.presentation.viewmodels.splash.TCHSplashViewModel
import us.rensatia.presentation.viewmodels.subscription.TCHRegisterSubscriptionDetailsViewModel
import us.rensatia.presentation.viewmodels.subscription.TCHSubscriptionsViewModel
import us.rensatia.presentation.viewmodels.tournaments.TCHSingleTournamentViewModel
import us.rensatia.presentation.viewmodels.tournaments.TCHTournamentsViewModel
import us.rensatia.ui.util.LanguageSettings
import us.rensatia.ui.util.PortalSettings

/**
 * ViewModelFactory required to provide all required dependency injection.
 */
open class TCHViewModelFactory(
    private val domain: TCHDomain,
    private val core: OTTCore,
    private val navigator: TCHNavigator,
    private val actions: MutableSharedFlow<Action>,
    private val portalSettings: PortalSettings,
    private val languageSettings: LanguageSettings
) : ViewModelProvider.Factory {

    /**
     * The suppression covers the final cast to T, which is unchecked because T is erased at run
     * time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when the request is the listed class or any supertype of it, so
        // a request for ViewModel::class.java itself stops here and gets a TCHMainViewModel.
        val model: ViewModel = if (modelClass.isAssignableFrom(TCHMainViewModel::class.java)) {
            // Takes no dependencies, so this branch reads none of the factory's fields.
            TCHMainViewModel()
        } else if (modelClass.isAssignableFrom(TCHLoginViewModel::class.java)) {
            // Like Mvpd, Profile, EditProfile and Splash, login receives the whole core, while
            // other branches that need storage take only core.keyValueStore.
            TCHLoginViewModel(
                navigator = navigator,
                loginUseCase = domain.loginUseCase,
                getProfileUseCase = domain.getProfileUseCase,
                actions = actions,
                getTranslationsUseCase = domain.getTranslationsUseCase,
                core = core
            )
        } else if (modelClass.isAssignableFrom(TCHRegisterViewModel::class.java)) {
            // The registration branches take no actions flow. The navigator object is passed
            // whole, and TCHNavigator reads its controller only when a method runs, so these
            // models can be built before setController as long as they navigate afterwards.
            TCHRegisterViewModel(
                navigator = navigator,
                registerUseCase = domain.registerUseCase,
                getLocaleUseCase = domain.getLocaleUseCase,
                getConsentsUseCase = domain.getConsentsUseCase,
                getTranslationsUseCase = domain.getTranslationsUseCase
            )
        } else if (modelClass.isAssignableFrom(TCHRegistrationDetailsViewModel::class.java)) {
            TCHRegistrationDetailsViewModel(
                navigator = navigator,
                editProfileUseCase = domain.editProfileUseCase,
                getTranslationsUseCase = domain.getTranslationsUseCase
            )
        } else if (modelClass.isAssignableFrom(TCHResetPasswordViewModel::class.java)) {
            // The same domain.triggerPasswordResetUseCase property is also read for
            // TCHProfileViewModel below.
            TCHResetPasswordViewModel(
                navigator = navigator,
                tchTriggerPasswordResetUseCase = domain.triggerPasswordResetUseCase,
                getTranslationsUseCase = domain.getTranslationsUseCase
            )
        } else if (modelClass.isAssignableFrom(TCHSubscriptionsViewModel::class.java)) {
            // Subscriptions and the registration subscription-details branch both get
            // portalSettings and the key-value store. This one also gets consents, while the other
            // gets entitlement access.
            TCHSubscriptionsViewModel(
                actions = actions,
                navigator = navigator,
                keyValueStore = core.keyValueStore,
                getSettingsUseCase = domain.getSettingsUseCase,
                getProfileUseCase = domain.getProfileUseCase,
                getTranslationsUseCase = domain.getTranslationsUseCase,
                getConsentsUseCase = domain.getConsentsUseCase,
                portalSettings = portalSettings
            )
        } else if (modelClass.isAssignableFrom(TCHRegisterSubscriptionDetailsViewModel::class.java)) {
            // The parameter getEntitlementAccess is filled from
            // domain.getEntitlementAccessUseCase, so a search for one name will not find the
            // other.
            TCHRegisterSubscriptionDetailsViewModel(
                actions = actions,
                keyValueStore = core.keyValueStore,
                navigator = navigator,
                getSettingsUseCase = domain.getSettingsUseCase,
                getProfileUseCase = domain.getProfileUseCase,
                getTranslationsUseCase = domain.getTranslationsUseCase,
                getEntitlementAccess = domain.getEntitlementAccessUseCase,
                portalSettings = portalSettings
            )
        } else if (modelClass.isAssignableFrom(TCHMoreViewModel::class.java)) {
            // Logout is wired only here, together with the actions flow.
            TCHMoreViewModel(
                navigator = navigator,
                getProfileUseCase = domain.getProfileUseCase,
                getSettingsUseCase = domain.getSettingsUseCase,
                getTranslationsUseCase = domain.getTranslationsUseCase,
                portalSettings = portalSettings,
                logoutUseCase = domain.logoutUseCase,
                actions = actions
            )
        } else if (modelClass.isAssignableFrom(TCHSubscriptionDetailsViewModel::class.java)) {
            // Subscription details and payment details take the same three dependencies:
            // navigator, profile and translations.
            TCHSubscriptionDetailsViewModel(
                navigator = navigator,
                getProfileUseCase = domain.getProfileUseCase,
                getTranslationsUseCase = domain.getTranslationsUseCase
            )
        } else if (modelClass.isAssignableFrom(TCHPaymentDetailsViewModel::class.java)) {
            TCHPaymentDetailsViewModel(
                navigator = navigator,
                getProfileUseCase = domain.getProfileUseCase,
                getTranslationsUseCase = domain.getTranslationsUseCase
            )
        } else if (modelClass.isAssignableFrom(TCHProfileViewModel::class.java)) {
            // Profile is the only branch given session read and delete use cases, next to the
            // password-reset use case.
            TCHProfileViewModel(
                navigator = navigator,
                core = core,
                getSessionUseCase = domain.getSessionUseCase,
                getProfileUseCase = domain.getProfileUseCase,
                deleteSessionUseCase = domain.deleteSessionUseCase,
                tchTriggerPasswordResetUseCase = domain.triggerPasswordResetUseCase,
                getTranslationsUseCase = domain.getTranslationsUseCase
            )
        } else if (modelClass.isAssignableFrom(TCHEditProfileViewModel::class.java)) {
            TCHEditProfileViewModel(
                navigator = navigator,
                core = core,
                getProfileUseCase = domain.getProfileUseCase,
                editProfileUseCase = domain.editProfileUseCase,
                getTranslationsUseCase = domain.getTranslationsUseCase
            )
        } else if (modelClass.isAssignableFrom(TCHSplashViewModel::class.java)) {
            // Splash is built without a navigator and is the only user of languageSettings. It
            // takes both settings objects plus login-state, profile, navigation-config and
            // settings use cases.
            TCHSplashViewModel(
                core = core,
                getTranslationsUseCase = domain.getTranslationsUseCase,
                getUserLoggedInUseCase = domain.isUserLoggedInUseCase,
                getUSerProfileUseCase = domain.getProfileUseCase,
                getNavigationConfigUseCase = domain.getNavigationConfigUseCase,
                settingsUseCase = domain.getSettingsUseCase,
                portalSettings = portalSettings,
                languageSettings = languageSettings
            )
        } else if (modelClass.isAssignableFrom(TCHTournamentsViewModel::class.java)) {
            TCHTournamentsViewModel(
                navigator = navigator,
                getTournamentsUseCase = domain.tournamentsUseCase,
                getTournamentCategoriesUseCase = domain.tournamentCategoriesUseCase,
                getTranslationsUseCase = domain.getTranslationsUseCase
            )
        } else if (modelClass.isAssignableFrom(TCHSingleTournamentViewModel::class.java)) {
            // Single tournament draws on by-id lookup, court and content use cases, plus MVPD,
            // profile, settings, the key-value store and the actions flow.
            TCHSingleTournamentViewModel(
                navigator = navigator,
                actions = actions,
                keyValueStore = core.keyValueStore,
                getTournamentByIdUseCase = domain.tournamentByIdUseCase,
                getSingleTournamentCourtUseCase = domain.getSingleTournamentCourtUseCase,
                getSingleTournamentContentUseCase = domain.getSingleTournamentContentUseCase,
                getProfileUseCase = domain.getProfileUseCase,
                getMvpdUseCase = domain.getMvpdUseCase,
                getSettingsUseCase = domain.getSettingsUseCase,
                getTranslationsUseCase = domain.getTranslationsUseCase
            )
        } else if (modelClass.isAssignableFrom(TCHContentPageViewModel::class.java)) {
            // The general content page pages through module contents. The schedule branch below
            // pages through EPG contents and channel assets instead. Only this one of the two gets
            // profile, MVPD, settings and the key-value store.
            TCHContentPageViewModel(
                navigator = navigator,
                actions = actions,
                keyValueStore = core.keyValueStore,
                getContentPageUseCase = domain.getContentPageUseCase,
                getSettingsUseCase = domain.getSettingsUseCase,
                getModulesUseCase = domain.getModulesUseCase,
                getModuleContentsUseCase = domain.getModuleContentsUseCase,
                getModuleContentsPagingUseCase = domain.getModuleContentsPagingUseCase,
                getProfileUseCase = domain.getProfileUseCase,
                getMvpdUseCase = domain.getMvpdUseCase,
                getTranslationsUseCase = domain.getTranslationsUseCase
            )
        } else if (modelClass.isAssignableFrom(TCHScheduleContentPageViewModel::class.java)) {
            // Because isAssignableFrom also matches supertypes, a request for a class shared by
            // this and an earlier branch is answered by the earlier one, so branch order is part
            // of the mapping.
            TCHScheduleContentPageViewModel(
                actions = actions,
                navigator = navigator,
                getContentPageUseCase = domain.getContentPageUseCase,
                getModulesUseCase = domain.getModulesUseCase,
                getModuleContentsUseCase = domain.getModuleContentsUseCase,
                getEpgContentsPagingUseCase = domain.getEpgContentsPagingUseCase,
                getEpgChannelAssetsPagingUseCase = domain.getEpgChannelAssetsPagingUseCase,
                getSchedulePlusContentUserCase = domain.getSchedulePlusContentUserCase,
                getTranslationsUseCase = domain.getTranslationsUseCase
            )
        } else if (modelClass.isAssignableFrom(TCHMvpdViewModel::class.java)) {
            // The same domain.getMvpdUseCase also reaches single tournament, content page and
            // player details.
            TCHMvpdViewModel(
                navigator = navigator,
                core = core,
                getMvpdUseCase = domain.getMvpdUseCase,
                actions = actions,
                getTranslationsUseCase = domain.getTranslationsUseCase
            )
        } else if (modelClass.isAssignableFrom(TCHBottomBarViewModel::class.java)) {
            // Bottom bar and splash are the two branches that read getNavigationConfigUseCase.
            TCHBottomBarViewModel(
                navigator = navigator,
                portalSettings = portalSettings,
                getNavigationConfigUseCase = domain.getNavigationConfigUseCase
            )
        } else if (modelClass.isAssignableFrom(TCHScheduleViewMatchesViewModel::class.java)) {
            // Schedule view matches and search share navigator, actions and translations. Search
            // adds its content query use case.
            TCHScheduleViewMatchesViewModel(
                navigator = navigator,
                actions = actions,
                getTranslationsUseCase = domain.getTranslationsUseCase
            )
        } else if (modelClass.isAssignableFrom(TCHSearchViewModel::class.java)) {
            TCHSearchViewModel(
                navigator = navigator,
                actions = actions,
                getSearchContentUseCase = domain.getSearchContentUseCase,
                getTranslationsUseCase = domain.getTranslationsUseCase
            )
        } else if (modelClass.isAssignableFrom(TCHPlayerDetailsViewModel::class.java)) {
            // Player details is built without a navigator, like Main and Splash, and shares
            // isUserLoggedInUseCase only with splash.
            TCHPlayerDetailsViewModel(
                actions = actions,
                keyValueStore = core.keyValueStore,
                getSettingsUseCase = domain.getSettingsUseCase,
                getUserLoggedInUseCase = domain.isUserLoggedInUseCase,
                getRelatedContentsUseCase = domain.getRelatedContentsUseCase,
                getMvpdUseCase = domain.getMvpdUseCase,
                getProfileUseCase = domain.getProfileUseCase,
                getTranslationsUseCase = domain.getTranslationsUseCase
            )
        } else if (modelClass.isAssignableFrom(TCHLandingPageViewModel::class.java)) {
            // Landing page takes only the navigator and its page use case.
            TCHLandingPageViewModel(
                navigator = navigator,
                getLandingPageUseCase = domain.getLandingPageUseCase
            )
        } else {
            // A subclass of a listed view model also lands here: a request for a subclass of
            // TCHLoginViewModel fails isAssignableFrom against TCHLoginViewModel. The message
            // names no class, so only the caller's stack trace shows which request failed.
            throw IllegalArgumentException("Unknown ViewModel name")
        }
        // A branch is taken only when its class is the requested one or a subtype of it, so the
        // instance returned always fits the requested class even though the cast itself is not
        // checked.
        return model as T
    }
}
