/*
 * Premiere progress: seek steps are clamped so a jump stays between zero and the duration last
 * passed to update, and the live edge is that duration as an absolute position.
 */
package ag.obraria.avvplayer.player.controls.progress

import ag.obraria.avvplayer.player.playbackoptions.PlayPosition

import java.util.concurrent.TimeUnit

class MediaProgressUIValuesVodPremiere : MediaProgressUIValuesLive() {
    override fun getSkipForwardMs(maxSeekableMs: Long): Long {
        // E.g. duration 100000, progress 95000, step 10000: returns 5000.
        val distanceToFinish = durationMs - progressMs
        return if (maxSeekableMs > distanceToFinish) {
            distanceToFinish
        } else {
            maxSeekableMs
        }
    }

    override fun getSkipBackwardsMs(maxSeekableMs: Long): Long {
        return if (maxSeekableMs > progressMs) {
            progressMs
        } else {
            maxSeekableMs
        }
    }

    override val liveEdgePosition: PlayPosition
        get() = PlayPosition.absolute(durationMs, TimeUnit.MILLISECONDS)
}
