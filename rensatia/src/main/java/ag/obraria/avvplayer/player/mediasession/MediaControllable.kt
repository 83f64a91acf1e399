package ag.obraria.avvplayer.player.mediasession

import ag.obraria.avvplayer.player.playbackoptions.PlayPosition
import ag.obraria.avvplayer.player.tracks.AVVAudioTrack
import ag.obraria.avvplayer.player.tracks.AVVBitrateTrack
import ag.obraria.avvplayer.player.tracks.AVVSubtitleTrack

/**
 * Defines general media control operations. Please be aware that various Chromecast removable receivers have different behaviour when playing live streams.
 * Therefore, when removable receiver(s) are in use, playback operations might differ. For further information please refer to the various Google Cast Documentations.
 */
interface MediaControllable {

    /**
     * Starts playback of the current media.
     */
    fun play()

    /**
     * Pauses the playback of current media
     */
    fun pause()

    /**
     * Indicates whether the current media is playing or not.
     */
    fun isPlaying(): Boolean


    /**
     * Starts replaying the current media from 0 position. Only works when current media is VOD.
     */
    fun replay()

    /**
     * Perform a seek to a certain [positionMs] in milliseconds.
     */
    fun seekTo(positionMs: Long)

    /**
     * Perform a seek to a [playPosition].
     */
    fun seekToPlayPosition(playPosition: PlayPosition)

    /**
     * Perform a seek to a certain [percentage] of stream.
     */
    fun seekToPercentage(percentage: Double)

    /**
     * Perform a seek to a certain [unixTimeStampMs]. When a removable device is in use playback will return to LiveEdge!
     */
    fun seekToUnixTimeStamp(unixTimeStampMs: Long)

    /**
     * Performs a seek to the end of media (LiveEdge)
     */
    fun seekToLive()

    /**
     * Rewind the current media by certain amount of [rewindMs] milliseconds. Playback will start again.
     */
    fun rewind(rewindMs: Long)

    /**
     * Fast forwards the current media by certain amount of [fastForwardMs] milliseconds.
     */
    fun fastForward(fastForwardMs: Long)

    /**
     * Switch to a different bitrate by setting a [bitrateTrack] to the media.
     */
    fun switchVideoQuality(bitrateTrack: AVVBitrateTrack)

    /**
     * Select a different audio by setting [languageTrack] to the media.
     */
    fun switchAudio(languageTrack: AVVAudioTrack)

    /**
     * Select a different subtitle by setting [languageTrack] to the media.
     */
    fun switchSubtitle(languageTrack: AVVSubtitleTrack)


}
