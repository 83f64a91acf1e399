/*
 * Writes one debug log line for each DRM key and session event that ExoPlayer reports to an
 * analytics listener. It then hands the event to the interface's default handling. Every other
 * analytics callback keeps its default behaviour.
 */
package ag.obraria.avvplayer.player.exoplayer

import ag.obraria.avvplayer.util.AVVLog

import android.os.Build

import androidx.annotation.RequiresApi
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime

@RequiresApi(Build.VERSION_CODES.KITKAT)
internal class AVVExoAnalyticsListener: AnalyticsListener {
    companion object {
        private const val TAG = "AVVAnalyticsListener"
    }

    override fun onDrmKeysLoaded(eventTime: EventTime) {
        AVVLog.d(TAG, "onDrmKeysLoaded")
        super.onDrmKeysLoaded(eventTime)
    }

    override fun onDrmKeysRestored(eventTime: EventTime) {
        AVVLog.d(TAG, "onDrmKeysRestored")
        super.onDrmKeysRestored(eventTime)
    }

    override fun onDrmSessionAcquired(eventTime: EventTime) {
        AVVLog.d(TAG, "onDrmSessionAcquired")
        super.onDrmSessionAcquired(eventTime)
    }

    override fun onDrmSessionReleased(eventTime: EventTime) {
        AVVLog.d(TAG, "onDrmSessionReleased")
        super.onDrmSessionReleased(eventTime)
    }

    /**
     * Only the callback name is logged here; the exception passed in is not written to the log.
     */
    override fun onDrmSessionManagerError(eventTime: EventTime, error: Exception) {
        AVVLog.d(TAG, "onDrmSessionManagerError")
        super.onDrmSessionManagerError(eventTime, error)
    }
}
