package us.rensatia.ui.compose.topBar

import android.content.Context

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import us.rensatia.presentation.viewmodels.search.TCHSearchViewModel
import us.rensatia.ui.appearance.colors.backgroundBlack
import us.rensatia.ui.appearance.colors.orange

/**
 * Builds the decoration for a basic text field: the caller passes the editable field as
 * innerTextField and this wraps it with placeholder and icons. The value passed must match the
 * field's text, because the placeholder is shown only when that value is empty. Zero content
 * padding leaves spacing to the caller. The single-line flag and interaction source here only
 * affect styling, so they should match the field's own settings.
 */
@OptIn(ExperimentalMaterialApi::class)
internal fun SearchTextField(
    viewModel: TCHSearchViewModel,
    interactionSource: MutableInteractionSource,
    context: Context,
    searchTextState: MutableState<String>,
    searchPerformedState: MutableState<Boolean>,
): @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField ->
    TextFieldDefaults.TextFieldDecorationBox(
        value = viewModel.searchText,
        innerTextField = innerTextField,
        enabled = true,
        singleLine = true,
        visualTransformation = VisualTransformation.None,
        interactionSource = interactionSource,
        isError = false,
        placeholder = SearchPlaceholderText(viewModel),
        leadingIcon =
            SearchIcon(
                viewModel,
                context,
                searchTextState,
                searchPerformedState,
            ),
        trailingIcon =
            ClearSearchIcon(
                viewModel,
                searchTextState,
                searchPerformedState,
            ),
        colors =
            TextFieldDefaults.textFieldColors(
                focusedIndicatorColor = Color.Red,
                unfocusedIndicatorColor = Color.Blue,
                cursorColor = orange,
                backgroundColor = backgroundBlack,
                disabledIndicatorColor = Color.Transparent,
            ),
        contentPadding = PaddingValues(0.dp),
    )
}
