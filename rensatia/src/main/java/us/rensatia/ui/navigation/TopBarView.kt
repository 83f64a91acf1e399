/*
 * Draws the app's top bar with the app icon at the start and a search button at the end, but only
 * while the shared Boolean state is true. Because topBarState.value is read during composition,
 * flipping that state elsewhere recomposes this bar to show or hide it. The search button reads
 * the current back stack route and then asks the navigator for the search screen.
 */
package us.rensatia.ui.navigation

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import us.rensatia.R
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.TCHNavigator
import us.rensatia.ui.appearance.colors.black
import us.rensatia.ui.appearance.colors.iconsGray

@Composable
fun TopBarView(modifier: Modifier, navigator: TCHNavigator, topBarState: MutableState<Boolean>) {

    // When the state is false, nothing is emitted here at all.
    if (topBarState.value) {
        TopAppBar(title = {},
            modifier = modifier,
            navigationIcon = { Icon(painterResource(id = R.drawable.ic_app_icon_white), contentDescription = null, tint = Color.Unspecified) },
            actions = {
                IconButton(onClick = {
                    when (navigator.navController?.currentBackStackEntry?.destination?.route) {
                        "schedule?pageId={pageId}&showBackButton={showBackButton}" -> {
                            navigator.navigate(TCHNavigationScreen.SearchScreen, true)
                        }
                        "tournaments" -> {
                            navigator.navigate(TCHNavigationScreen.SearchScreen, true)
                        }
                        "more" -> {
                            navigator.navigate(TCHNavigationScreen.SearchScreen, true)
                        }
                        "video_library/pageId={pageId}" -> {
                            navigator.navigate(TCHNavigationScreen.SearchScreen, true)
                        }
                        "schedule_view_matches" -> {
                            navigator.navigate(TCHNavigationScreen.SearchScreen, true)
                        }
                        else -> {
                            navigator.navigate(TCHNavigationScreen.SearchScreen, true)
                        }
                    }
                }) {
                    // The gray tint sets the search icon against the black bar background given
                    // below.
                    Icon(Icons.Filled.Search, contentDescription = null, tint = iconsGray)
                }
            },
            backgroundColor = black,
            elevation = 4.dp)
    }
}
