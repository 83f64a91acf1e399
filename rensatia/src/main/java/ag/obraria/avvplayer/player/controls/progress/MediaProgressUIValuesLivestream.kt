/*
 * Live-stream progress: the live edge is the live position, and seek steps pass the requested
 * offset through with no clamping.
 */
package ag.obraria.avvplayer.player.controls.progress

import ag.obraria.avvplayer.player.playbackoptions.PlayPosition

class MediaProgressUIValuesLivestream : MediaProgressUIValuesLive() {
    override val liveEdgePosition: PlayPosition
        get() = PlayPosition.live()

    override fun getSkipForwardMs(maxSeekableMs: Long): Long {
        return maxSeekableMs
    }

    override fun getSkipBackwardsMs(maxSeekableMs: Long): Long {
        return maxSeekableMs
    }
}
