package us.rensatia.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import kotlinx.coroutines.flow.MutableSharedFlow
import us.rensatia.core.Action
import us.rensatia.core.storage.OTTKeyValueStore
import us.rensatia.presentation.Navigator
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.TCHPresentationApplication
import us.rensatia.presentation.viewmodels.contentpage.TCHContentPageViewModel
import us.rensatia.presentation.viewmodels.explore.TCHMoreViewModel
import us.rensatia.presentation.viewmodels.register.TCHMvpdViewModel
import us.rensatia.presentation.viewmodels.tournaments.TCHTournamentsViewModel
import us.rensatia.ui.screens.*

@Composable
fun AppNavHost(
    navigator: Navigator,
    actions: MutableSharedFlow<Action>,
    topBarState: MutableState<Boolean>,
    bottomBarState: MutableState<Boolean>,
    mvpdViewModel: TCHMvpdViewModel,
    keyValueStore: OTTKeyValueStore
) {

    // Kept as a local because the application context is read once per composition; the cast fails
    // with a ClassCastException unless the app's Application class is TCHPresentationApplication.
    val context = LocalContext.current
    val viewModelFactory =
        (context.applicationContext as TCHPresentationApplication).presentation.getViewModelFactory()

    // These three view models are created here, outside any destination, so they are scoped to the
    // host's owner rather than to a back stack entry and keep their state when the user leaves and
    // returns to more, home or tournaments.
    val moreViewModel: TCHMoreViewModel = viewModel(factory = viewModelFactory)
    val homeViewModel: TCHContentPageViewModel = viewModel(factory = viewModelFactory)
    val tournamentsViewModel: TCHTournamentsViewModel = viewModel(factory = viewModelFactory)
    // Throws if the navigator has no controller yet, so the controller must be set before this
    // composable first runs.
    val navController = navigator.navController!!

    // The start route must match the "splash" destination string below, or the host has no start
    // destination to show.
    NavHost(
        navController = navController,
        startDestination = TCHNavigationScreen.SplashScreen.route
    ) {
        // Both callbacks go to home, so a splash error still lands the user on home rather than
        // stopping the app.
        composable("splash") {
            SplashScreen(
                topBarState = topBarState,
                bottomBarState = bottomBarState,
                viewModel = viewModel(factory = viewModelFactory),
                onNavigateToHome = NavigateToHome1(navigator),
                onError = NavigateToHome2(navigator)
            )
        }
        // Home reuses the host-scoped homeViewModel, so its loaded content survives navigating
        // away and back.
        composable("home") {
            HomeScreen(
                bottomBarState = bottomBarState,
                topBarState = topBarState,
                keyValueStore = keyValueStore,
                navigator = navigator,
                actions = actions,
                viewModel = homeViewModel
            )
        }
        // Both arguments are query parameters, so a route may omit them; showBackButton is read as
        // a Boolean, and a value that does not parse as one fails argument parsing.
        composable(
            "content_page?pageId={pageId}&showBackButton={showBackButton}",
            arguments = listOf(
                navArgument("pageId") { type = NavType.StringType },
                navArgument("showBackButton") { type = NavType.BoolType }
            )
        ) { backStackEntry ->
            ContentPageScreen(
                bottomBarState = bottomBarState,
                topBarState = topBarState,
                viewModel = viewModel(factory = viewModelFactory),
                navigator = navigator,
                actions = actions,
                arguments = backStackEntry.arguments
            )
        }
        // Login shares the mvpdViewModel passed in from above with search_providers and more, so
        // provider state picked in one is seen by the others.
        composable("login") {
            LoginScreen(
                bottomBarState = bottomBarState,
                topBarState = topBarState,
                viewModel = viewModel(factory = viewModelFactory),
                mvpdViewModel = mvpdViewModel
            )
        }
        composable("subscriptions") {
            SubscriptionsScreen(
                bottomBarState = bottomBarState,
                topBarState = topBarState,
                viewModel = viewModel(factory = viewModelFactory)
            )
        }
        composable("register") {
            RegisterScreen(
                bottomBarState = bottomBarState,
                topBarState = topBarState,
                viewModel = viewModel(factory = viewModelFactory)
            )
        }
        composable("register_details") {
            RegisterDetailsScreen(
                bottomBarState = bottomBarState,
                topBarState = topBarState,
                viewModel = viewModel(factory = viewModelFactory)
            )
        }
        composable("register_subscription_details") {
            RegisterSubscriptionDetailsScreen(
                bottomBarState = bottomBarState,
                topBarState = topBarState,
                viewModel = viewModel(factory = viewModelFactory)
            )
        }
        // Uses the shared mvpdViewModel instead of a new one, so a provider chosen here is visible
        // to login and more.
        composable("search_providers") {
            SearchProvidersScreen(
                bottomBarState = bottomBarState,
                topBarState = topBarState,
                viewModel = mvpdViewModel
            )
        }
        // Reuses the host-scoped tournamentsViewModel, unlike single_tournament, which gets a
        // fresh view model per back stack entry.
        composable("tournaments") {
            TournamentsScreen(
                bottomBarState = bottomBarState,
                topBarState = topBarState,
                viewModel = tournamentsViewModel
            )
        }
        // tournamentId is optional in the pattern, so the screen must handle it being absent from
        // the arguments bundle.
        composable(
            "single_tournament?tournamentId={tournamentId}",
            arguments = listOf(
                navArgument("tournamentId") { type = NavType.StringType }
            )
        ) { backStackEntry ->
            SingleTournamentScreen(
                bottomBarState = bottomBarState,
                topBarState = topBarState,
                viewModel = viewModel(factory = viewModelFactory),
                arguments = backStackEntry.arguments
            )
        }
        composable("more") {
            MoreScreen(
                bottomBarState = bottomBarState,
                topBarState = topBarState,
                viewModel = moreViewModel,
                mvpdViewModel = mvpdViewModel
            )
        }
        composable("subscription_details") {
            SubscriptionDetailsScreen(
                topBarState = topBarState,
                bottomBarState = bottomBarState,
                viewModel = viewModel(factory = viewModelFactory)
            )
        }
        composable("payment_details") {
            PaymentDetailsScreen(
                topBarState = topBarState,
                bottomBarState = bottomBarState,
                viewModel = viewModel(factory = viewModelFactory)
            )
        }
        composable("profile") {
            ProfileScreen(
                topBarState = topBarState,
                bottomBarState = bottomBarState,
                viewModel = viewModel(factory = viewModelFactory)
            )
        }
        composable("edit_profile") {
            EditProfileScreen(
                topBarState = topBarState,
                bottomBarState = bottomBarState,
                viewModel = viewModel(factory = viewModelFactory)
            )
        }
        composable("reset_password") {
            ResetPasswordScreen(
                bottomBarState = bottomBarState,
                topBarState = topBarState,
                viewModel = viewModel(factory = viewModelFactory)
            )
        }
        // Here pageId follows a slash inside the path rather than a "?" query, so a caller must
        // build exactly "video_library/pageId=<id>" and the argument is required.
        composable(
            "video_library/pageId={pageId}",
            arguments = listOf(
                navArgument("pageId") { type = NavType.StringType }
            )
        ) { backStackEntry ->
            VideoLibraryScreen(
                bottomBarState = bottomBarState,
                topBarState = topBarState,
                viewModel = viewModel(factory = viewModelFactory),
                navigator = navigator,
                actions = actions,
                arguments = backStackEntry.arguments
            )
        }
        // Same argument pattern as content_page; the screen reads showBackButton from the bundle
        // as a Boolean.
        composable(
            "schedule?pageId={pageId}&showBackButton={showBackButton}",
            arguments = listOf(
                navArgument("pageId") { type = NavType.StringType },
                navArgument("showBackButton") { type = NavType.BoolType }
            )
        ) { backStackEntry ->
            ScheduleScreen(
                bottomBarState = bottomBarState,
                topBarState = topBarState,
                viewModel = viewModel(factory = viewModelFactory),
                arguments = backStackEntry.arguments
            )
        }
        composable("schedule_view_matches") {
            ScheduleViewMatchesScreen(
                bottomBarState = bottomBarState,
                topBarState = topBarState,
                viewModel = viewModel(factory = viewModelFactory)
            )
        }
        composable("search") {
            SearchScreen(
                bottomBarState = bottomBarState,
                topBarState = topBarState,
                viewModel = viewModel(factory = viewModelFactory)
            )
        }
        composable("landing_page") {
            LandingPageScreen(
                bottomBarState = bottomBarState,
                topBarState = topBarState,
                viewModel = viewModel(factory = viewModelFactory)
            )
        }
    }
}
