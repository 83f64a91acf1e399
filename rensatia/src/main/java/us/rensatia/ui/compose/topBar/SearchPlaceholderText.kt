package us.rensatia.ui.compose.topBar

import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import us.rensatia.presentation.viewmodels.search.TCHSearchViewModel
import us.rensatia.ui.appearance.colors.fontsGray

/**
 * Returns a composable lambda instead of being one, so it can be passed straight into a decoration
 * box placeholder slot. Font padding is turned off so the text centres tightly.
 */
internal fun SearchPlaceholderText(
    viewModel: TCHSearchViewModel
): @Composable () -> Unit = {
    Text(
        text = viewModel.searchTitlePlaceholder,
        style =
            MaterialTheme.typography.bodySmall.copy(
                fontSize = 14.sp,
                platformStyle = PlatformTextStyle(includeFontPadding = false),
            ),
        color = fontsGray,
        textAlign = TextAlign.Center,
    )
}
