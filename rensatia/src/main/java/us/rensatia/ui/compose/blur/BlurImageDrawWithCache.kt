package us.rensatia.ui.compose.blur

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult

/**
 * Cache block for drawWithCache; every draw delegates to BlurImageDrawContent.
 */
val BlurImageDrawWithCache: CacheDrawScope.() -> DrawResult = {
    onDrawWithContent(BlurImageDrawContent)
}
