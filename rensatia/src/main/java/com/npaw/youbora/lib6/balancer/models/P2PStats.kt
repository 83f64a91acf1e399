/*
 * Holds one P2P provider's transfer, error, bandwidth, ping and peer figures as a Gson-mapped
 * record. A caller can turn two snapshots into the change between them with subtract, which takes
 * the difference of the running counters and keeps this snapshot's values for the rest. anyNonZero
 * then tells whether that result shows any transfer activity.
 */
package com.npaw.youbora.lib6.balancer.models

import com.google.gson.annotations.SerializedName

/**
 * Several JSON keys differ from the property names: "time" maps to downloadTime, and the late_*
 * keys map to the discarded* properties. Renaming a property leaves the wire format alone, but
 * editing a SerializedName changes it.
 */
data class P2PStats(
    @SerializedName("name") val name: String,
    @SerializedName("provider") val provider: String,
    @SerializedName("downloaded_bytes") val downloadBytes: Long,
    @SerializedName("downloaded_chunks") val downloadChunks: Int,
    @SerializedName("time") val downloadTime: Long,
    @SerializedName("uploaded_bytes") val uploadBytes: Long,
    @SerializedName("uploaded_chunks") val uploadChunks: Int,
    @SerializedName("uploaded_time") val uploadTime: Long,
    @SerializedName("errors") val errors: Int,
    @SerializedName("missed_downloaded_chunks") val missedChunks: Int,
    @SerializedName("timeout_errors") val timeoutErrors: Int,
    @SerializedName("other_errors") val otherErrors: Int,
    @SerializedName("max_bandwidth") val maxBandwidth: Long,
    @SerializedName("min_bandwidth") val minBandwidth: Long,
    @SerializedName("banned") val banned: Int,
    @SerializedName("unbanned") val unbanned: Int,
    @SerializedName("avg_ping_time") val avgPingTime: Long,
    @SerializedName("min_ping_time") val minPingTime: Long,
    @SerializedName("max_ping_time") val maxPingTime: Long,
    @SerializedName("is_banned") val isBanned: Boolean,
    @SerializedName("is_active") val isActive: Boolean,
    @SerializedName("active_peers") val activePeers: Int,
    @SerializedName("peers") val totalPeers: Int,
    @SerializedName("late_uploaded_chunks") val discardedUploadedSegment: Int,
    @SerializedName("late_uploaded_bytes") val discardedUploadedBytes: Long,
    @SerializedName("late_downloaded_bytes") val discardedDownloadedBytes: Long,
) {
    // Bytes, chunks, times, error counts, ban counts and late/discarded figures are differenced.
    // Bandwidth, ping, flag and peer fields are copied from this unchanged. For example,
    // downloadBytes 5000 minus 3000 gives 2000, while activePeers 4 stays 4. Nothing is clamped,
    // so a larger counter in other yields a negative value.
    fun subtract(other: P2PStats?): P2PStats {
        // A null other returns this itself, so the caller receives the full snapshot rather than a
        // difference.
        return other?.let {
            // name and provider are taken from this, and other's values are never compared with
            // them.
            P2PStats(
                name = this.name,
                provider = this.provider,
                downloadBytes = this.downloadBytes - other.downloadBytes,
                downloadChunks = this.downloadChunks - other.downloadChunks,
                downloadTime = this.downloadTime - other.downloadTime,
                uploadBytes = this.uploadBytes - other.uploadBytes,
                uploadChunks = this.uploadChunks - other.uploadChunks,
                uploadTime = this.uploadTime - other.uploadTime,
                errors = this.errors - other.errors,
                missedChunks = this.missedChunks - other.missedChunks,
                timeoutErrors = this.timeoutErrors - other.timeoutErrors,
                otherErrors = this.otherErrors - other.otherErrors,
                maxBandwidth = this.maxBandwidth,
                minBandwidth = this.minBandwidth,
                banned = this.banned - other.banned,
                unbanned = this.unbanned - other.unbanned,
                avgPingTime = this.avgPingTime,
                minPingTime = this.minPingTime,
                maxPingTime = this.maxPingTime,
                isBanned = this.isBanned,
                isActive = this.isActive,
                activePeers = this.activePeers,
                totalPeers = this.totalPeers,
                discardedUploadedSegment = this.discardedUploadedSegment - other.discardedUploadedSegment,
                discardedUploadedBytes = this.discardedUploadedBytes - other.discardedUploadedBytes,
                discardedDownloadedBytes = this.discardedDownloadedBytes - other.discardedDownloadedBytes
            )
        } ?: this
    }

    fun anyNonZero(): Boolean {
        // Only the six transfer fields are checked, so a result with only error or ban changes
        // reports false. Negative values also count as no activity.
        return downloadBytes > 0 ||
                downloadChunks > 0 ||
                downloadTime > 0 ||
                uploadBytes > 0 ||
                uploadChunks > 0 ||
                uploadTime > 0
    }
}
