package us.rensatia.ui.compose.topBar

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import us.rensatia.R
import us.rensatia.presentation.viewmodels.search.TCHSearchViewModel

/**
 * Returns a composable lambda for the trailing slot. It emits nothing while the search text is
 * empty, so the slot stays blank until text is typed.
 */
internal fun ClearSearchIcon(
    viewModel: TCHSearchViewModel,
    searchTextState: MutableState<String>,
    searchPerformedState: MutableState<Boolean>,
): @Composable () -> Unit = {
    if (viewModel
            .searchText
            .isNotEmpty()
    ) {
        Image(
            painter = painterResource(R.drawable.ic_close_circle_24dp),
            contentDescription = null,
            modifier =
                Modifier
                    .clickable {
                        // The trailing parentheses invoke the built clear action. Dropping them
                        // would leave the click as a no-op.
                        ClearSearchAction(
                            viewModel,
                            searchTextState,
                            searchPerformedState,
                        )()
                    },
        )
    }
}
