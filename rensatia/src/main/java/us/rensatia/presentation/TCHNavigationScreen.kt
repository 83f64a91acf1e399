/*
 * Models every nav graph destination as a parcelable subtype that carries its route string.
 * Screens without arguments are singleton objects built on the shared route constants. Screens
 * with arguments are data classes that format them into the route, so two instances with equal
 * arguments are equal and give the same route. findByRoute maps a route string back to one of the
 * objects.
 */
package us.rensatia.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The screens of the nav graph; [route] is the route to navigate to, with any arguments filled in.
 */
sealed class TCHNavigationScreen(override val route: String) : TCHNavigationDestination, Parcelable {

    @Parcelize
    object SplashScreen : TCHNavigationScreen(TCHNavigationRoutes.SPLASH)

    /**
     * contentPageId lives on the singleton, so one value is shared process-wide, and it lies
     * outside the Parcelize constructor, so it is not written when HomeScreen is parcelled.
     */
    @Parcelize
    object HomeScreen : TCHNavigationScreen(TCHNavigationRoutes.HOME) {
        /**
         * The content page shown as home, set by the splash screen from the navigation config.
         */
        var contentPageId: Int = 0
    }

    /**
     * ContentPage(7) gives "content_page?pageId=7&showBackButton=true"; the back button defaults
     * to shown.
     */
    @Parcelize
    data class ContentPage(val pageId: Int, val showBackButton: Boolean = true) :
        TCHNavigationScreen("content_page?pageId=$pageId&showBackButton=$showBackButton")

    /**
     * Unlike ContentPage, the back button defaults to hidden: ScheduleContentPage(7) gives
     * "schedule?pageId=7&showBackButton=false".
     */
    @Parcelize
    data class ScheduleContentPage(val pageId: Int, val showBackButton: Boolean = false) :
        TCHNavigationScreen("schedule?pageId=$pageId&showBackButton=$showBackButton")

    /**
     * The string id sits in the path rather than in a query: VideoLibraryScreen("abc") gives
     * "video_library/pageId=abc".
     */
    @Parcelize
    data class VideoLibraryScreen(val pageId: String) : TCHNavigationScreen("video_library/pageId=$pageId")

    /**
     * TournamentDetailsScreen(12) gives "single_tournament?tournamentId=12".
     */
    @Parcelize
    data class TournamentDetailsScreen(val tournamentId: Int) :
        TCHNavigationScreen("single_tournament?tournamentId=$tournamentId")

    @Parcelize
    object MVPDScreen : TCHNavigationScreen(TCHNavigationRoutes.MVPD_PAGE)

    @Parcelize
    object LoginScreen : TCHNavigationScreen(TCHNavigationRoutes.LOGIN)

    @Parcelize
    object RegisterScreen : TCHNavigationScreen(TCHNavigationRoutes.REGISTER)

    @Parcelize
    object RegisterDetailsScreen : TCHNavigationScreen(TCHNavigationRoutes.REGISTER_DETAILS)

    @Parcelize
    object RegisterPaymentScreen : TCHNavigationScreen(TCHNavigationRoutes.REGISTER_SUBSCRIPTION_DETAILS)

    @Parcelize
    object SubscriptionScreen : TCHNavigationScreen(TCHNavigationRoutes.SUBSCRIPTIONS)

    @Parcelize
    object SubscriptionDetailsScreen : TCHNavigationScreen(TCHNavigationRoutes.SUBSCRIPTION_DETAILS)

    @Parcelize
    object PaymentDetailsScreen : TCHNavigationScreen(TCHNavigationRoutes.PAYMENT_DETAILS)

    @Parcelize
    object ResetPasswordScreen : TCHNavigationScreen(TCHNavigationRoutes.RESET_PASSWORD)

    @Parcelize
    object SearchScreen : TCHNavigationScreen(TCHNavigationRoutes.SEARCH)

    @Parcelize
    object SearchProvidersScreen : TCHNavigationScreen(TCHNavigationRoutes.SEARCH_PROVIDERS)

    @Parcelize
    object ScheduleViewMatchesScreen : TCHNavigationScreen(TCHNavigationRoutes.SCHEDULE_VIEW_MATCHES)

    @Parcelize
    object TournamentsScreen : TCHNavigationScreen(TCHNavigationRoutes.TOURNAMENTS)

    @Parcelize
    object MoreScreen : TCHNavigationScreen(TCHNavigationRoutes.MORE)

    @Parcelize
    object ProfileScreen : TCHNavigationScreen(TCHNavigationRoutes.PROFILE)

    @Parcelize
    object EditProfileScreen : TCHNavigationScreen(TCHNavigationRoutes.EDIT_PROFILE)

    @Parcelize
    object LandingPageScreen : TCHNavigationScreen(TCHNavigationRoutes.LANDING_PAGE)

    /**
     * Builds the list afresh on each call and compares routes by exact string equality in list
     * order, so the first object carrying a route wins, and a route that differs even in case
     * gives null.
     */
    companion object {
        /**
         * The screen registered under a nav graph route; routes with arguments name no single
         * screen and give null.
         */
        fun findByRoute(route: String): TCHNavigationScreen? = listOf(
            SplashScreen, HomeScreen, MVPDScreen, LoginScreen, RegisterScreen, RegisterDetailsScreen,
            RegisterPaymentScreen, SubscriptionScreen, SubscriptionDetailsScreen, PaymentDetailsScreen,
            ResetPasswordScreen, SearchScreen, SearchProvidersScreen, ScheduleViewMatchesScreen,
            TournamentsScreen, MoreScreen, ProfileScreen, EditProfileScreen, LandingPageScreen
        ).firstOrNull { it.route == route }
    }
}
