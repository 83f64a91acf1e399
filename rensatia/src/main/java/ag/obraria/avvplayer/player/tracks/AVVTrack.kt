/*
 * Base track with a fixed name and support flag, plus a selection flag that starts false.
 */
package ag.obraria.avvplayer.player.tracks

open class AVVTrack(name: String, isSupported: Boolean) {

    val name : String
    val isSupported: Boolean
    var isSelected: Boolean = false

    init {
        this.name = name
        this.isSupported = isSupported
    }

}
