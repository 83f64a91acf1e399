package com.drabelix.androidcore.chromecast.custommodels

import c8.c_2

data class CastCustomData (val playbackParams: VideoCustomModel?, val styles: CastStyles?, val hideDuration: Boolean) {
    data class CastStyles(
        @c_2("--progress-color") val progressBarColor:String?
    )
}
