/*
 * Feature config item that holds whether DVR is allowed and the DVR window in seconds, and is
 * created through Builder. adaptToAccessType overwrites allowDvr with the access grant, so a
 * denied grant turns DVR off whatever value was built.
 */
package ag.obraria.avvplayer.player.controls

import ag.obraria.avvplayer.config.AVVConfigFeatureItem
import ag.obraria.avvplayer.player.feature.AVVFeatureType

class DVR private constructor(
    var allowDvr: Boolean,
    var dvrSeconds: Int
) : AVVConfigFeatureItem<DVR> {

    override val featureType: AVVFeatureType = AVVFeatureType.DVR

    override fun adaptToAccessType(granted: Boolean) {
        allowDvr = granted
    }

    class Builder {
        private var dvrSeconds = maxDVRWindow
        private var allowDvr = true

        fun dvrSeconds(dvrSeconds: Int): Builder {
            this.dvrSeconds = dvrSeconds
            return this
        }

        fun allowDvr(allowDvr: Boolean): Builder {
            this.allowDvr = allowDvr
            return this
        }

        fun build() = DVR(allowDvr, dvrSeconds)
    }

    companion object {
        /**
         * Builder uses this as dvrSeconds when dvrSeconds() is never called.
         */
        const val maxDVRWindow: Int = -1
    }
}
