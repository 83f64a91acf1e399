/*
 * Checks the format of colour codes with one shared regex.
 */
package ag.obraria.avvplayer.player.skin

/**
 * Accepts "#" followed by 3, 6 or 8 hex digits.
 */
internal class HexColorValidator {
    /**
     * "#fff" and "#a1B2c3" pass; "#ffff", "fff" and "#ggg" fail.
     */
    fun validate(code: String): Boolean = HEX_COLOR.matches(code)

    private companion object {
        val HEX_COLOR = Regex("^#([0-9a-fA-F]{3}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8})$")
    }
}
