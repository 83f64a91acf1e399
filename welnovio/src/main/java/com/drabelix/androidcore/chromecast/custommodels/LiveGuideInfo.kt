/*
 * Wraps a nullable list of guide entries, each with a title, a description defaulting to empty, a
 * start time, a duration and a channel logo.
 */
package com.drabelix.androidcore.chromecast.custommodels

data class LiveGuideInfo(val liveGuideInfo : List<LiveGuideInfoModel>?) {
    data class LiveGuideInfoModel(val title : String, val description : String? = "", val startTime : Long, val duration : Long, val channelLogo : String)
}
