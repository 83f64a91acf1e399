/*
 * A Media3 adapter that reports traffic from PolyNet metrics. The listener is registered at
 * construction, stores the accumulated P2P and CDN values from each onMetrics call, and the
 * getters return the last stored values.
 */
package com.npaw.youbora.lib6.media3

import androidx.media3.exoplayer.ExoPlayer
import com.system73.polynet.android.sdk.PolyNet
import com.system73.polynet.android.sdk.PolyNetListener
import com.system73.polynet.android.sdk.core.metrics.PolyNetMetrics
import com.system73.polynet.android.sdk.exception.PolyNetException

class Media3PolynetAdapter(player: ExoPlayer, polyNet: PolyNet) : Media3Adapter(player) {

    var isP2pEnabled = false
    var lastP2PTraffic: Long? = null
    var lastCDNTraffic: Long? = null

    val listener: PolyNetListener = object : PolyNetListener {
        override fun onMetrics(p: PolyNetMetrics?) {
            isP2pEnabled = true
            // A null metrics object sets both traffic values to null.
            lastP2PTraffic = p?.accumulatedP2pDownThroughput?.toLong()
            lastCDNTraffic = p?.accumulatedCdnDownThroughput?.toLong()
        }

        // The request and error callbacks do nothing.
        override fun onDroppedFramesRequest(p: PolyNet) {

        }

        override fun onPlayBackStartedRequest(p: PolyNet) {

        }

        override fun onBufferHealthRequest(p: PolyNet) {

        }

        override fun onError(p: PolyNet, ex: PolyNetException) {

        }
    }

    init {
        // Registration happens in init, so metrics can arrive before any start event.
        polyNet.setListener(listener)
    }

    override fun getP2PTraffic(): Long? {
        return lastP2PTraffic
    }

    override fun getCdnTraffic(): Long? {
        return lastCDNTraffic
    }

    /**
     * This returns true whether or not any metrics have arrived.
     */
    override fun getIsP2PEnabled(): Boolean {
        return true
    }

}
