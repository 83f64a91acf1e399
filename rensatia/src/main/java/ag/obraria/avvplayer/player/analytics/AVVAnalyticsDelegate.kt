/*
 * Defines the contract for one analytics integration, which is chosen when its type matches a
 * handler entry in the config. AnalyticsCreator calls the config-loaded method to activate a
 * delegate, then calls the stream-URL, error and teardown methods only on activated delegates.
 */
package ag.obraria.avvplayer.player.analytics

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.error.AVVError

import android.content.Context

import androidx.media3.exoplayer.ExoPlayer

import org.json.JSONObject

interface AVVAnalyticsDelegate {
    val type: String

    fun createAnalyticsOnConfigLoaded(
        context: Context?,
        exoPlayer: ExoPlayer?,
        analyticsData: JSONObject,
        config: AVVConfig
    )

    fun createAnalyticsOnStreamUrlProvided(
        context: Context?,
        exoPlayer: ExoPlayer?,
        analyticsData: JSONObject,
        config: AVVConfig,
        streamUrl: String
    )

    fun destroyAnalyticsOnMediaSessionReleased(exoPlayer: ExoPlayer?)

    fun destroyAnalyticsOnPlayerDestroyed()

    fun onAVVError(context: Context?, exoPlayer: ExoPlayer?, analyticsData: JSONObject, error: AVVError)
}
