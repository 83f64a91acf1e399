package us.rensatia.ui.compose.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.rensatia.ui.appearance.colors.white

// Lays out a title and description with an expandable "show more" section.
// The toggle is only enabled once one of the texts overflows its line limit.
@Composable
private fun ChannelItemMetadataMvpd(
    title: String,
    description: String,
    showMoreTitle: String = "",
    showLessTitle: String = "",
    ) {
    // Drives both line limits: collapsed allows 1 title and 2 description lines, expanded allows 5
    // and 10.
    val showMore = remember { mutableStateOf(false) }
    // Set once either text reports visual overflow and never cleared here, so the toggle stays
    // available even after expanding removes the overflow. Text that fits in its collapsed limits
    // (1 title line, 2 description lines) never shows the toggle.
    val enableShowMore = remember { mutableStateOf(false) }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                // Box stacks the fade overlay on top of the text column rather than below it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                            .wrapContentHeight()
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                    .wrapContentHeight(),
                            ) {
                                // Program Name Text Field
                                Text(
                                    maxLines = if (showMore.value) 5 else 1,
                                            overflow = TextOverflow.Ellipsis,
                                            onTextLayout = { if (it.hasVisualOverflow) enableShowMore.value = true },
                                            style = TextStyle(
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight(600),
                                            color = white,
                                            lineHeight = 20.sp
                                            ),
                                        text = title
                                    )

                                    Spacer(modifier = Modifier.height(5.dp))

                                    // Program Description Field
                                    Text(
                                    maxLines = if (showMore.value) 10 else 2,
                                            overflow = TextOverflow.Ellipsis,
                                            onTextLayout = { if (it.hasVisualOverflow) enableShowMore.value = true },
                                            style = TextStyle(
                                                    fontSize = 14.sp,
                                                    fontWeight = FontWeight(400),
                                                    color = white,
                                                    lineHeight = 19.sp
                                                ),
                                            text = description
                                    )
                            }

                            // The overlay starts 32dp down and is 35dp tall, so it shades the
                            // lower text area. Its alpha is 0 when expanded, so it still takes up
                            // layout but draws nothing over the full text.
                            if (enableShowMore.value) {
                                Box(modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 32.dp)
                                    .height(35.dp)
                                    .alpha(if (showMore.value) 0f else 0.6f)
                                    .background(brush = Brush.verticalGradient(
                                    colors = listOf(
                                        Color(0x300C1A1F),
                                        Color(0xB30B181C),
                                        Color(0xFF0B191D)))
                                    )
                                )
                            }
                    }

                    // Extra gap only in the expanded state, separating the longer text from the
                    // button.
                    if (showMore.value) {
                        Spacer(modifier = Modifier.height(12.dp))
                    }

                    // The button receives both flags; the click only flips showMore, and
                    // enableShowMore is left as already set.
                    MetadataMoreButton(showMore = showMore.value, enableShowMore = enableShowMore.value, showMoreTitle = showMoreTitle, showLessTitle = showLessTitle) { showMore.value = !showMore.value }

                    Spacer(modifier = Modifier.height(8.dp))
    }
}
