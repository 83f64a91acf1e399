/*
 * Gson-mapped failed-request counts under the error, absent and timeout keys; total is set
 * separately, not computed here.
 */
package com.npaw.youbora.lib6.balancer.models

import com.google.gson.annotations.SerializedName

data class FailedRequest(
    @field:SerializedName("error")
    var error: Int,

    @field:SerializedName("absent")
    var absent: Int,

    @field:SerializedName("timeout")
    var timeout: Int,

    @field:SerializedName("total")
    var total: Int
)
