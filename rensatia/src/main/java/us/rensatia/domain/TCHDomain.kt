/*
 * Declares the domain layer's full set of use cases as read-only properties, one per operation, so
 * callers reach every feature through a single TCHDomain object. The interface holds no logic:
 * TCHDomainImpl builds each instance from an OTTCore, and TCHDomainApplication exposes the domain
 * next to the core. Because every member is a val, an implementation may narrow a member's type to
 * a concrete class.
 */
package us.rensatia.domain

import us.rensatia.domain.contentpage.TCHGetContentPageUseCase
import us.rensatia.domain.contentpage.TCHGetEpgChannelAssetsPagingUseCase
import us.rensatia.domain.contentpage.TCHGetEpgContentsPagingUseCase
import us.rensatia.domain.contentpage.TCHGetModuleContentsPagingUseCase
import us.rensatia.domain.contentpage.TCHGetModuleContentsUseCase
import us.rensatia.domain.contentpage.TCHGetModulesUseCase
import us.rensatia.domain.login.TCHGetMvpdUseCase
import us.rensatia.domain.login.TCHLoginUseCase
import us.rensatia.domain.register.TCHGetConsentsUseCase
import us.rensatia.domain.register.TCHGetEntitlementAccessUseCase
import us.rensatia.domain.register.TCHGetLocaleUseCase
import us.rensatia.domain.register.TCHRegisterUseCase
import us.rensatia.domain.related.TCHGetRelatedContentsUseCase
import us.rensatia.domain.schedule.TCHGetSchedulePlusContentUserCase
import us.rensatia.domain.search.TCHGetSearchContentUseCase
import us.rensatia.domain.tournaments.TCHGetSingleTournamentContentUseCase
import us.rensatia.domain.tournaments.TCHGetSingleTournamentCourtUseCase
import us.rensatia.domain.tournaments.TCHGetSingleTournamentUseCase
import us.rensatia.domain.tournaments.TCHGetTournamentCategoriesUseCase
import us.rensatia.domain.tournaments.TCHGetTournamentsUseCase
import us.rensatia.domain.usecases.TCHGetLandingPageUseCase
import us.rensatia.domain.usecases.TCHGetNavigationConfigUseCase
import us.rensatia.domain.usecases.TCHGetSettingsUseCase
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.domain.user.TCHDeleteSessionUseCase
import us.rensatia.domain.user.TCHEditProfileUseCase
import us.rensatia.domain.user.TCHGetProfileUseCase
import us.rensatia.domain.user.TCHGetSessionUseCase
import us.rensatia.domain.user.TCHIsUserLoggedInUseCase
import us.rensatia.domain.user.TCHLogoutUseCase
import us.rensatia.domain.user.TCHTriggerPasswordResetUseCase

/**
 * Wrapper interface encapsulating the domain layer.
 */
interface TCHDomain {
    /**
     * Login and register come first; TCHDomainImpl builds both with the key-value store as well as
     * the API.
     */
    val loginUseCase: TCHLoginUseCase
    val registerUseCase: TCHRegisterUseCase
    val getLocaleUseCase: TCHGetLocaleUseCase
    val getConsentsUseCase: TCHGetConsentsUseCase
    /**
     * Profile, session and logout members, with isUserLoggedInUseCase and
     * getEntitlementAccessUseCase below, are the ones TCHDomainImpl also hands the key-value
     * store.
     */
    val getProfileUseCase: TCHGetProfileUseCase
    val editProfileUseCase: TCHEditProfileUseCase
    val getSessionUseCase: TCHGetSessionUseCase
    val deleteSessionUseCase: TCHDeleteSessionUseCase
    val logoutUseCase: TCHLogoutUseCase
    /**
     * TCHDomainImpl builds the tournament list, categories and single-tournament members from the
     * API alone.
     */
    val tournamentsUseCase: TCHGetTournamentsUseCase
    val tournamentCategoriesUseCase: TCHGetTournamentCategoriesUseCase
    val tournamentByIdUseCase: TCHGetSingleTournamentUseCase
    val triggerPasswordResetUseCase: TCHTriggerPasswordResetUseCase
    val getNavigationConfigUseCase: TCHGetNavigationConfigUseCase
    val getSettingsUseCase: TCHGetSettingsUseCase
    val getLandingPageUseCase: TCHGetLandingPageUseCase
    val getMvpdUseCase: TCHGetMvpdUseCase
    val getContentPageUseCase: TCHGetContentPageUseCase
    val getModulesUseCase: TCHGetModulesUseCase
    val getModuleContentsUseCase: TCHGetModuleContentsUseCase
    /**
     * This member and the two EPG members below are the paging variants, kept separate from the
     * non-paging module contents use case above.
     */
    val getModuleContentsPagingUseCase: TCHGetModuleContentsPagingUseCase
    val getEpgContentsPagingUseCase: TCHGetEpgContentsPagingUseCase
    val getEpgChannelAssetsPagingUseCase: TCHGetEpgChannelAssetsPagingUseCase
    val getSchedulePlusContentUserCase: TCHGetSchedulePlusContentUserCase
    val getSearchContentUseCase: TCHGetSearchContentUseCase
    val getTranslationsUseCase: TCHGetTranslationsUseCase
    val isUserLoggedInUseCase: TCHIsUserLoggedInUseCase
    val getSingleTournamentContentUseCase: TCHGetSingleTournamentContentUseCase
    val getSingleTournamentCourtUseCase: TCHGetSingleTournamentCourtUseCase
    val getRelatedContentsUseCase: TCHGetRelatedContentsUseCase
    /**
     * Declared last, yet, like login, TCHDomainImpl builds it with both the API and the key-value
     * store.
     */
    val getEntitlementAccessUseCase: TCHGetEntitlementAccessUseCase
}
