package us.rensatia.ui.compose.player

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import us.rensatia.ui.appearance.colors.White

// Expand/collapse button that toggles between showing more and showing less
// of the metadata; nothing is drawn while it is disabled.
@Composable
private fun MetadataMoreButton(
    showMore: Boolean,
    isEnabled: Boolean,
    showMoreTitle: String = "Show more",
    showLessTitle: String = "Show less",
    onChangeState: () -> Unit
) {
    // When disabled the composable emits nothing at all, so it takes no space in the parent layout
    // and the toggle cannot be reached.
    if (isEnabled) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // showMore true means the extra metadata is already visible, so the button offers the
            // opposite action: the "less" title with an up arrow.
            if (showMore) {
                Text(
                    text = showLessTitle.uppercase(),
                    modifier = Modifier.clickable {
                        // The caller owns the state; this only reports the tap and relies on
                        // recomposition with a flipped showMore to swap the label.
                        onChangeState.invoke()
                    },
                    color = White,
                    style = MaterialTheme.typography.bodyMedium
                )
                // Text and icon each carry their own clickable, so either one toggles, but the gap
                // between them in the Row does not.
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowUp,
                    contentDescription = "Show less",
                    modifier = Modifier.clickable {
                        onChangeState.invoke()
                    },
                    tint = White
                )
            } else {
                Text(
                    text = showMoreTitle.uppercase(),
                    modifier = Modifier.clickable {
                        onChangeState.invoke()
                    },
                    color = White,
                    style = MaterialTheme.typography.bodyMedium
                )
                // The icon's description stays fixed in English even when a custom showMoreTitle
                // is passed.
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowDown,
                    contentDescription = "Show more",
                    modifier = Modifier.clickable {
                        onChangeState.invoke()
                    },
                    tint = White
                )
            }
        }
    }
}
