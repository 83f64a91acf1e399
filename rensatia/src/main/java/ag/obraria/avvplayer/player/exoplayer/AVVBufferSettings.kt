package ag.obraria.avvplayer.player.exoplayer

import androidx.media3.common.C

/**
 * Fixed load-control values handed to DefaultLoadControl by AVVExoplayerHolder; all are read-only
 * here.
 */
open class AVVBufferSettings {
    open val individualAllocationSize = 16
    /**
     * Equal minimum and maximum keep the player loading until 50 s are buffered.
     */
    open val minimumBufferMs = 50_000
    open val maximumBufferMs = 50_000
    /**
     * Playback starts after 2.5 s of buffered media, or 5 s after a rebuffer.
     */
    open val bufferForPlaybackMs = 2500
    open val bufferForPlaybackAfterReBufferMs = 5000

    // Configures the thresholds used when loading data into the buffer.
    //
    // NOTE: When setting minimumBufferMs and bufferForPlaybackMs values, minimumBufferMs must not be smaller than
    // bufferForPlaybackMs, otherwise DefaultLoadControl rejects the values at runtime.

    //The desired size of the buffer in bytes.
    val targetBufferBytes = C.LENGTH_UNSET

    //During load, if a finite time (as specified by setBufferDurationsMs) is not reached but the buffer size reaches or exceeds the size threshold specified by
    //targetBufferBytes, the MediaSource will stop loading data. If prioritizeTimeOverSizeThresholds is false (the default), playback will be able to start as soon
    //as the time finite time is reached. If prioritizeTimeOverSizeThresholds is true, playback will not be able to start until the finite time is reached.
    var prioritizeTimeOverSizeThreshold = false
        /**
         * Only this class can change the flag, so it stays false for users of the class.
         */
        private set
}
