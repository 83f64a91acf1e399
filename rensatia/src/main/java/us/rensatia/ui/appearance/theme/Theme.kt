/*
 * Supplies the app's Material 3 theme. The bundled font family, in four weights, is applied to the
 * title, body and label styles of the default Typography, while the display and headline styles
 * keep their defaults. The colour scheme starts from darkColorScheme and replaces only the
 * primary, background and surface colours and the colours drawn on them.
 */
package us.rensatia.ui.appearance.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import us.rensatia.R
import us.rensatia.ui.appearance.colors.backgroundBlack
import us.rensatia.ui.appearance.colors.black
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.white

/**
 * Each Font maps one font resource to one weight, so text in one of these four weights uses that
 * file.
 */
val fontFamily = FontFamily(
    Font(R.font.poppins_regular, FontWeight.Normal),
    Font(R.font.poppins_medium, FontWeight.Medium),
    Font(R.font.poppins_semibold, FontWeight.SemiBold),
    Font(R.font.poppins_bold, FontWeight.Bold)
)

private val defaultTypography = Typography()

/**
 * Each copy changes only fontFamily, so sizes, weights and line heights stay as in the Material 3
 * defaults.
 */
private val typography = Typography(
    titleLarge = defaultTypography.titleLarge.copy(fontFamily = fontFamily),
    titleMedium = defaultTypography.titleMedium.copy(fontFamily = fontFamily),
    titleSmall = defaultTypography.titleSmall.copy(fontFamily = fontFamily),
    bodyLarge = defaultTypography.bodyLarge.copy(fontFamily = fontFamily),
    bodyMedium = defaultTypography.bodyMedium.copy(fontFamily = fontFamily),
    bodySmall = defaultTypography.bodySmall.copy(fontFamily = fontFamily),
    labelLarge = defaultTypography.labelLarge.copy(fontFamily = fontFamily),
    labelMedium = defaultTypography.labelMedium.copy(fontFamily = fontFamily),
    labelSmall = defaultTypography.labelSmall.copy(fontFamily = fontFamily)
)

@Composable
fun TCHUSTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = darkColorScheme(
            primary = orange,
            onPrimary = black,
            background = backgroundBlack,
            onBackground = white,
            surface = backgroundBlack,
            onSurface = white
        ),
        typography = typography,
        content = content
    )
}
