package ag.obraria.avvplayer.player.mediasession

import ag.obraria.avvplayer.player.playbackoptions.PlayPosition

/**
 * Holds information about media and stores most recent progress status.
 */
data class AVVMediaSessionPlaybackData(
    /**
     * The assigned media id.
     */
    val mediaId: Int = 0,
    /**
     * The associated url.
     */
    val mediaUrl: String,
    /**
     * The type of stream associated with the media.
     */
    val streamType: AVVStreamType,
    /**
     * Initial play position of stream
     */
    val initialPlayPosition: PlayPosition,
    /**
     * Media preview image (only used for casting -> audio).
     */
    val image: String? = "",
    /**
     * Media preview title (only used for casting -> audio).
     */
    val title: String? = "",
    /**
     * Media preview subtitle (only used for casting -> audio).
     */
    val subTitle: String? = "",
    /**
     * Media preview extra data (only used for casting -> audio).
     */
    val extras: Map<String, String> = mapOf()
) {
    /**
     * Check [MediaSessionControllerType] where progress update originated from (e.g. LocalController (Exoplayer) or CastController)
     */
    var fromType: MediaSessionControllerType? = null

    /**
     * Tracks the most recent progress value in milliseconds.
     */
    var progressMs: Long = 0L

    /**
     * Tracks the most recent buffer progress value in milliseconds.
     */
    var bufferProgressMs: Long = 0L

    /**
     * Tracks the most recent duration value in milliseconds.
     */
    var durationMs: Long = 0L

    /**
     * Tracks the most recent unix time stamp value (at current progress).
     */
    var unixTimeStampMs: Long = -1L

    /**
     * Tracks the most recent restore position.
     */
    var restorePosition: PlayPosition = PlayPosition.unset()


    /**
     * Overwrites every progress field in one call, so a snapshot never mixes values from two
     * controllers. Nothing is validated: a negative progress or a duration of 0 is stored as
     * given, and unixTimeStampMs keeps -1 when the source has no timestamp.
     */
    fun setProgressData(
        fromType: MediaSessionControllerType,
        progressMs: Long,
        bufferProgressMs: Long,
        durationMs: Long,
        unixTimeStampMs: Long,
        restorePosition: PlayPosition
    ) {
        // The origin is recorded with the values so readers can tell whether the local player or a
        // cast receiver produced this snapshot.
        this.fromType = fromType
        this.progressMs = progressMs
        this.bufferProgressMs = bufferProgressMs
        this.durationMs = durationMs
        this.unixTimeStampMs = unixTimeStampMs
        // The restore position replaces the previous one even when PlayPosition.unset() is passed,
        // clearing any earlier restore point.
        this.restorePosition = restorePosition
    }

}
