package us.rensatia.ui.compose.schedule

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import us.rensatia.presentation.viewmodels.schedule.ScheduleTabsContainerViewModel
import us.rensatia.ui.appearance.colors.borderGray

/**
 * Lazy list item showing the centered empty-state title for the plus tab.
 */
private class EmptyTabTitleItem(
    private val viewModel: ScheduleTabsContainerViewModel,
): @Composable LazyItemScope.() -> Unit {
    @Composable
    override operator fun invoke(itemScope: LazyItemScope) {
        // Top and side padding only, so the title sits below the list top without extra space
        // underneath.
        val textModifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 24.dp,
                top = 32.dp,
                end = 24.dp,
                bottom = 0.dp
            )
        Text(
            text = viewModel.schedulePlusTabEmptyTitle,
            modifier = textModifier,
            color = borderGray,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }

}
