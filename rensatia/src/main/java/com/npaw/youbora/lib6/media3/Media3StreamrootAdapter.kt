/*
 * A Media3 adapter that polls the delivery client's stats once a second, starting in fireStart,
 * and keeps the last P2P, CDN and upload values for the getters. fireStop clears those values and
 * cancels the polling timer.
 */
package com.npaw.youbora.lib6.media3

import androidx.media3.exoplayer.ExoPlayer
import io.streamroot.lumen.delivery.client.core.LumenDeliveryClient
import java.util.Timer
import kotlin.concurrent.fixedRateTimer

open class Media3StreamrootAdapter(val deliveryClient: LumenDeliveryClient, player: ExoPlayer) : Media3Adapter(player) {
    var lastP2PTraffic: Long? = null
    var lastCDNTraffic: Long? = null
    var lastUploadTraffic: Long? = null
    var isP2pEnabled = false
    var statsTimer: Timer? = null

    override fun getP2PTraffic(): Long? {
        return lastP2PTraffic
    }

    override fun getCdnTraffic(): Long? {
        return lastCDNTraffic
    }

    override fun getIsP2PEnabled(): Boolean {
        return isP2pEnabled
    }

    override fun getUploadTraffic(): Long? {
        return lastUploadTraffic
    }

    override fun fireStart(params: MutableMap<String, String>) {
        // A non-daemon timer runs with zero delay and a 1000 ms period, so the fields are written
        // from the timer thread.
        statsTimer = fixedRateTimer("infoTimer", false, 0, 1000) {
            // When the stats are null, the previous values and the flag are left as they were.
            deliveryClient.stats?.also {
                lastP2PTraffic = it.p2p
                lastCDNTraffic = it.cdn
                lastUploadTraffic = it.upload
                isP2pEnabled = true
            }
        }
        super.fireStart(params)
    }

    override fun fireStop(params: MutableMap<String, String>) {
        // The values are still set while super.fireStop runs, and they are cleared afterwards.
        super.fireStop(params)
        lastP2PTraffic = null
        lastCDNTraffic = null
        lastUploadTraffic = null
        isP2pEnabled = false
        statsTimer?.purge()
        statsTimer?.cancel()
        // Setting the field to null lets a later fireStart create a fresh timer.
        statsTimer = null
    }
}
