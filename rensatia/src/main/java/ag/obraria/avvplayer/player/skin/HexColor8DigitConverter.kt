/*
 * Widens hex colour text to #AARRGGBB. Three digits are each doubled and given alpha FF, so #a1c
 * becomes #FFAA11CC. Six digits get FF prefixed, eight pass through uppercased, and any other
 * length gives INVALID.
 */
package ag.obraria.avvplayer.player.skin

import java.util.Locale

internal class HexColor8DigitConverter {
    fun convert(colorString: String): String {
        val withoutHash = colorString.removePrefix("#")
        val upperString = withoutHash.uppercase(Locale.ROOT)

        return when (upperString.length) {
            3 -> {
                val r = upperString[0]
                val g = upperString[1]
                val b = upperString[2]
                "#FF$r$r$g$g$b$b"
            }
            6 -> {
                "#FF$upperString"
            }
            8 -> {
                "#$upperString"
            }
            else -> {
                "INVALID"
            }
        }
    }
}
