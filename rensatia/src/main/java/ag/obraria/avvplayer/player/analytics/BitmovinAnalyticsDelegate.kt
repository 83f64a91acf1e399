/*
 * Integrates Bitmovin analytics. When the config supplies a key, it builds a Media3 ExoPlayer
 * collector and attaches it to the player, and releasing the media session detaches it. The
 * stream-URL, player-destroyed and error callbacks do nothing.
 */
package ag.obraria.avvplayer.player.analytics

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.error.AVVError

import android.content.Context

import androidx.media3.exoplayer.ExoPlayer

import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.media3.exoplayer.api.IMedia3ExoPlayerCollector

import org.json.JSONObject

class BitmovinAnalyticsDelegate : AVVAnalyticsDelegate {
    /**
     * This stays null until a collector is created and is kept so that a media-session release can
     * detach it.
     */
    private var bitmovinAnalyticsCollector: IMedia3ExoPlayerCollector? = null

    override val type: String = "bitmovin"

    override fun createAnalyticsOnConfigLoaded(
        context: Context?,
        exoPlayer: ExoPlayer?,
        analyticsData: JSONObject,
        config: AVVConfig
    ) {
        // Without both a context and a player, no collector is made and a later detach does
        // nothing.
        if (context == null || exoPlayer == null) {
            return
        }

        // getString throws JSONException when "key" is missing, and that exception propagates out
        // of this method.
        val key = analyticsData.getString("key")
        if (key.isNotEmpty()) {
            val bitmovinAnalyticsConfig = AnalyticsConfig(key, false)
            val collector = IMedia3ExoPlayerCollector.Factory.create(context.applicationContext, bitmovinAnalyticsConfig)
            collector.attachPlayer(exoPlayer)
            // A second call replaces the stored collector without detaching the previous one.
            bitmovinAnalyticsCollector = collector
        }
    }

    override fun destroyAnalyticsOnMediaSessionReleased(exoPlayer: ExoPlayer?) {
        // The reference is kept after detaching, so a later release calls detach on the same
        // collector again.
        bitmovinAnalyticsCollector?.detachPlayer()
    }

    override fun createAnalyticsOnStreamUrlProvided(
        context: Context?,
        exoPlayer: ExoPlayer?,
        analyticsData: JSONObject,
        config: AVVConfig,
        streamUrl: String
    ) {
        // not implemented
    }

    override fun destroyAnalyticsOnPlayerDestroyed() {
        // not implemented
    }

    override fun onAVVError(
        context: Context?,
        exoPlayer: ExoPlayer?,
        analyticsData: JSONObject,
        error: AVVError
    ) {
        // not implemented
    }

}
