package us.rensatia.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import us.rensatia.presentation.viewmodels.subscription.TCHSubscriptionsViewModel
import us.rensatia.ui.compose.login.subscription.SubscriptionsScreen

/**
 * Hides both bars and hosts the subscriptions screen with a view model built by the shared
 * factory.
 */
class AppNavHostSubscriptionsContent (
    private val bottomBarState: MutableState<Boolean>,
    private val topBarState: MutableState<Boolean>,
    private val viewModelFactory: ViewModelProvider.Factory
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Runs on each recomposition; the bars stay hidden until another destination sets them
        // back.
        bottomBarState.value = false
        topBarState.value = false

        // The owner comes from the composition, so the same instance survives recomposition within
        // that scope; with no owner, checkNotNull fails fast with the given message.
        val subscriptionsViewModel: TCHSubscriptionsViewModel = viewModel(
            viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }, factory = viewModelFactory
        )
        SubscriptionsScreen(subscriptionsViewModel = subscriptionsViewModel)
    }
}
