package ag.obraria.avvplayer.player.progress

import ag.obraria.avvplayer.player.mediasession.AVVStreamType
import ag.obraria.avvplayer.player.playbackoptions.PlayPosition

/**
 * Receives the playback progress of the active controller; times are in milliseconds.
 */
interface AVVMediaProgressObserver {
    /**
     * unixTimeStampMs is -1 when the stream has no wall-clock time; restorePosition is where a
     * restart would continue.
     */
    fun onMediaProgressChanged(
        progressMs: Long,
        bufferProgressMs: Long,
        durationMs: Long,
        unixTimeStampMs: Long,
        streamType: AVVStreamType,
        restorePosition: PlayPosition
    )
}
