package us.rensatia.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import us.rensatia.presentation.viewmodels.register.TCHLoginViewModel
import us.rensatia.presentation.viewmodels.register.TCHMvpdViewModel
import us.rensatia.ui.compose.login.LoginScreen

/**
 * Hides both bars on entry; mvpdViewModel is shared with the caller rather than built here, so
 * MVPD state outlives this destination.
 */
class AppNavHostLoginContent (
    private val bottomBarState: MutableState<Boolean>,
    private val topBarState: MutableState<Boolean>,
    private val viewModelFactory: ViewModelProvider.Factory,
    private val mvpdViewModel: TCHMvpdViewModel
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Written during composition, so this runs again on every recomposition and keeps both
        // bars hidden while this destination shows.
        bottomBarState.value = false
        topBarState.value = false

        // Scoped to the nearest ViewModelStoreOwner, so recompositions reuse one instance; a
        // missing owner throws IllegalStateException instead of building a fresh unscoped model.
        val loginViewModel: TCHLoginViewModel = viewModel(
            viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }, factory = viewModelFactory
        )

        LoginScreen(
            loginViewModel = loginViewModel,
            mvpdViewModel = mvpdViewModel
        )
    }
}
