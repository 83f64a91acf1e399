package us.rensatia.presentation

/**
 * Implemented by anything that can be navigated to; route must match one of the strings registered
 * with the nav graph.
 */
interface TCHNavigationDestination {
    /**
     * Route (path) to navigate to
     */
    val route: String
}
