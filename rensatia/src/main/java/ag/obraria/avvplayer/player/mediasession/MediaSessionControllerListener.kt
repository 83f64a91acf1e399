package ag.obraria.avvplayer.player.mediasession

import ag.obraria.avvplayer.player.states.AVVPlayerState
import ag.obraria.avvplayer.player.tracks.AVVTracks

/**
 * MediaSessionControllerListener is used by the controller.
 */
interface MediaSessionControllerListener {

    /**
     * Reports progress values and duration (in milliseconds) of the current media playback.
     * @param [fromController] Describes where the progress update originated from (e.g. LocalController (Exoplayer) or CastController)
     * @param [progressMs] Current progress value in milliseconds (if Playback is paused, previous position is set)
     * @param [bufferProgressMs] Current buffer progress value in milliseconds (if Playback is paused, previous position is set)
     * @param [durationMs] duration of stream in milliseconds (if Playback is paused, previous position is set)
     *
     * @param [unixTimeStampMs] unixTimeStampMs of current playback position (Please note that CastReceivers loses sync with UnixTimeStamps when pausing. Due this the value will default to [-1])
     */
    fun onMediaSessionControllerProgressChanged(
        fromController: MediaSessionController,
        progressMs: Long,
        bufferProgressMs: Long,
        durationMs: Long,
        unixTimeStampMs: Long,
        isLiveStream: Boolean,
    )

    /**
     * Is triggered when a new set of tracks are available of the currently loaded media.
     * @param [availableTracks] contain information about available bitrates, subtitles and audio tracks.
     */
    fun onTracksChanged(availableTracks: AVVTracks)

    /**
     * Is being triggered when a [MediaSessionState] state has been reached of the currently loaded media.
     * @param [state] Is an instance of [MediaSessionState].
     * @param [fromController] Describes where the progress update originated from (e.g. LocalController (Exoplayer) or CastController)
     */
    fun onControllerStateChange(fromController: MediaSessionController, state: AVVPlayerState)

    /**
     * Relieved from all media session fragments and information.
     */
    fun release()

    /**
     * Indicates which controller(s) are currently attached to the MediaSessionControllerListener.
     */
    val controllerSet: Set<MediaSessionController>


    /**
     * Once a manifest was successfully requested this method will be call.
     * It is most used in conjunction with Ad tag insertions.
     *
     * @param [manifest] the requested manifest
     */
    fun experimentalOnManifestLoaded(manifest: kotlin.Any?)

}
