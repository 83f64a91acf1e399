/*
 * Shows a full-screen splash with the logo on a black background and a spinner while the view
 * model reports loading. It also hides both app bars. Three effects tie it to TCHSplashViewModel:
 * one starts fetchData once, one watches the two navigation flags, and one watches the error
 * message. Each of the last two hands control back through a callback.
 */
package us.rensatia.ui.compose.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import us.rensatia.R
import us.rensatia.presentation.viewmodels.splash.TCHSplashViewModel
import us.rensatia.ui.appearance.colors.backgroundBlack
import us.rensatia.ui.appearance.colors.orange

/**
 * The logo while the splash view model loads; both bars are hidden. When the load is done
 * onNavigateToHome runs (home also serves users who are not logged in), and onError runs when the
 * load fails.
 */
@Composable
fun SplashScreen(
    topBarState: MutableState<Boolean>,
    bottomBarState: MutableState<Boolean>,
    viewModel: TCHSplashViewModel,
    onNavigateToHome: () -> Unit,
    onError: () -> Unit
) {
    // Read here because LocalContext can only be read during composition, then handed to fetchData
    // inside the effect.
    val context = LocalContext.current
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()

    // Written on every recomposition, so the bars stay hidden for as long as this screen is
    // composed.
    topBarState.value = false
    bottomBarState.value = false

    // The Unit key means the fetch starts once when the screen enters composition and is not
    // repeated on recomposition.
    LaunchedEffect(Unit) {
        viewModel.fetchData(context)
    }

    LaunchedEffect(viewModel.navigateToHome, viewModel.navigateToLogin) {
        if (viewModel.navigateToHome || viewModel.navigateToLogin) {
            onNavigateToHome()
        }
    }

    // A StateFlow drops equal values, so onError runs once per new non-null message, and a null
    // message does nothing.
    LaunchedEffect(errorMessage) {
        if (errorMessage != null) {
            onError()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundBlack),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Image(
                painter = painterResource(id = R.drawable.tc_logo_white),
                contentDescription = null,
                modifier = Modifier.size(120.dp)
            )
            Spacer(modifier = Modifier.height(32.dp))
            if (isLoading) {
                CircularProgressIndicator(color = orange)
            }
        }
    }
}
