package us.rensatia.ui.compose.player

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import us.rensatia.ui.appearance.colors.getWhite

// Lays out a channel item's title and description text in white, each clipped to two lines.
@Composable
private fun ChannelItemMetadata(title: String, description : String) {
    // Two lines at a 20.sp line height caps the title at 40.sp tall; longer titles end in an
    // ellipsis.
    Text(text = title,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = TextStyle(
            color = getWhite(),
            fontSize = 15.sp,
            fontWeight = FontWeight(600),
            lineHeight = 20.sp,
        ))
    // Both Texts are emitted with no wrapping layout, so their placement relative to each other
    // depends on the caller's container.
    Text(text = description,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = TextStyle(
            color = getWhite(),
            fontSize = 12.sp,
            fontWeight = FontWeight(400),
            lineHeight = 19.sp,
        ))
}
