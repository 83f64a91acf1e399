package us.rensatia.ui.compose.topBar

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import us.rensatia.presentation.viewmodels.search.TCHSearchViewModel
import us.rensatia.ui.appearance.colors.borderGray

/**
 * Shows a heading above the results describing the outcome of the current search.
 */
internal class SearchEmptyMessage(
    private val viewModel: TCHSearchViewModel,
    private val searchState: MutableState<SearchState>,
    private val searchText: MutableState<String>
) {
    @Composable
    operator fun invoke(item: LazyGridItemScope) {
        // This Spacer and the Text are emitted into the same item scope without a layout wrapper,
        // so their arrangement depends on the enclosing item.
        Spacer(Modifier.height(16.dp))
        val message = when (currentSearchState(searchState)) {
            // No message while idle or loading; the Text is still emitted with an empty string so
            // the item keeps its padding.
            SearchState.IDLE, SearchState.LOADING -> {
                ""
            }

            // The query is quoted after the title, e.g. a title of No results for and text cat
            // give No results for "cat".
            SearchState.NO_RESULT -> {
                "${viewModel.noSearchResultTitle} \"${currentSearchText(searchText)}\""
            }

            SearchState.RESULTS -> {
                "${viewModel.searchResultForTitle} \"${currentSearchText(searchText)}\""
            }
        }
        Text(
            text = message,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            color = borderGray,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
