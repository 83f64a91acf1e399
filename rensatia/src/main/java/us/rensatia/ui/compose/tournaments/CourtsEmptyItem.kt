package us.rensatia.ui.compose.tournaments

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import us.rensatia.presentation.viewmodels.tournaments.TCHSingleTournamentViewModel
import us.rensatia.ui.appearance.colors.borderGray

/**
 * Placeholder row shown in place of courts, with its wording taken from the viewModel's
 * courtsEmptyText.
 */
internal class CourtsEmptyItem(
    private val viewModel: TCHSingleTournamentViewModel,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Full width with centred text keeps the message centred on screen; the top padding sets
        // it apart from the day row.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 32.dp, end = 24.dp),
            text = viewModel.courtsEmptyText,
            color = borderGray,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
