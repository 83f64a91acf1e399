/*
 * Defines the logo drawables the app can show and a row that places one of them beside a bold
 * white label taken from a string resource. The caller chooses the label's font size, while the
 * image height of 48dp and the 12dp gap before the label stay fixed.
 */
package us.rensatia.ui.compose.login

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import us.rensatia.R
import us.rensatia.ui.appearance.colors.white

/**
 * The logos the app can show, with their drawables.
 */
enum class TCHLogo(val drawable: Int) {
    /**
     * The enum carries the drawable id, so callers pass a TCHLogo rather than a raw resource id.
     */
    Logo(R.drawable.tc_logo_white)
}

/**
 * A logo with a label beside it.
 */
@Composable
fun TCHLogoWithLabel(logo: TCHLogo, @StringRes label: Int, fontSize: TextUnit, modifier: Modifier = Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The content description is null, so accessibility services skip the image and announce
        // only the label.
        Image(
            painter = painterResource(id = logo.drawable),
            contentDescription = null,
            modifier = Modifier.height(48.dp)
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(text = stringResource(id = label), color = white, fontSize = fontSize, fontWeight = FontWeight.Bold)
    }
}
