/*
 * Holds an ad tag URL together with a playback time value.
 */
package com.drabelix.androidcore.chromecast.custommodels

data class AdsModel(
    val adTagUrl:String,
    val currentTime:Long
)
