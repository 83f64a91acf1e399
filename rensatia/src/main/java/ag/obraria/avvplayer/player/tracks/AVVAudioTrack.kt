/*
 * An audio-language track that adds nothing to AVVLanguageTrack.
 */
package ag.obraria.avvplayer.player.tracks

class AVVAudioTrack(name: String, isSupported: Boolean, languageId: String) :
    AVVLanguageTrack(name, isSupported, languageId)
