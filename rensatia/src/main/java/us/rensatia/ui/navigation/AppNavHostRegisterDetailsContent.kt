package us.rensatia.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import us.rensatia.presentation.viewmodels.register.TCHRegistrationDetailsViewModel
import us.rensatia.ui.compose.login.RegisterDetailsScreen

/**
 * Hides both bars and hosts the registration details screen with a factory-built view model.
 */
class AppNavHostRegisterDetailsContent (
    private val bottomBarState: MutableState<Boolean>,
    private val topBarState: MutableState<Boolean>,
    private val viewModelFactory: ViewModelProvider.Factory
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Reapplied on every recomposition since it sits directly in the composable body.
        bottomBarState.value = false
        topBarState.value = false

        // Keyed to the current ViewModelStoreOwner, so recomposition keeps one instance; without
        // an owner checkNotNull throws before the screen is drawn.
        val registrationDetailsViewModel: TCHRegistrationDetailsViewModel = viewModel(
            viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }, factory = viewModelFactory
        )
        RegisterDetailsScreen(registrationDetailsViewModel)
    }
}
