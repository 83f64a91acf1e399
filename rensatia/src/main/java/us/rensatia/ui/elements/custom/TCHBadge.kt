/*
 * Draws two small rounded-corner label chips in Compose. Badge shows caller-coloured text, adds a
 * grey border only when a visible background is given, and can put a green dot before the text.
 * PlusBadge shows a lock image, then an optional bold title, on a fixed translucent white chip
 * with a grey border.
 */
package us.rensatia.ui.elements.custom

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import us.rensatia.R
import us.rensatia.ui.appearance.colors.lightGreen
import us.rensatia.ui.appearance.theme.fontFamily

/**
 * textColor has no default but follows a defaulted parameter, so callers that skip backgroundColor
 * must pass textColor by name.
 */
@Composable
fun Badge(
    text: String,
    backgroundColor: Color = Color.Transparent,
    textColor: Color,
    isLive: Boolean = false
) {
    // The default transparent background gets a transparent, zero-width border. Any other colour
    // gets a 2.dp grey one. Only an exact match with Color.Transparent counts, so
    // Color(0x00FFFFFF) still gets the border.
    val borderColor = if (backgroundColor == Color.Transparent) {
        Color.Transparent
    } else {
        Color(0xFF555D5F)
    }
    // Background and border come before padding, so both cover the padded area and the 5.dp by
    // 2.dp inset sits inside the border.
    Row(
        modifier = Modifier
            .background(color = backgroundColor, shape = RoundedCornerShape(4.dp))
            .border(
                width = if (backgroundColor == Color.Transparent) 0.dp else 2.dp,
                color = borderColor,
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 5.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When isLive is false only the text is laid out, so the 4.dp spacing is not added.
        if(isLive) {
            // The dot is drawn by the background; nothing to draw on the canvas itself
            Canvas(
                modifier = Modifier
                    .size(7.dp)
                    .background(color = lightGreen, shape = CircleShape),
                onDraw = {}
            )
        }
        Text(
            text = text,
            style = TextStyle(
                fontSize = 12.sp,
                fontFamily = fontFamily,
                fontWeight = FontWeight.Medium,
                color = textColor,
                textAlign = TextAlign.Center,
                letterSpacing = 0.5.sp
            )
        )
    }
}

@Composable
fun PlusBadge(title: String?) {
    // The first 2.dp padding comes before the background, leaving a transparent margin outside the
    // chip.
    Row(
        modifier = Modifier
            .padding(2.dp)
            .background(color = Color(0x99FFFFFF),
                shape = RoundedCornerShape(4.dp))
            .border(
                width = 2.dp,
                color = Color(0xFF555D5F),
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 8.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(
            space = 8.dp, alignment = Alignment.CenterHorizontally
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // ContentScale.None draws the lock drawable unscaled.
        Image(
            painter = painterResource(id = R.drawable.ic_lock),
            contentDescription = "lock icon",
            contentScale = ContentScale.None
        )
        // With a null title only the lock icon remains, and spacedBy adds no gap after the last
        // child.
        title?.let {
            Text(
                text = it,
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(weight = 700),
                    color = Color(0xFF081004),
                    letterSpacing = 0.7.sp,
                    textAlign = TextAlign.Center,
                )
            )
        }
    }
}
