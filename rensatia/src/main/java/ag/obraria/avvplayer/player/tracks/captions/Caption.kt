package ag.obraria.avvplayer.player.tracks.captions

/**
 * One side-loaded subtitle file: its language code, the label shown and where it is.
 */
class Caption(val language: String, val label: String, val url: String)
