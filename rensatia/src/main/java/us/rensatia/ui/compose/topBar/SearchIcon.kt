package us.rensatia.ui.compose.topBar

import android.content.Context

import androidx.compose.foundation.clickable
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import us.rensatia.presentation.viewmodels.search.TCHSearchViewModel
import us.rensatia.ui.appearance.colors.white

/**
 * Returns a composable lambda for the leading icon slot. It has no content description, so screen
 * readers get no label for the search action.
 */
internal fun SearchIcon(
    viewModel: TCHSearchViewModel,
    context: Context,
    searchTextState: MutableState<String>,
    searchPerformedState: MutableState<Boolean>,
): @Composable () -> Unit = {
    Icon(
        Icons.Filled.Search,
        contentDescription = null,
        modifier =
            Modifier
                .clickable {
                    // The factory builds the action lambda and the trailing parentheses invoke it.
                    // Without them the click would only create the lambda and do nothing.
                    SearchIconClickAction(
                        viewModel,
                        context,
                        searchTextState,
                        searchPerformedState,
                    )()
                },
        tint = white,
    )
}
