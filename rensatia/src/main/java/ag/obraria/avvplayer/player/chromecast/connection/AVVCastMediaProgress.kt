/*
 * Value holder for a cast session's progress, stream kind and control flags, built by
 * MessageChannelParser.
 */
package ag.obraria.avvplayer.player.chromecast.connection

import ag.obraria.avvplayer.player.mediasession.AVVStreamType
import ag.obraria.avvplayer.player.metadata.AVVDate

/**
 * For live streams the parser sets duration to end minus start and currentPosition relative to
 * liveWindowStart.
 */
data class AVVCastMediaProgress(
    val duration: Long = 0L,
    val currentPosition: Long = 0L,
    val isBreak:Boolean = false,
    val liveWindowStart: Long = 0L,
    val liveWindowEnd: Long = 0L,
    val streamType: AVVStreamType = AVVStreamType.VOD,
    val distributionType: AVVStreamType = streamType,
    val scheduledFor: AVVDate? = null,
    val castControls: CastControls = CastControls()
)
