package ag.obraria.avvplayer.player.error

import ag.obraria.avvplayer.player.playbackoptions.PlayPosition
import ag.obraria.avvplayer.streamurlproviding.AVVStreamUrlProviderResult

/**
 * A player that can start its stream again after an error.
 */
interface AVVRestorablePlayer {
    /**
     * Starts the stream again at playPosition, with the main or the backup url.
     */
    fun restorePlayer(playPosition: PlayPosition, streamType: AVVStreamUrlProviderResult.Type)

    /**
     * Where playback was when it stopped.
     */
    fun getRestorePosition(): PlayPosition
}
