/*
 * Builds a Skin from the "skin" object of a config JSON. It reads an integer theme, then passes
 * each of twelve color keys under "colors" to getOrSkipString, along with the builder setter for
 * that key. The result is whatever Skin.Builder produces after these calls. Missing sections never
 * throw here, because every lookup uses the opt* readers.
 */
package ag.obraria.avvplayer.player.skin

import ag.obraria.avvplayer.config.ConfigItemParser
import ag.obraria.avvplayer.util.getOrSkipString
import org.json.JSONObject

internal class SkinParser : ConfigItemParser<Skin> {

    override fun parse(json: JSONObject): Skin {
        val skin = json.optJSONObject("skin")
        // There are two fallbacks to theme 0: optInt covers a missing or non-numeric "theme", and
        // the elvis operator covers a missing "skin" object.
        val themeType = skin?.optInt("theme", 0) ?: 0
        val colors = skin?.optJSONObject("colors")
        val skinBuilder = Skin.Builder(themeType).apply {
            // Without a "colors" object no setter runs, so every color keeps the builder's
            // starting value.
            if (colors != null) {
                colors.getOrSkipString("background") {
                    background(it)
                }
                // Each JSON key maps to exactly one setter; a key spelled differently in the
                // config is never read.
                colors.getOrSkipString("icon-button-primary") {
                    iconButtonPrimary(it)
                }
                colors.getOrSkipString("icon-button-hover") {
                    iconButtonHover(it)
                }
                colors.getOrSkipString("label") {
                    label(it)
                }
                colors.getOrSkipString("label-active") {
                    labelActive(it)
                }
                colors.getOrSkipString("toggle-button-primary") {
                    toggleButtonPrimary(it)
                }
                colors.getOrSkipString("toggle-button-active") {
                    toggleButtonActive(it)
                }
                colors.getOrSkipString("toggle-button-text") {
                    toggleButtonText(it)
                }
                colors.getOrSkipString("toggle-button-text-active") {
                    toggleButtonTextActive(it)
                }
                colors.getOrSkipString("slider") {
                    slider(it)
                }
                colors.getOrSkipString("slider-seekbar-buffer") {
                    sliderSeekBarBuffer(it)
                }
                colors.getOrSkipString("slider-background") {
                    sliderBackground(it)
                }
            }
        }
        return skinBuilder.build()
    }

}
