package us.rensatia.presentation

object TCHNavigationRoutes {
    const val SPLASH = "splash"
    const val LOGIN = "login"
    const val REGISTER = "register"
    const val REGISTER_DETAILS = "register_details"
    const val REGISTER_SUBSCRIPTION_DETAILS = "register_subscription_details"
    const val SUBSCRIPTION_DETAILS = "subscription_details"
    const val SUBSCRIPTIONS = "subscriptions"
    const val RESET_PASSWORD = "reset_password"
    const val HOME = "home"
    const val MVPD_PAGE = "mvpd_page"

    /**
     * Routes that need nav arguments must specify this, and the key in [SavedStateHandle] will be identical!
     */
    const val CONTENT_PAGE = "content_page?pageId={pageId}&showBackButton={showBackButton}"
    /**
     * Unlike the query-style routes, pageId here is part of the path, so it must always be
     * supplied.
     */
    const val VIDEO_LIBRARY = "video_library/pageId={pageId}"

    /**
     * Routes that need nav arguments must specify this, and the key in [SavedStateHandle] will be identical!
     */
    const val SINGLE_TOURNAMENT = "single_tournament?tournamentId={tournamentId}"
    const val SEARCH = "search"

    /**
     * Routes that need nav arguments must specify this, and the key in [SavedStateHandle] will be identical!
     */
    const val SCHEDULE = "schedule?pageId={pageId}&showBackButton={showBackButton}"
    const val SCHEDULE_VIEW_MATCHES = "schedule_view_matches"
    const val TOURNAMENTS = "tournaments"
    const val MORE = "more"
    const val SEARCH_PROVIDERS = "search_providers"
    const val PROFILE = "profile"
    const val LANDING_PAGE = "landing_page"
    const val EDIT_PROFILE = "edit_profile"
    const val PAYMENT_DETAILS = "payment_details"
}
