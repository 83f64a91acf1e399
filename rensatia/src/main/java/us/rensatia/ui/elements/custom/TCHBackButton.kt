/*
 * Renders a tappable back arrow with an optional white label beside it.
 */
package us.rensatia.ui.elements.custom

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import us.rensatia.R
import us.rensatia.ui.appearance.colors.white

/**
 * The back arrow, followed by the text when there is one.
 */
@Composable
fun TCHBackButton(text: String = "", onClick: () -> Unit, modifier: Modifier = Modifier) {
    // clickable comes before the padding, so the 8dp vertical padding counts as part of the tap
    // area.
    Row(
        modifier = modifier
            .clickable { onClick() }
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null contentDescription, accessibility services treat the arrow as decorative.
        Icon(painterResource(id = R.drawable.ic_back_icon), contentDescription = null, tint = white)
        // The default empty text skips both the spacer and the label, leaving just the arrow.
        if (text.isNotEmpty()) {
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = text, color = white, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
