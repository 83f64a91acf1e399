/*
 * A subtitle track. AVVTrackFilter builds its "Off" entry as one of these with an empty
 * languageId.
 */
package ag.obraria.avvplayer.player.tracks

class AVVSubtitleTrack(name: String, isSupported: Boolean, languageId: String) :
    AVVLanguageTrack(name, isSupported, languageId)
