/*
 * Turns rgb(r,g,b) or rgba(r,g,b,a) text into an array ordered red, green, blue, alpha. Anything
 * it cannot read becomes an IllegalArgumentException.
 */
package ag.obraria.avvplayer.player.skin

internal class RgbaParser(private val rgbaColorString: String) {
    fun parse(): Array<Int> {
        try {
            // Whitespace is removed first, so "rgb( 1, 2, 3 )" splits into clean number strings.
            val withoutWhitespaces = rgbaColorString.replace("\\s".toRegex(), "")
            val numberOfElementsInString: Int

            when {
                withoutWhitespaces.startsWith("rgb(") -> {
                    numberOfElementsInString = 3
                }
                withoutWhitespaces.startsWith("rgba(") -> {
                    numberOfElementsInString = 4
                }
                else -> {
                    throw IllegalArgumentException("Could not parse $rgbaColorString")
                }
            }

            // Only one prefix can match, since "rgba(" does not start with "rgb(". The value count
            // must then equal the prefix's count, so rgb( with four values is rejected.
            val split = withoutWhitespaces.removePrefix("rgb(").removePrefix("rgba(")
                .removeSuffix(")")
                .split(",")
            if (split.size != numberOfElementsInString) {
                throw IllegalArgumentException("Could not parse $rgbaColorString")
            } else {
                val red = split[0].toInt()
                val green = split[1].toInt()
                val blue = split[2].toInt()

                // Alpha is read as a float, multiplied by 255 and truncated, so 0.5 becomes 127;
                // plain rgb( gets 255.
                val alpha = if (numberOfElementsInString == 4){
                    (split[3].toFloat() * 255).toInt()
                } else {
                    255
                }

                return arrayOf(red, green, blue, alpha)
            }
        } catch (throwable: Throwable) {
            throw IllegalArgumentException("Could not parse $rgbaColorString")
        }
    }
}
