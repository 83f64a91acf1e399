/*
 * Draws a bottom navigation bar from the items a view model supplies and turns taps into
 * navigation calls or an emitted player action. BottomBarView gets the view model from the
 * application's factory, composes nothing while the shared visibility flag is false, and lays out
 * one weighted AddItem per entry. AddItem looks up the icon by drawable name at runtime, marks the
 * selected entry with an orange line and tint, and picks a label from per-language translations.
 */
package us.rensatia.ui.navigation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.Locale
import ott.api.entities.OTTNavigationBottomItem
import us.rensatia.TCHConstants
import us.rensatia.core.Action
import us.rensatia.presentation.Navigator
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.TCHPresentationApplication
import us.rensatia.presentation.action.StartPlayerAction
import us.rensatia.presentation.viewmodels.bottombar.TCHBottomBarViewModel
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.iconsGray

@Composable
fun BottomBarView(modifier: Modifier, navigator: Navigator, actions: MutableSharedFlow<Action>, bottomBarState: MutableState<Boolean>){

    val context = LocalContext.current
    // The cast throws ClassCastException if the application object is not a
    // TCHPresentationApplication.
    val application = context.applicationContext as TCHPresentationApplication
    val viewModel = viewModel<TCHBottomBarViewModel>(factory = application.presentation.viewModelFactory)

    // Because the flag is a MutableState, toggling it recomposes the bar in or out.
    if(bottomBarState.value) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The scope is tied to this composition, so emit coroutines still pending are
            // cancelled when the row leaves it.
            val scope = rememberCoroutineScope()

            // Position 0 is treated as home whatever its content, so reordering the items changes
            // which one goes home.
            viewModel.bottomItems.forEachIndexed { index, item ->

                val isHomeItem:Boolean = index == 0

                val screen = viewModel.getNavigationScreen(item, isHomeItem)

                AddItem(viewModel, item) {
                    // Home is checked first, so index 0 always opens HomeScreen even if
                    // getNavigationScreen returned MVPDScreen for it.
                    if(isHomeItem){
                        navigator.navigate(TCHNavigationScreen.HomeScreen)
                    }else if(screen == TCHNavigationScreen.MVPDScreen){
                        // emit is a suspend function, so it must run in a coroutine rather than
                        // directly in the click callback.
                        scope.launch {
                            actions.emit(StartPlayerAction(TCHConstants.MVPD_STREAM_ID))
                        }
                    }else {
                        // A null screen makes the tap do nothing.
                        screen?.let {
                            navigator.navigate(screen)
                        }
                    }
                }
            }

        }
    }
}

@Composable
private fun RowScope.AddItem(
    viewModel: TCHBottomBarViewModel,
    item: OTTNavigationBottomItem,
    onClick: () -> Unit
){
    val context = LocalContext.current
    // getIdentifier returns 0 when no drawable has that name; remembering by icon name avoids
    // repeating the lookup on every recomposition.
    val iconId = remember(item.icon){
        context.resources.getIdentifier(item.icon, "drawable", context.packageName)
    }

    val isSelectedItem = viewModel.selectedBottomItemId == item.id

    Box(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .weight(1f)
            .align(Alignment.CenterVertically)
            .drawWithContent {
                drawContent()
                // The line is drawn after the content, so it sits on top, 2dp from the top across
                // the full width; transparent when unselected. strokeWidth is in pixels, not dp.
                drawLine(
                    color = if (isSelectedItem) orange else Color.Transparent,
                    start = Offset(0f, 2.dp.toPx()),
                    end = Offset(size.width, 2.dp.toPx()),
                    strokeWidth = 5f
                )
            },
        contentAlignment = Alignment.TopStart
    ) {

        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .clickable {
                    onClick()
                },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {

            // An unknown icon name gives 0, so only the spacer and label are shown.
            if(iconId > 0) {
                Icon(
                    painter = painterResource(iconId),
                    contentDescription = "Navigation Icon",
                    modifier = Modifier.size(20.dp),
                    tint = if (isSelectedItem) orange else iconsGray
                )
            }

            //Separator
            Spacer(modifier = Modifier.height(4.dp))

            // Tries the device language code, then the first translation in the map's order, then
            // item.name; e.g. locale "fr" with only {"en":"Home"} shows "Home".
            val itemName = item.translations[Locale.getDefault().language] ?: item.translations.values.firstOrNull() ?: item.name

            Text(
                text = itemName,
                color = if (isSelectedItem) orange else iconsGray,
                fontSize = 10.sp
            )
        }
    }

}
