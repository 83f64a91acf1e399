package us.rensatia.ui.compose.topBar

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import us.rensatia.presentation.viewmodels.search.TCHSearchViewModel
import us.rensatia.ui.appearance.colors.backgroundBlack
import us.rensatia.ui.appearance.colors.black
import us.rensatia.ui.appearance.colors.fontsGray
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.white

/**
 * Renders the search field row as a lazy-grid item. Callers pass the shared MutableState holders
 * (text, loaded flag, performed flag) so the field, its callbacks and the surrounding screen read
 * and write the same state.
 */
internal class SearchItemContent(
    private val focusRequester: FocusRequester,
    private val viewModel: TCHSearchViewModel,
    private val textFieldLoaded: MutableState<Boolean>,
    private val context: Context,
    private val searchText: MutableState<String>,
    private val searchPerformed: MutableState<Boolean>
) {
    /**
     * The item scope is taken only to match the grid item signature; nothing in the body uses it.
     */
    @Composable
    operator fun invoke(item: LazyGridItemScope) {
        // Fixed 60 dp height leaves room for the 45 dp field plus 10 dp vertical row padding, with
        // the divider drawn over the bottom edge.
        Box(
            modifier = Modifier
                .background(black)
                .fillMaxWidth()
                .height(60.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Remembered so the same interaction source survives recomposition; the decoration
                // box receives it to react to the field's focus and press state.
                val interactionSource = remember {
                    MutableInteractionSource()
                }

                // The displayed value comes from the view model, while edits also flow into the
                // searchText state, so both must be kept in step by SearchTextChanged.
                BasicTextField(
                    value = viewModel.searchText,
                    onValueChange = SearchTextChanged(viewModel,searchText, searchPerformed),
                    modifier = Modifier
                        .weight(1f)
                        .padding(
                            start = 10.dp,
                        )
                        .background(color = backgroundBlack, shape = RoundedCornerShape(15.dp))
                        .height(45.dp)
                        .focusRequester(focusRequester)
                        .onGloballyPositioned(
                            remember { FocusOnPositioned(focusRequester, textFieldLoaded) }
                        ),
                    enabled = true,
                    readOnly = false,
                    textStyle = MaterialTheme.typography.bodySmall.copy(
                        color = white,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Start
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Search
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = SearchDoneAction(viewModel, context, searchText, searchPerformed),
                        onSearch = SearchSubmitAction(viewModel,context, searchText, searchPerformed)
                    ),
                    singleLine = true,
                    maxLines = 1,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = interactionSource,
                    cursorBrush = SolidColor(orange),
                    decorationBox = SearchDecoration(
                        viewModel,
                        interactionSource,
                        context,
                        searchText,
                        searchPerformed
                    ),
                )

                // Weight on the field lets it take all width left after this cancel label, which
                // keeps its intrinsic width.
                Text(
                    text = viewModel.cancelAlertButtonTitle,
                    modifier = Modifier
                        .padding(
                            start = 24.dp,
                            end = 10.dp
                        )
                        .clickable(onClick = CancelSearchClick(viewModel)),
                    color = fontsGray,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 14.sp
                    )
                )
            }

            // Aligned to the bottom of the Box rather than placed in the Row, so it overlays the
            // row without changing its height.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .align(
                        Alignment.BottomCenter,
                    ),
                color = orange,
            )
        }
    }

}
