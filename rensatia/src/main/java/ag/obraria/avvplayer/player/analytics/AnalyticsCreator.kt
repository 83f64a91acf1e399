/*
 * Tracks which analytics delegates are active for a player and forwards lifecycle events to them.
 * createAnalyticsWhenConfigIsLoaded activates each delegate whose type has a handler in
 * config.analytics. The stream-URL, media-session, destroy and error notifications then reach only
 * those active delegates. notifyAnalyticsWhenPlayerIsDestroyed empties the list, so later events
 * reach no delegate until the config-load method runs again.
 */
package ag.obraria.avvplayer.player.analytics

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.error.AVVError
import ag.obraria.avvplayer.util.AVVLog

import android.content.Context

import androidx.media3.exoplayer.ExoPlayer

class AnalyticsCreator(
    private val delegates: List<AVVAnalyticsDelegate>
) {

    /**
     * Holds at most one delegate per type; it is filled on config load and emptied when the player
     * is destroyed.
     */
    private val activeDelegatesList = mutableListOf<AVVAnalyticsDelegate>()

    fun createAnalyticsWhenConfigIsLoaded(
        context: Context?, exoPlayer: ExoPlayer?, config: AVVConfig
    ) {
        for (delegate in delegates) {
            // This is null when analytics is disabled or no handler matches the type, and in that
            // case the delegate is skipped.
            val analyticsData = config.analytics.findHandler(delegate.type)
            if (analyticsData != null) {
                addAnalyticsDelegateToList(delegate)
                AVVLog.d("Analytics", "Creates Analytics for Type " + delegate.type)
                // Creation runs even when the type is already active, so a second config load
                // calls create again on the same delegate.
                delegate.createAnalyticsOnConfigLoaded(context, exoPlayer, analyticsData, config)
            }
        }
    }

    private fun addAnalyticsDelegateToList(delegate: AVVAnalyticsDelegate) {
        // Matches by type rather than by identity, so two delegates with the type "bitmovin" leave
        // only one entry.
        val foundInList = activeDelegatesList.firstOrNull { it.type == delegate.type }
        if (foundInList == null) {
            activeDelegatesList.add(delegate)
        }
    }

    fun getActiveAnalyticsHandlerCount(): Int {
        return activeDelegatesList.size
    }

    fun notifyAnalyticsWhenStreamUrlIsProvided(
        context: Context?, exoPlayer: ExoPlayer?, config: AVVConfig, streamUrl: String
    ) {
        for (delegate in activeDelegatesList) {
            // The handler is looked up again in the passed config, so a delegate is skipped if
            // this config has analytics disabled or lacks its type.
            config.analytics.findHandler(delegate.type)?.let { analyticsData ->
                AVVLog.d("Analytics", "Notify analytics for type ${delegate.type} that streamUrl is provided")
                delegate.createAnalyticsOnStreamUrlProvided(context, exoPlayer, analyticsData, config, streamUrl)
            }
        }
    }

    fun notifyAnalyticsWhenMediaSessionIsReleased(exoPlayer: ExoPlayer?) {
        if (activeDelegatesList.isNotEmpty()) {
            for (delegate in activeDelegatesList) {
                AVVLog.d("Analytics", "release MediaSession ${delegate.type} ")
                delegate.destroyAnalyticsOnMediaSessionReleased(exoPlayer)
            }
        }
    }

    fun notifyAnalyticsWhenPlayerIsDestroyed() {
        if (activeDelegatesList.isNotEmpty()) {
            for (delegate in activeDelegatesList) {
                AVVLog.d("Analytics", "destroyPlayer ${delegate.type} ")
                delegate.destroyAnalyticsOnPlayerDestroyed()
            }
        }
        // After this, getActiveAnalyticsHandlerCount returns 0 and activeTypes returns an empty
        // array.
        activeDelegatesList.clear()
    }

    fun activeTypes(): Array<String> {
        val result = mutableListOf<String>()
        for (activeDelegates in activeDelegatesList) {
            result.add(activeDelegates.type)
        }
        return result.toTypedArray()
    }

    fun notifyAnalyticsWhenAVVPlayerFailed(
        context: Context?, exoPlayer: ExoPlayer?, config: AVVConfig, error: AVVError
    ) {
        for (delegate in activeDelegatesList) {
            config.analytics.findHandler(delegate.type)?.let { analyticsData ->
                AVVLog.d("Analytics", "Notify analytics for type ${delegate.type} that player has failed.")
                delegate.onAVVError(context, exoPlayer, analyticsData, error)
            }
        }
    }
}
