/*
 * Renders one string as a full-width, bold, opaque white text block padded by 12dp on each side.
 */
package us.rensatia.ui.compose.module.textblock

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Callers can change only the text, because color, size, weight and spacing are fixed here.
 */
@Composable
fun ModuleTextBlock(text: String) {
    // A 32sp line height over 26sp glyphs leaves about 6sp between wrapped lines.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        style = TextStyle(
            color = Color(0xFFFFFFFF),
            fontSize = 26.sp,
            fontWeight = FontWeight(700),
            lineHeight = 32.sp
        )
    )
}
