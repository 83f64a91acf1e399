/*
 * Position kinds, persisted by name, so renaming one breaks stored settings.
 */
package ag.obraria.avvplayer.player.playbackoptions

enum class PlayPositionType {
    UNIX_TIMESTAMP_MS,
    ABSOLUTE_POSITION_MS,
    LIVE,
    UNSET
}
