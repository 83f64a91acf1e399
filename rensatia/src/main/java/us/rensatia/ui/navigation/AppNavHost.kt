/*
 * Builds the app's navigation graph, in which each route string maps to one screen composable and
 * the graph opens on the splash destination. The caller supplies the navigator whose controller
 * drives NavHost, the shared action flow, the two bar-visibility states, and an MVPD view model
 * and key-value store that several screens reuse. ViewModels come from the application's
 * presentation factory. Three are created once above the graph and shared across visits, while the
 * rest are created inside each destination and so belong to that destination's back stack entry.
 * Most destinations write both bar flags on entry, so bar visibility follows the current route.
 */
package us.rensatia.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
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
import us.rensatia.presentation.viewmodels.register.TCHLoginViewModel
import us.rensatia.presentation.viewmodels.register.TCHRegisterViewModel
import us.rensatia.presentation.viewmodels.register.TCHRegistrationDetailsViewModel
import us.rensatia.presentation.viewmodels.subscription.TCHSubscriptionsViewModel
import us.rensatia.ui.compose.explore.MoreScreen
import us.rensatia.ui.compose.explore.PaymentDetailsScreen
import us.rensatia.ui.compose.explore.SubscriptionDetailsScreen
import us.rensatia.ui.compose.explore.profile.EditProfileScreen
import us.rensatia.ui.compose.explore.profile.ProfileScreen
import us.rensatia.ui.compose.explore.profile.ResetPasswordScreen
import us.rensatia.ui.compose.home.ContentPageScreen
import us.rensatia.ui.compose.home.HomeScreen
import us.rensatia.ui.compose.home.VideoLibraryScreen
import us.rensatia.ui.compose.landingPage.LandingPageScreen
import us.rensatia.ui.compose.login.LoginScreen
import us.rensatia.ui.compose.login.RegisterDetailsScreen
import us.rensatia.ui.compose.login.RegisterScreen
import us.rensatia.ui.compose.login.SearchProvidersScreen
import us.rensatia.ui.compose.login.subscription.RegisterSubscriptionDetailsScreen
import us.rensatia.ui.compose.login.subscription.SubscriptionsScreen
import us.rensatia.ui.compose.schedule.ScheduleContentPageScreen
import us.rensatia.ui.compose.schedule.ScheduleViewMatchesScreen
import us.rensatia.ui.compose.splash.SplashScreen
import us.rensatia.ui.compose.topBar.SearchScreen
import us.rensatia.ui.compose.tournaments.SingleTournamentScreen
import us.rensatia.ui.compose.tournaments.TournamentScreen

@Composable
fun AppNavHost(
    navigator: Navigator,
    actions: MutableSharedFlow<Action>,
    topBarState: MutableState<Boolean>,
    bottomBarState: MutableState<Boolean>,
    mvpdViewModel: TCHMvpdViewModel,
    keyValueStore: OTTKeyValueStore
) {

    // The factory is read from the Application object, and the cast throws ClassCastException
    // unless the running Application is a TCHPresentationApplication, so every ViewModel here
    // depends on that class.
    val context = LocalContext.current
    val viewModelFactory =
        (context.applicationContext as TCHPresentationApplication).presentation.viewModelFactory

    // These use the owner that hosts AppNavHost rather than a back stack entry, so the more, home
    // and tournaments ViewModels keep their state when the user leaves those routes and returns.
    val moreViewModel: TCHMoreViewModel = viewModel(factory = viewModelFactory)
    val homeViewModel: TCHContentPageViewModel = viewModel(factory = viewModelFactory)
    val tournamentsViewModel: TCHTournamentsViewModel = viewModel(factory = viewModelFactory)
    // navController must already be set on the navigator before this composes, because a null
    // value makes the !! throw NullPointerException.
    val navController = navigator.navController!!

    // startDestination must match one of the route strings registered below, because NavHost fails
    // when the start route is not in the graph.
    NavHost(
        navController = navController,
        startDestination = TCHNavigationScreen.SplashScreen.route
    ) {
        // Splash and home receive the bar states and handle visibility themselves rather than
        // setting the flags here. The two callbacks are separate objects, but both navigate to the
        // home screen, so success and error end on the same destination.
        composable("splash") {
            SplashScreen(
                topBarState = topBarState,
                bottomBarState = bottomBarState,
                viewModel = viewModel(factory = viewModelFactory),
                onNavigateToHome = NavigateToHome1(navigator),
                onError = NavigateToHome2(navigator)
            )
        }
        // Home uses the shared homeViewModel, so its state survives navigating away and back. It
        // is also the only destination given the key-value store.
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
        // pageId is declared as a string and parsed to Int below. For
        // content_page?pageId=12&showBackButton=true the screen gets 12 and true, while pageId=abc
        // falls back to 0. The showBackButton fallback to false applies only when the arguments
        // bundle itself is null, since getBoolean already returns false for a missing key.
        composable(
            "content_page?pageId={pageId}&showBackButton={showBackButton}",
            arguments = listOf(
                navArgument("pageId") { type = NavType.StringType },
                navArgument("showBackButton") { type = NavType.BoolType }
            )
        ) { backStackEntry ->
            bottomBarState.value = true
            topBarState.value = true
            // These flag writes sit in the destination body, so they run whenever this entry
            // composes and keep both bars shown while the content page is current.
            ContentPageScreen(
                viewModel = viewModel(factory = viewModelFactory),
                navigator = navigator,
                actions = actions,
                pageId = backStackEntry.arguments?.getString("pageId")?.toIntOrNull() ?: 0,
                showBackButton = backStackEntry.arguments?.getBoolean("showBackButton") ?: false
            )
        }
        composable("login") {
            // Sign-in and sign-up destinations hide both bars, and each must write the flags
            // itself because the values persist from whichever route came before.
            bottomBarState.value = false
            topBarState.value = false

            // The owner taken from LocalViewModelStoreOwner is, inside a destination, its back
            // stack entry, so each fresh push of login gets its own instance. checkNotNull throws
            // IllegalStateException with this message if no owner is provided.
            val loginViewModel: TCHLoginViewModel = viewModel(
                viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }, factory = viewModelFactory
            )

            // Passing the caller's mvpdViewModel means login works on the same instance as
            // search_providers and more.
            LoginScreen(
                loginViewModel = loginViewModel,
                mvpdViewModel = mvpdViewModel
            )
        }
        composable("subscriptions") {
            bottomBarState.value = false
            topBarState.value = false

            // This follows the same entry-scoped creation as login, so subscriptions, register and
            // register_details each get a separate instance tied to their own entry.
            val subscriptionsViewModel: TCHSubscriptionsViewModel = viewModel(
                viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }, factory = viewModelFactory
            )
            SubscriptionsScreen(viewModel = subscriptionsViewModel)
        }
        composable("register") {
            bottomBarState.value = false
            topBarState.value = false

            val registerViewModel: TCHRegisterViewModel = viewModel(
                viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }, factory = viewModelFactory
            )
            RegisterScreen(registerViewModel)
        }
        composable("register_details") {
            bottomBarState.value = false
            topBarState.value = false

            val registrationDetailsViewModel: TCHRegistrationDetailsViewModel = viewModel(
                viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }, factory = viewModelFactory
            )
            RegisterDetailsScreen(registrationDetailsViewModel)
        }
        composable("register_subscription_details") {
            bottomBarState.value = false
            topBarState.value = false
            RegisterSubscriptionDetailsScreen(
                viewModel = viewModel(factory = viewModelFactory)
            )
        }
        // This screen reuses mvpdViewModel instead of creating one, so whatever it stores there is
        // seen by login and more.
        composable("search_providers") {
            bottomBarState.value = false
            topBarState.value = false
            SearchProvidersScreen(
                viewModel = mvpdViewModel
            )
        }
        // tournamentsViewModel comes from above the graph, so its state is kept when the user
        // returns to this route.
        composable("tournaments") {
            bottomBarState.value = true
            topBarState.value = true
            TournamentScreen(
                viewModel = tournamentsViewModel
            )
        }
        // tournamentId is parsed from string to Int in the same way as content_page. For example,
        // single_tournament?tournamentId=42 yields 42, and a non-numeric id yields 0.
        composable(
            "single_tournament?tournamentId={tournamentId}",
            arguments = listOf(
                navArgument("tournamentId") { type = NavType.StringType }
            )
        ) { backStackEntry ->
            bottomBarState.value = true
            topBarState.value = true
            SingleTournamentScreen(
                viewModel = viewModel(factory = viewModelFactory),
                tournamentId = backStackEntry.arguments?.getString("tournamentId")?.toIntOrNull() ?: 0
            )
        }
        // moreViewModel persists across visits because it is created above the graph, and
        // mvpdViewModel is the caller's shared instance.
        composable("more") {
            bottomBarState.value = true
            topBarState.value = true
            MoreScreen(
                moreViewModel = moreViewModel,
                mvpdViewModel = mvpdViewModel
            )
        }
        composable("subscription_details") {
            bottomBarState.value = true
            topBarState.value = true
            SubscriptionDetailsScreen(
                viewModel = viewModel(factory = viewModelFactory)
            )
        }
        composable("payment_details") {
            bottomBarState.value = true
            topBarState.value = true
            PaymentDetailsScreen(
                viewModel = viewModel(factory = viewModelFactory)
            )
        }
        composable("profile") {
            bottomBarState.value = true
            topBarState.value = true
            ProfileScreen(
                viewModel = viewModel(factory = viewModelFactory)
            )
        }
        composable("edit_profile") {
            bottomBarState.value = true
            topBarState.value = true
            EditProfileScreen(
                viewModel = viewModel(factory = viewModelFactory)
            )
        }
        // reset_password hides both bars, like login and register, whereas the neighbouring
        // profile and edit_profile destinations show them.
        composable("reset_password") {
            bottomBarState.value = false
            topBarState.value = false
            ResetPasswordScreen(
                viewModel = viewModel(factory = viewModelFactory)
            )
        }
        // In this route pageId sits in the path after a literal pageId= prefix, so a matching
        // route is video_library/pageId=7, which yields 7. A non-numeric value yields 0.
        composable(
            "video_library/pageId={pageId}",
            arguments = listOf(
                navArgument("pageId") { type = NavType.StringType }
            )
        ) { backStackEntry ->
            bottomBarState.value = true
            topBarState.value = true
            VideoLibraryScreen(
                viewModel = viewModel(factory = viewModelFactory),
                navigator = navigator,
                actions = actions,
                pageId = backStackEntry.arguments?.getString("pageId")?.toIntOrNull() ?: 0
            )
        }
        // pageId is parsed as in content_page, with 0 used for a non-numeric id.
        composable(
            "schedule?pageId={pageId}&showBackButton={showBackButton}",
            arguments = listOf(
                navArgument("pageId") { type = NavType.StringType },
                navArgument("showBackButton") { type = NavType.BoolType }
            )
        ) { backStackEntry ->
            bottomBarState.value = true
            topBarState.value = true
            ScheduleContentPageScreen(
                viewModel = viewModel(factory = viewModelFactory),
                pageId = backStackEntry.arguments?.getString("pageId")?.toIntOrNull() ?: 0
            )
        }
        composable("schedule_view_matches") {
            bottomBarState.value = true
            topBarState.value = true
            ScheduleViewMatchesScreen(
                viewModel = viewModel(factory = viewModelFactory)
            )
        }
        composable("search") {
            bottomBarState.value = true
            topBarState.value = true
            SearchScreen(
                viewModel = viewModel(factory = viewModelFactory)
            )
        }
        // landing_page hides both bars, as login and register do.
        composable("landing_page") {
            bottomBarState.value = false
            topBarState.value = false
            LandingPageScreen(
                viewModel = viewModel(factory = viewModelFactory)
            )
        }
    }
}
