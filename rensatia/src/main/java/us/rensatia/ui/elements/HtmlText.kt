/*
 * Shows an HTML string in Compose by hosting a platform TextView: the factory sets the text and
 * link colors and link clicking once, and update re-parses the HTML into styled text.
 */
package us.rensatia.ui.elements

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat

@Composable
fun HtmlText(
    html: String,
    modifier: Modifier = Modifier,
    color: Color,
    linkColor : Color
) {
    // AndroidView runs factory once to build the view, then runs update after creation and again
    // on recomposition.
    AndroidView(
        factory = { context ->
            TextView(context).apply {
                setTextColor(color.toArgb())
                setLinkTextColor(linkColor.toArgb())
                movementMethod = LinkMovementMethod.getInstance() // Enable clicking on links
            }
        },
        modifier = modifier,
        update = { it.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT) }
    )
}
