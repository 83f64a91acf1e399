/*
 * Flags and seek step for cast controls; when the message omits a field, the parser falls back to
 * these defaults.
 */
package ag.obraria.avvplayer.player.chromecast.connection

data class CastControls(
    val seekBackButtonEnabled: Boolean = true,
    val seekForwardButtonEnabled: Boolean = true,
    val seekButtonSeconds: Int = 20,
    val progressSliderEnabled: Boolean = true,
    val timeLabelsEnabled: Boolean = true
)
