/*
 * Gson-mapped balancer stats report: each backing field binds to its JSON key, every field
 * defaults to null, and only version is read-only after construction.
 */
package com.npaw.youbora.lib6.balancer.models

import com.google.gson.annotations.SerializedName

open class BalancerStats(
    @field:SerializedName("profileName")
    var profileName: String? = null,

    @field:SerializedName("cdnStats")
    var cdnStats: CdnLoaderStats? = null,

    @field:SerializedName("p2pStats")
    var p2pStats: P2PStats? = null,

    @field:SerializedName("segmentDuration")
    var segmentDuration: Long? = null,

    @field:SerializedName("version")
    val version: String? = null
)
