/*
 * Builds every TCHDomain use case eagerly, once, at construction time, pairing each implementation
 * class with its interface. The constructor takes an OTTCore but keeps no reference to it: core is
 * read only inside property initializers, so ottApi and keyValueStore must already be usable when
 * this class is created. Of the 31 use cases, 9 receive both the API and the key-value store, and
 * the other 22 receive only the API. Each property is then a fixed instance, so every caller of
 * one TCHDomainImpl shares the same use case objects.
 */
package us.rensatia.domain

import us.rensatia.core.OTTCore
import us.rensatia.domain.contentpage.TCHGetContentPageUseCase
import us.rensatia.domain.contentpage.TCHGetContentPageUseCaseImpl
import us.rensatia.domain.contentpage.TCHGetEpgChannelAssetsPagingUseCase
import us.rensatia.domain.contentpage.TCHGetEpgChannelAssetsPagingUseCaseImpl
import us.rensatia.domain.contentpage.TCHGetEpgContentsPagingUseCase
import us.rensatia.domain.contentpage.TCHGetEpgContentsPagingUseCaseImpl
import us.rensatia.domain.contentpage.TCHGetModuleContentsPagingUseCase
import us.rensatia.domain.contentpage.TCHGetModuleContentsPagingUseCaseImpl
import us.rensatia.domain.contentpage.TCHGetModuleContentsUseCase
import us.rensatia.domain.contentpage.TCHGetModuleContentsUseCaseImpl
import us.rensatia.domain.contentpage.TCHGetModulesUseCase
import us.rensatia.domain.contentpage.TCHGetModulesUseCaseImpl
import us.rensatia.domain.login.TCHGetMvpdUseCase
import us.rensatia.domain.login.TCHGetMvpdUseCaseImpl
import us.rensatia.domain.login.TCHLoginUseCase
import us.rensatia.domain.login.TCHLoginUseCaseImpl
import us.rensatia.domain.register.TCHGetConsentsUseCase
import us.rensatia.domain.register.TCHGetConsentsUseCaseImpl
import us.rensatia.domain.register.TCHGetEntitlementAccessUseCase
import us.rensatia.domain.register.TCHGetEntitlementAccessUseCaseImpl
import us.rensatia.domain.register.TCHGetLocaleUseCase
import us.rensatia.domain.register.TCHGetLocaleUseCaseImpl
import us.rensatia.domain.register.TCHRegisterUseCase
import us.rensatia.domain.register.TCHRegisterUseCaseImpl
import us.rensatia.domain.related.TCHGetRelatedContentsUseCase
import us.rensatia.domain.related.TCHGetRelatedContentsUseCaseImpl
import us.rensatia.domain.schedule.TCHGetSchedulePlusContentUserCase
import us.rensatia.domain.schedule.TCHGetSchedulePlusContentUserCaseImpl
import us.rensatia.domain.search.TCHGetSearchContentUseCase
import us.rensatia.domain.search.TCHGetSearchContentUseCaseImpl
import us.rensatia.domain.tournaments.TCHGetSingleTournamentContentUseCase
import us.rensatia.domain.tournaments.TCHGetSingleTournamentContentUseCaseImpl
import us.rensatia.domain.tournaments.TCHGetSingleTournamentCourtUseCase
import us.rensatia.domain.tournaments.TCHGetSingleTournamentCourtUseCaseImpl
import us.rensatia.domain.tournaments.TCHGetSingleTournamentUseCase
import us.rensatia.domain.tournaments.TCHGetSingleTournamentUseCaseImpl
import us.rensatia.domain.tournaments.TCHGetTournamentCategoriesUseCase
import us.rensatia.domain.tournaments.TCHGetTournamentCategoriesUseCaseImpl
import us.rensatia.domain.tournaments.TCHGetTournamentsUseCase
import us.rensatia.domain.tournaments.TCHGetTournamentsUseCaseImpl
import us.rensatia.domain.usecases.TCHGetLandingPageUseCase
import us.rensatia.domain.usecases.TCHGetLandingPageUseCaseImpl
import us.rensatia.domain.usecases.TCHGetNavigationConfigUseCase
import us.rensatia.domain.usecases.TCHGetNavigationConfigUseCaseImpl
import us.rensatia.domain.usecases.TCHGetSettingsUseCase
import us.rensatia.domain.usecases.TCHGetSettingsUseCaseImpl
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.domain.usecases.TCHGetTranslationsUseCaseImpl
import us.rensatia.domain.user.TCHDeleteSessionUseCaseImpl
import us.rensatia.domain.user.TCHEditProfileUseCase
import us.rensatia.domain.user.TCHEditProfileUseCaseImpl
import us.rensatia.domain.user.TCHGetProfileUseCase
import us.rensatia.domain.user.TCHGetProfileUseCaseImpl
import us.rensatia.domain.user.TCHGetSessionUseCase
import us.rensatia.domain.user.TCHGetSessionUseCaseImpl
import us.rensatia.domain.user.TCHIsUserLoggedInUseCase
import us.rensatia.domain.user.TCHIsUserLoggedInUseCaseImpl
import us.rensatia.domain.user.TCHLogoutUseCase
import us.rensatia.domain.user.TCHLogoutUseCaseImpl
import us.rensatia.domain.user.TCHTriggerPasswordResetUseCase
import us.rensatia.domain.user.TCHTriggerPasswordResetUseCaseImpl

/**
 * Initializers run top to bottom in declaration order; a use case that needed another as a
 * constructor argument would have to be declared after it, or it would see null.
 */
class TCHDomainImpl(core: OTTCore): TCHDomain {
    /**
     * Login and register get the key-value store in addition to the API, unlike the locale and
     * consents use cases after them.
     */
    override val loginUseCase: TCHLoginUseCase = TCHLoginUseCaseImpl(core.ottApi, core.keyValueStore)
    override val registerUseCase: TCHRegisterUseCase = TCHRegisterUseCaseImpl(core.ottApi, core.keyValueStore)

    /**
     * These two are built with the API alone, so they get no storage access through the arguments
     * passed here.
     */
    override val getLocaleUseCase: TCHGetLocaleUseCase = TCHGetLocaleUseCaseImpl(core.ottApi)
    override val getConsentsUseCase: TCHGetConsentsUseCase = TCHGetConsentsUseCaseImpl(core.ottApi)

    /**
     * isUserLoggedIn, profile read and profile edit all receive the store; core.keyValueStore is
     * read again for each, so they share one store only if OTTCore returns the same object every
     * time.
     */
    override val isUserLoggedInUseCase: TCHIsUserLoggedInUseCase = TCHIsUserLoggedInUseCaseImpl(core.ottApi, core.keyValueStore)
    override val getProfileUseCase: TCHGetProfileUseCase = TCHGetProfileUseCaseImpl(core.ottApi, core.keyValueStore)
    override val editProfileUseCase: TCHEditProfileUseCase = TCHEditProfileUseCaseImpl(core.ottApi, core.keyValueStore)
    /**
     * Translations take only the API, even though they sit among the user use cases.
     */
    override val getTranslationsUseCase: TCHGetTranslationsUseCase = TCHGetTranslationsUseCaseImpl(core.ottApi)

    /**
     * Session read, session delete and logout each take both the API and the store.
     */
    override val getSessionUseCase: TCHGetSessionUseCase = TCHGetSessionUseCaseImpl(core.ottApi, core.keyValueStore)
    /**
     * Declared with the concrete TCHDeleteSessionUseCaseImpl type, which Kotlin allows as a
     * narrower override of a val; code holding a TCHDomainImpl sees the concrete class, while code
     * holding a TCHDomain sees only TCHDeleteSessionUseCase.
     */
    override val deleteSessionUseCase: TCHDeleteSessionUseCaseImpl = TCHDeleteSessionUseCaseImpl(core.ottApi, core.keyValueStore)
    override val logoutUseCase: TCHLogoutUseCase = TCHLogoutUseCaseImpl(core.ottApi, core.keyValueStore)

    /**
     * From here on every use case takes only the API, until getEntitlementAccessUseCase at the
     * end.
     */
    override val tournamentsUseCase: TCHGetTournamentsUseCase = TCHGetTournamentsUseCaseImpl(core.ottApi)
    override val tournamentCategoriesUseCase: TCHGetTournamentCategoriesUseCase =
        TCHGetTournamentCategoriesUseCaseImpl(core.ottApi)
    /**
     * Exposed as tournamentByIdUseCase but built from TCHGetSingleTournamentUseCaseImpl; the
     * property and class names differ, so trace it by the class.
     */
    override val tournamentByIdUseCase: TCHGetSingleTournamentUseCase =
        TCHGetSingleTournamentUseCaseImpl(core.ottApi)
    /**
     * Password reset is the one use case from the user package built with the API alone.
     */
    override val triggerPasswordResetUseCase: TCHTriggerPasswordResetUseCase =
        TCHTriggerPasswordResetUseCaseImpl(core.ottApi)

    override val getNavigationConfigUseCase: TCHGetNavigationConfigUseCase =
        TCHGetNavigationConfigUseCaseImpl(core.ottApi)
    override val getSettingsUseCase: TCHGetSettingsUseCase = TCHGetSettingsUseCaseImpl(core.ottApi)
    override val getContentPageUseCase: TCHGetContentPageUseCase = TCHGetContentPageUseCaseImpl(core.ottApi)
    override val getModulesUseCase: TCHGetModulesUseCase = TCHGetModulesUseCaseImpl(core.ottApi)
    override val getModuleContentsUseCase: TCHGetModuleContentsUseCase =
        TCHGetModuleContentsUseCaseImpl(core.ottApi)
    override val getMvpdUseCase: TCHGetMvpdUseCase = TCHGetMvpdUseCaseImpl(core.ottApi)
    /**
     * The paging and non-paging module contents use cases are separate instances, each built from
     * the API alone.
     */
    override val getModuleContentsPagingUseCase: TCHGetModuleContentsPagingUseCase =
        TCHGetModuleContentsPagingUseCaseImpl(core.ottApi)

    /**
     * The two EPG paging use cases are likewise separate objects, and neither is handed the other.
     */
    override val getEpgContentsPagingUseCase: TCHGetEpgContentsPagingUseCase =
        TCHGetEpgContentsPagingUseCaseImpl(core.ottApi)
    override val getEpgChannelAssetsPagingUseCase: TCHGetEpgChannelAssetsPagingUseCase =
        TCHGetEpgChannelAssetsPagingUseCaseImpl(core.ottApi)
    override val getSchedulePlusContentUserCase: TCHGetSchedulePlusContentUserCase =
        TCHGetSchedulePlusContentUserCaseImpl(core.ottApi)

    override val getSearchContentUseCase: TCHGetSearchContentUseCase =
        TCHGetSearchContentUseCaseImpl(core.ottApi)
    override val getLandingPageUseCase: TCHGetLandingPageUseCase = TCHGetLandingPageUseCaseImpl(core.ottApi)

    /**
     * Court and content lookups for a single tournament are separate use cases, both API-only.
     */
    override val getSingleTournamentCourtUseCase: TCHGetSingleTournamentCourtUseCase =
        TCHGetSingleTournamentCourtUseCaseImpl(core.ottApi)
    override val getSingleTournamentContentUseCase: TCHGetSingleTournamentContentUseCase =
        TCHGetSingleTournamentContentUseCaseImpl(core.ottApi)
    override val getRelatedContentsUseCase: TCHGetRelatedContentsUseCase =
        TCHGetRelatedContentsUseCaseImpl(core.ottApi)

    /**
     * Built last, and the ninth and final use case given the key-value store as well as the API.
     */
    override val getEntitlementAccessUseCase: TCHGetEntitlementAccessUseCase =
        TCHGetEntitlementAccessUseCaseImpl(core.ottApi, core.keyValueStore)
}
