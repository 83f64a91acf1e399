package us.rensatia.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import us.rensatia.presentation.viewmodels.register.TCHRegisterViewModel
import us.rensatia.ui.compose.login.RegisterScreen

/**
 * Hides both bars and hosts registration with a factory-built view model.
 */
class AppNavHostRegisterContent (
    private val bottomBarState: MutableState<Boolean>,
    private val topBarState: MutableState<Boolean>,
    private val viewModelFactory: ViewModelProvider.Factory
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Set in composition rather than in an effect, so it reapplies on every recomposition.
        bottomBarState.value = false
        topBarState.value = false

        // Reused across recompositions through the current ViewModelStoreOwner; a null owner
        // throws IllegalStateException.
        val registerViewModel: TCHRegisterViewModel = viewModel(
            viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }, factory = viewModelFactory
        )
        RegisterScreen(registerViewModel)
    }
}
