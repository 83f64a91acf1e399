/*
 * Routes colour text by its prefix. Text starting with # is checked by HexColorValidator and
 * widened by HexColor8DigitConverter. Text starting with rgb is split by RgbaParser and re-encoded
 * as hex. Every other input gives INVALID. Equality and hashing use only the normalised string, so
 * two inputs that normalise to the same value compare equal and hash alike.
 */
package ag.obraria.avvplayer.player.skin

import android.graphics.Color

/**
 * This class allows you to parse a color string to a predefined color valid format.
 * @property hexColorString Upper case hex encoded ARGB string of 8 hex digits with a leading #.
 * If color string is invalid [INVALID] is returned.
 */
class AVVColor(colorString: String) {
    val hexColorString: String = colorString.convertToUpperCaseHex()

    override fun toString(): String {
        return hexColorString
    }

    override fun equals(other: Any?) = hexColorString.equals(
        other = (other as? AVVColor)?.hexColorString,
        ignoreCase = true,
    )

    private fun String.convertToUpperCaseHex(): String {
        val hexColor = try {
            when {
                startsWith("#") -> {
                    if (isValidHexColor(this)) {
                        HexColor8DigitConverter().convert(this)
                    } else {
                        INVALID
                    }
                }
                startsWith("rgb") -> {
                    // The parser's array is ordered red, green, blue, alpha, and alpha is moved to
                    // the front here. Example: rgba(16,32,48,0.5) gives alpha 127 and formats as
                    // "#7f102030" before validation and uppercasing.
                    RgbaParser(this).parse().run {
                        getHexFromRGBA(
                            alpha = this[3],
                            red = this[0],
                            green = this[1],
                            blue = this[2],
                        ).takeIf { isValidHexColor(it) } ?: INVALID
                    }
                }
                else -> {
                    INVALID
                }
            }
        } catch (throwable: Throwable) {
            // Any failure, including RgbaParser's IllegalArgumentException, ends here, so
            // constructing an AVVColor never throws.
            throwable.printStackTrace()
            INVALID
        }

        return hexColor.uppercase()
    }

    private fun isValidHexColor(code: String) = HexColorValidator().validate(code)

    private fun getHexFromRGBA(alpha: Int, red: Int, green: Int, blue: Int): String {
        return String.format(
            "#%02x%02x%02x%02x",
            alpha,
            red,
            green,
            blue,
        )
    }

    /**
     * Android colour int for the normalised string; INVALID makes parseColor throw, so 0 is
     * returned instead.
     */
    val graphicalColor: Int
        get() = try {
            Color.parseColor(hexColorString)
        } catch (ignored: Throwable) {
            0
        }

    companion object {
        const val INVALID = "INVALID"
        val TRANSPARENT_BLACK = AVVColor("#80000000")
        val TRANSPARENT = AVVColor("#00000000")
        val WHITE = AVVColor("#FFFFFF")
        val GREY = AVVColor("#a6a6a6")
    }

    override fun hashCode(): Int {
        return hexColorString.hashCode()
    }
}
