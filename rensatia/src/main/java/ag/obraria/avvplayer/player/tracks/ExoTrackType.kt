/*
 * The three track kinds the filter assigns from MIME types.
 */
package ag.obraria.avvplayer.player.tracks

enum class ExoTrackType {
    VIDEO, AUDIO, TEXT
}
