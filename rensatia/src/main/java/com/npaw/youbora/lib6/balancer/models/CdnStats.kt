/*
 * Holds per-CDN counters and measurements bound to snake_case JSON keys, and turns two snapshots
 * into a delta. subtract deducts another snapshot's counters from this one, and anyNonZero tells
 * whether a result shows download activity. Every field is a val, so subtract builds a new
 * instance.
 */
package com.npaw.youbora.lib6.balancer.models

import com.google.gson.annotations.SerializedName

open class CdnStats(
    @field:SerializedName("name")
    val name: String,

    @field:SerializedName("provider")
    val provider: String,

    @field:SerializedName("downloaded_bytes")
    val downloadBytes: Long,

    @field:SerializedName("downloaded_chunks")
    val downloadChunks: Int,

    @field:SerializedName("time")
    val downloadTime: Long,

    @field:SerializedName("errors")
    val errors: Int,

    @field:SerializedName("max_bandwidth")
    val maxBandwidth: Long,

    @field:SerializedName("min_bandwidth")
    val minBandwidth: Long,

    @field:SerializedName("banned")
    val banned: Int,

    @field:SerializedName("unbanned")
    val unbanned: Int,

    @field:SerializedName("avg_ping_time")
    val avgPingTime: Long,

    @field:SerializedName("min_ping_time")
    val minPingTime: Long,

    @field:SerializedName("max_ping_time")
    val maxPingTime: Long,

    @field:SerializedName("is_banned")
    val isBanned: Boolean,

    @field:SerializedName("is_active")
    val isActive: Boolean
) {
    // Counters are subtracted; bandwidth, ping and state values are kept from this instance
    fun subtract(other: CdnStats?): CdnStats {
        // A null argument returns this same instance unchanged, so the caller gets the full values
        // rather than a copy.
        if (other == null) {
            return this
        }
        val deltaName = name
        val deltaProvider = provider
        // Example: 5000 bytes here minus 3000 in other gives 2000; chunks, time, errors, banned
        // and unbanned use the same subtraction.
        val deltaDownloadBytes = downloadBytes - other.downloadBytes
        val deltaDownloadChunks = downloadChunks - other.downloadChunks
        val deltaDownloadTime = downloadTime - other.downloadTime
        val deltaErrors = errors - other.errors
        val deltaMaxBandwidth = maxBandwidth
        val deltaMinBandwidth = minBandwidth
        val deltaBanned = banned - other.banned
        val deltaUnbanned = unbanned - other.unbanned
        val deltaAvgPingTime = avgPingTime
        val deltaMinPingTime = minPingTime
        val deltaMaxPingTime = maxPingTime
        val deltaIsBanned = isBanned
        val deltaIsActive = isActive

        // Arguments are positional, so they must follow the constructor's parameter order;
        // swapping two Long or two Int values would still compile.
        return CdnStats(
            deltaName,
            deltaProvider,
            deltaDownloadBytes,
            deltaDownloadChunks,
            deltaDownloadTime,
            deltaErrors,
            deltaMaxBandwidth,
            deltaMinBandwidth,
            deltaBanned,
            deltaUnbanned,
            deltaAvgPingTime,
            deltaMinPingTime,
            deltaMaxPingTime,
            deltaIsBanned,
            deltaIsActive
        )
    }
    /**
     * Only download counters are checked, so a stats object whose only nonzero values are errors
     * or ban counts returns false.
     */
    fun anyNonZero(): Boolean {
        return downloadBytes > 0 || downloadChunks > 0 || downloadTime > 0
    }
}
