/*
 * Groups optional playback parameters, optional styles and a hide-duration flag; Gson reads and
 * writes the progress color under the JSON key given in its annotation.
 */
package com.drabelix.androidcore.chromecast.custommodels

import com.google.gson.annotations.SerializedName

data class CastCustomData (val playbackParams: VideoCustomModel?, val styles: CastStyles?, val hideDuration: Boolean) {
    data class CastStyles(
        @SerializedName("--progress-color") val progressBarColor:String?
    )
}
