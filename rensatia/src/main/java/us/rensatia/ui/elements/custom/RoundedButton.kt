/*
 * Draws a flat, pill-shaped button with a 1dp gray outline, a caller-chosen fill color and one
 * centered text label. The click handler is passed straight through to the button.
 */
package us.rensatia.ui.elements.custom

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.rensatia.ui.appearance.colors.gray

/**
 * fontSize and fontWeight default to 18sp and bold, and only these two replace the theme's
 * labelLarge style.
 */
@Composable
fun RoundedButton(
    text: String,
    backgroundColor: Color,
    textColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 18.sp,
    fontWeight: FontWeight = FontWeight.Bold
) {
    // Both elevations are zero, so the button casts no shadow even when pressed. Only the
    // background color is set, so the content color comes from ButtonDefaults until Text overrides
    // it.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxSize(),
        elevation = ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp
        ),
        shape = CircleShape,
        border = BorderStroke(1.dp, gray),
        colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor)
    ) {
        // The Row fills the button's content area so the label sits in its center both ways.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        )
        {
            // The textColor argument sets the label color here, replacing the button's default
            // content color.
            Text(
                text = text,
                style = MaterialTheme.typography.labelLarge.copy(
                    fontSize = fontSize,
                    fontWeight = fontWeight
                ),
                color = textColor,
            )
        }
    }
}
