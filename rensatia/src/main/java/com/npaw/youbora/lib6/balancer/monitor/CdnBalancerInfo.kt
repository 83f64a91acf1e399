/*
 * Keeps the latest balancer stats, read from a file by updateBalancerStats, and exposes fields
 * from them through getters that return null until a read succeeds. getCdnPingInfo builds a JSON
 * object holding, for each CDN and for P2P, its stats minus the last saved snapshot, keyed by
 * name. With save set, those snapshots move forward, so the next call reports only what changed
 * since then.
 */
package com.npaw.youbora.lib6.balancer.monitor

import android.content.Context
import com.google.gson.JsonObject
import com.npaw.youbora.lib6.YouboraUtil
import com.npaw.youbora.lib6.balancer.models.BalancerStats
import com.npaw.youbora.lib6.balancer.models.CdnStats
import com.npaw.youbora.lib6.balancer.models.P2PStats

open class CdnBalancerInfo {

    private val lastCdnStats: MutableMap<String, CdnStats> = mutableMapOf()
    private var lastP2PStats: P2PStats? = null

    var balancerStats: BalancerStats? = null

    val profileName: String? get() = balancerStats?.profileName

    val version: String? get() = balancerStats?.version

    fun updateBalancerStats(context: Context) {
        // The stats are replaced only when the read returns non-null, so a failed read keeps the
        // previous stats.
        YouboraUtil.readBalancerStatsFile(context, BalancerStats::class.java)?.also {
            balancerStats = it
        }
    }

    /**
     * Passing save as false lets a caller build the object without moving the baseline for later
     * calls.
     */
    fun getCdnPingInfo(save: Boolean): JsonObject {
        val request = JsonObject()
        // Until stats are loaded, the result is an empty object.
        val stats = balancerStats ?: return request

        stats.cdnStats?.cdns?.forEach {
            val normalizedCdnStats = it.subtract(lastCdnStats[it.name])
            // Entries whose difference reports nothing non-zero are left out, and their baseline
            // is not advanced.
            if (normalizedCdnStats.anyNonZero()) {
                request.add(normalizedCdnStats.name, YouboraUtil.toJsonTree(normalizedCdnStats))
                if (save) {
                    // The raw stats are stored, not the difference, so the next subtract runs
                    // against these values.
                    lastCdnStats[it.name] = it
                }
            }
        }

        stats.p2pStats?.also { p2pStats ->
            val normalizedP2PStats = p2pStats.subtract(lastP2PStats)
            if (normalizedP2PStats.anyNonZero()) {
                request.add(normalizedP2PStats.name, YouboraUtil.toJsonTree(normalizedP2PStats))
                if (save) {
                    lastP2PStats = p2pStats
                }
            }
        }

        return request
    }

    val segmentDuration: Long? get() = balancerStats?.segmentDuration

    val balancerResponseId: String? get() = balancerStats?.cdnStats?.responseUUID

    val cdnTraffic: Long? get() = balancerStats?.cdnStats?.totalDownloadedBytes

    val p2PTraffic: Long? get() = balancerStats?.p2pStats?.downloadBytes

    val uploadTraffic: Long? get() = balancerStats?.p2pStats?.uploadBytes

    val isP2PEnabled: Boolean? get() = balancerStats?.p2pStats?.isActive

}
