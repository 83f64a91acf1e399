/*
 * Draws a tappable label in white inside a rounded gray outline, with a larger font on tablets.
 */
package us.rensatia.ui.elements.custom

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.rensatia.ui.appearance.colors.gray
import us.rensatia.ui.appearance.colors.white

/**
 * Text in a rounded gray outline that runs onClick when tapped; tablets get a larger font.
 */
@Composable
fun RoundedBorderText(text: String, modifier: Modifier = Modifier, onClick: () -> Unit, isTablet: Boolean = false) {
    // Modifier order shapes the result. The outer 16/8dp padding stays outside both the border and
    // the tap area, and the border and click cover the same region. The inner 16/10dp padding
    // leaves space between the outline and the text.
    Text(
        text = text,
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .border(width = 1.dp, color = gray, shape = RoundedCornerShape(20.dp))
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 10.dp),
        color = white,
        style = MaterialTheme.typography.bodyMedium.copy(fontSize = if (isTablet) 16.sp else 14.sp)
    )
}
