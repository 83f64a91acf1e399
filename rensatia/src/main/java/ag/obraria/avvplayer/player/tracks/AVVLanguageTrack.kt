/*
 * A track with a language id. Its toString shows "off" for an empty id and ends with a line break,
 * for example "language: off, selected: true\n".
 */
package ag.obraria.avvplayer.player.tracks

abstract class AVVLanguageTrack(
    name: String, isSupported: Boolean,
    languageId: String
) : AVVTrack(name, isSupported) {
    val languageId : String

    init {
        this.languageId = languageId
    }

    override fun toString(): String {
        val sb = java.lang.StringBuilder()
        sb.append("language: ${languageId.ifEmpty { "off" }}, ")
        sb.append("selected: $isSelected")
        sb.appendLine()
        return sb.toString()
    }
}
