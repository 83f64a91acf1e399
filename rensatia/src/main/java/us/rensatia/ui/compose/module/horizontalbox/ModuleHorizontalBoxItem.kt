/*
 * Renders a fixed-width card for one item in a horizontal row: a 16:9 image area with an optional
 * badge overlay, followed by up to two text rows read from the view model. Tapping the image emits
 * a StartPlayerAction carrying the content id onto the shared actions flow, where a collector
 * elsewhere handles it. The isLoading flag goes to the blurred image and to the shimmer modifier
 * on both text rows, so the same layout is shown while data loads.
 */
package us.rensatia.ui.compose.module.horizontalbox

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import us.rensatia.R
import us.rensatia.core.Action
import us.rensatia.presentation.action.StartPlayerAction
import us.rensatia.presentation.viewmodels.module.horizontalbox.ModuleHorizontalBoxItemViewModel
import us.rensatia.ui.appearance.theme.fontFamily
import us.rensatia.ui.compose.blur.AsyncBlurImage
import us.rensatia.ui.elements.custom.Badge
import us.rensatia.ui.util.shimmerBackground

@Composable
fun ModuleHorizontalBoxItem(actions: MutableSharedFlow<Action>,
                                viewModel: ModuleHorizontalBoxItemViewModel,
                                isLoading: Boolean = false) {

    // The scope is tied to this composable's lifetime, so emits launched from clicks are cancelled
    // when the card leaves composition; a coroutine is needed because emit is a suspending call.
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .width(250.dp)
    ) {

        // Image box
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .clickable {
                    // If content or its id is null, the click does nothing and no action is sent.
                    viewModel.content?.id?.let {
                        scope.launch {
                            actions.emit(StartPlayerAction(it))
                        }
                    }
                }
                .border(width = 2.dp,
                    color = Color(0xFF555D5F),
                    shape = RoundedCornerShape(12.dp))
                .padding(2.dp)
                .background(color = Color(0xA6091209),
                    shape = RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.TopEnd
        ) {

            // The badge is passed as the image's trailing content lambda, so it is drawn by
            // AsyncBlurImage inside the image box.
            AsyncBlurImage(
                imageUrl = viewModel.imageUrl,
                isLoading = isLoading
            ) {
                viewModel.content?.let { content ->
                    Box(contentAlignment = Alignment.TopStart) {
                        // Branches are checked in order and at most one badge is shown; if none
                        // match, no badge appears. A null distributionType or status yields a null
                        // id, which fails every equality check here.
                        when {
                            content.distributionType?.id == 1 && content.status?.id == 3 -> {
                                Badge(
                                    text = viewModel.liveBadgeTitle.uppercase(),
                                    textColor = Color.White,
                                    isLive = true
                                )
                            }

                            // The replay badge needs a third match on the contentType id, so
                            // distributionType 2 with status 3 but any other content type shows no
                            // badge.
                            content.distributionType?.id == 2 && content.status?.id == 3 && content.contentType?.id == 270583 -> {
                                Badge(text = stringResource(R.string.badge_replay), textColor = Color.White)
                            }

                            content.distributionType?.id == 1 && content.status?.id == 2 -> {
                                // The startTime is handed to the view model's formatter unchanged,
                                // and the formatted result becomes the badge text.
                                Badge(text = viewModel.formatTime(content.startTime),
                                    textColor = Color.White)
                            }
                        }
                    }
                }
            }
        }

        // Blank fields are dropped before joining, so field1 "A" and field2 "" give "A" with no
        // separator, and two blank fields give "", which hides the row below.
        val metaFields = listOf(
            viewModel.field1,
            viewModel.field2
        ).filter { it.isNotBlank() }.joinToString(" | ")

        if(metaFields.isNotBlank()) {
            Spacer(modifier = Modifier.height(4.dp))
            // minLines = 2 reserves two lines of height so the text block keeps a fixed height;
            // with softWrap false the text does not wrap, so only explicit line breaks make a
            // second line and longer lines end in an ellipsis.
            Text(
                text = metaFields,
                style = TextStyle(
                    color = Color(0xFFA7A9A5),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = fontFamily
                ),
                maxLines = 2,
                minLines = 2,
                softWrap = false,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.shimmerBackground(isLoading = isLoading)
            )
        }

        // This row appears only when field3 is non-blank and uses the same layout as the metadata
        // row, but in white.
        if(viewModel.field3.isNotBlank()) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = viewModel.field3,
                style = TextStyle(
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = fontFamily
                ),
                maxLines = 2,
                minLines = 2,
                softWrap = false,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.shimmerBackground(isLoading = isLoading)
            )
        }

    }
}
