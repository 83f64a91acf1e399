/*
 * Gson-mapped CDN loader totals, where cdns holds one CdnStats per CDN and every field defaults to
 * null.
 */
package com.npaw.youbora.lib6.balancer.models

import com.google.gson.annotations.SerializedName

data class CdnLoaderStats(
    @field:SerializedName("responseUUID")
    var responseUUID: String? = null,

    @field:SerializedName("totalDownloadedBytes")
    var totalDownloadedBytes: Long? = null,

    @field:SerializedName("cdns")
    var cdns: List<CdnStats>? = null
)
