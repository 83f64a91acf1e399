/*
 * Renders one content card: a 16:9 tappable image box with optional badges over it, and two short
 * text lines below. Every value shown is read from the view model. A tap emits a StartPlayerAction
 * with the content id into the shared actions flow, from a coroutine tied to this composition,
 * because emit is a suspending call. The isLoading flag goes to the image and to the shimmer
 * modifier on both texts, so all three reflect the same loading state.
 */
package us.rensatia.ui.compose.module.contentbox

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import us.rensatia.core.Action
import us.rensatia.presentation.action.StartPlayerAction
import us.rensatia.presentation.viewmodels.module.contentbox.ModuleContentBoxItemViewModel
import us.rensatia.ui.compose.blur.AsyncBlurImage
import us.rensatia.ui.elements.custom.Badge
import us.rensatia.ui.util.shimmerBackground

/**
 * isLoading defaults to false, so callers that never pass it get the card without the loading
 * state.
 */
@Composable
fun ModuleContentBoxItem(
    viewModel: ModuleContentBoxItemViewModel,
    actions: MutableSharedFlow<Action>,
    isLoading: Boolean = false
) {
    // The clickable lambda is not a suspend context, so emitting needs this scope; its coroutines
    // are cancelled when the item leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Modifier order matters here: the border is drawn on the full box, then the 2dp padding
        // insets the background so its rounded fill sits inside the border. The 1920/1080 ratio
        // makes the height 0.5625 times the width.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1920f / 1080f)
                .clickable {
                    // If content or its id is null, the tap is accepted but nothing is emitted.
                    viewModel.content?.id?.let { id ->
                        coroutineScope.launch {
                            actions.emit(StartPlayerAction(id))
                        }
                    }
                }
                .border(2.dp, Color(0xFF555D5F), RoundedCornerShape(12.dp))
                .padding(2.dp)
                .background(Color(0xA6091209), RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.TopEnd
        ) {
            // Badges are drawn inside the image's content slot, so they appear over the image.
            AsyncBlurImage(
                imageUrl = viewModel.imageUrl,
                isLoading = isLoading,
                content = {
                    Box(contentAlignment = Alignment.TopStart) {
                        // All badges share one TopStart Box, so when more than one flag is true
                        // they are stacked at the same corner, with later ones drawn on top.
                        if (viewModel.showLiveBadge) {
                            Badge(
                                text = viewModel.liveBadgeText,
                                isLive = true,
                                textColor = Color.White
                            )
                        }
                        if (viewModel.showReplayBadge) {
                            Badge(
                                text = viewModel.replayBadgeText,
                                textColor = Color.White
                            )
                        }
                        if (viewModel.showTimeBadge) {
                            Badge(
                                text = viewModel.timeBadgeText,
                                textColor = Color.White
                            )
                        }
                    }
                }
            )
        }

        // Blank fields are dropped before joining. For example, "Drama" and "" gives "Drama",
        // "Drama" and "HD" gives "Drama | HD", and two blanks give an empty string.
        val fieldsText = listOf(viewModel.field1, viewModel.field2)
            .filter { it.isNotBlank() }
            .joinToString(" | ")

        // The title wins when non-blank; otherwise field3 is shown.
        val bottomText = viewModel.title.ifBlank { viewModel.field3 }
        // The description takes priority over the joined fields. The top line is the description
        // and the bottom line is the title.
        val topText = viewModel.description.ifBlank { fieldsText }

        Spacer(modifier = Modifier.height(4.dp))
        // The grey secondary line is capped at two lines, ending with an ellipsis.
        Text(
            text = topText,
            modifier = Modifier.shimmerBackground(isLoading = isLoading),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = TextStyle(
                color = Color(0xFFA7A9A5),
                fontSize = 12.sp,
                fontWeight = FontWeight(600),
            )
        )

        Spacer(modifier = Modifier.height(4.dp))
        // The bottom line uses the same size and weight as the top line but white text, which sets
        // it apart from the grey line above.
        Text(
            text = bottomText,
            modifier = Modifier.shimmerBackground(isLoading = isLoading),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = TextStyle(
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight(600),
            )
        )
    }
}
