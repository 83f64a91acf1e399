package us.rensatia.ui.compose.player

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ott.api.entities.content.OTTContent
import ott.api.utils.get

import us.rensatia.presentation.viewmodels.player.TCHPlayerDetailsViewModel
import us.rensatia.ui.appearance.colors.iconsGreen
import us.rensatia.ui.appearance.colors.lightGreen
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.appearance.colors.whiteAlpha80

// Lays out the current content's badge, title, details line and show-more control.
@Composable
private fun CurrentContentMetadata(
    currentContent: OTTContent,
    tchPlayerDetailsViewModel: TCHPlayerDetailsViewModel
) {
    // The title and description fall back to an empty string when the editorial or translation is
    // missing, so the texts below never receive null.
    val title = currentContent.editorial?.translations?.get()?.title ?: ""
    val description = currentContent.editorial?.translations?.get()?.description ?: ""
    val league =  currentContent.event?.category3?.name ?:""
    // The round field name is matched case-insensitively. The first match wins when there are
    // duplicates.
    val round =  currentContent.event?.metadata
        ?.firstOrNull { it.field.name.equals("round",true) }
        ?.name ?:""

    // Both flags are remembered without a key, so they are not reset when currentContent changes
    // while this call stays in the composition.
    val expanded = remember { mutableStateOf(false) }
    val showMore = remember { mutableStateOf(false) }

    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp)) {

        // Row for Live and title
        Row(modifier = Modifier
            .wrapContentSize(),
            verticalAlignment = Alignment.CenterVertically) {

            Row (
                modifier = Modifier
                    .wrapContentSize()
                        .padding(top = 2.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp ),
            ) {
                // The live badge needs distribution id 1 and status id 3. The replay label needs
                // distribution id 2, the same status and a specific content type. Any other
                // combination leaves this row empty, and the title follows it directly.
                if(currentContent.distributionType?.id == 1
                    && currentContent.status?.id == 3){
                    Canvas(modifier = Modifier
                        .size(10.dp)
                        .background(lightGreen, CircleShape)) {
                    }

                    Text(text = tchPlayerDetailsViewModel.liveBadgeTitle.uppercase(),
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight(700),
                            color = white,
                            platformStyle = PlatformTextStyle(includeFontPadding = false),
                        ),
                        letterSpacing = 0.6.sp
                    )
                    // This spacer sits inside a row already spaced by 6.dp, so the gap before the
                    // title is wider than the gap between the dot and the badge.
                    Spacer(modifier = Modifier.width(11.dp))
                }else if(currentContent.distributionType?.id == 2
                    && currentContent.status?.id == 3
                    && currentContent.contentType?.id == 270583){
                    Text(text = tchPlayerDetailsViewModel.replayTitle,
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = iconsGreen,
                            platformStyle = PlatformTextStyle(includeFontPadding = false),
                        ),
                        letterSpacing = 0.6.sp
                    )
                    // A height-only spacer in a row adds no horizontal gap. Only the row's 6.dp
                    // spacing separates the label from the title.
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }

            Text(text = title,
                color = white,
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                ),
                modifier = Modifier.wrapContentSize(),
                maxLines = if (!expanded.value) 2 else 5,
                overflow = TextOverflow.Ellipsis,
                onTextLayout = { textLayoutResult ->
                    if (textLayoutResult.didOverflowWidth) {
                        // The flag is only ever set to true, never cleared. Once either text
                        // overflows, the show-more control stays visible for this composition even
                        // after expanding to five lines.
                        showMore.value = true

                    }
                }
            )
        }

        Spacer(modifier = Modifier.height(10.dp))

        // Builds "primary | round": the description when it isn't blank, otherwise the league.
        // Round is added in both cases despite the indentation. Blank entries are dropped, so an
        // event with only a round shows just the round, and with nothing shows an empty string.
        val details = buildList {
            if (description.isNotBlank())
                add(description) else add(league)
                add(round)
        }.filter { it.isNotBlank() }.joinToString(" | ")

        Text(text = details,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                color = whiteAlpha80,
            ),
            maxLines = if (!expanded.value) 2 else 5,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = { textLayoutResult ->
                if (textLayoutResult.didOverflowWidth) {
                    // Either the title or the details overflowing is enough to reveal the control,
                    // because both texts read the same flag.
                    showMore.value = true                }
            },
            )

        // Show more/less button
        MetadataMoreButton(
            expanded.value,
            showMore.value,
            tchPlayerDetailsViewModel.showMoreTitle,
            tchPlayerDetailsViewModel.showLessTitle
        ) {
            // Toggling this switches both texts between two and five lines together.
            expanded.value = !expanded.value
        }
    }
}
