/*
 * Holds quality-selection settings: an enabled flag, quality labels and a bitrate cap stored in
 * bits per second. The builder converts kbps to bps and sorts the labels by bitrate.
 * adaptToAccessType removes the cap when access is granted or no positive cap was set.
 * getNameForBitRate turns a bitrate into a display label.
 */
package ag.obraria.avvplayer.player.tracks.quality

import ag.obraria.avvplayer.config.AVVConfigFeatureItem
import ag.obraria.avvplayer.player.feature.AVVFeatureType

class AVVQuality private constructor(
    var enabled: Boolean,
    var labels: List<AVVQualityLabel>,
    maxBr: Int
) : AVVConfigFeatureItem<AVVQuality> {
    override val featureType = AVVFeatureType.HD
    /**
     * The cap stays only when access is denied and the cap is positive; a cap of 0 or less counts
     * as no cap.
     */
    override fun adaptToAccessType(granted: Boolean) {
        if (maxBitrate <= 0 || granted) {
            maxBitrate = Int.MAX_VALUE
        }
    }

    var maxBitrate = maxBr
        private set

    fun setMaxBitrate(bitrate: Int, unit: BitrateUnit) {
        var maxB = bitrate
        when (unit) {
            // Example: 2500 kbps becomes 2,500,000. Inputs above Int.MAX_VALUE / 1000 overflow
            // Int.
            BitrateUnit.KBPS -> maxB *= 1000
            BitrateUnit.BPS -> Unit
        }

        maxBitrate = maxB
    }

    fun getNameForBitRate(bitrate: Int): String {
        if (labels.isEmpty()) {
            // Integer division, e.g. 2,500,499 gives "2500 kbit/s".
            return "${bitrate / 1000} kbit/s"
        } else {
            var label: AVVQualityLabel? = null

            // Scanning from the highest label down, the last match is the lowest label whose
            // bitrate is at least the input. With labels at 1000 and 3000, an input of 2000 picks
            // the 3000 label.
            for (i in labels.size - 1 downTo 0) {
                val l = labels[i]
                if (bitrate <= l.bitrate) {
                    label = l
                }
            }

            if (label == null) {
                // No label is high enough, e.g. an input of 5000 with labels at 1000 and 3000, so
                // it falls back to the last label, the highest after build's sort.
                label = labels[labels.size - 1]
            }

            return label.label
        }
    }

    class Builder {
        private var enabled: Boolean = false
        private var labels: MutableList<AVVQualityLabel> = mutableListOf()
        /**
         * Int.MAX_VALUE means no cap until maxBitrate is called.
         */
        private var maxBitrate: Int = Int.MAX_VALUE

        fun enabled(enabled: Boolean) = apply {
            this.enabled = enabled
        }

        fun addQualityLabel(name: String, bitrate: Int, unit: BitrateUnit) = apply {
            labels.add(AVVQualityLabel(name, bitrate, unit))
        }

        fun maxBitrate(maxBitrate: Int, unit: BitrateUnit) = apply {
            var maxB = maxBitrate
            when (unit) {
                BitrateUnit.KBPS -> maxB *= 1000
                BitrateUnit.BPS -> Unit
            }

            this.maxBitrate = maxB
        }

        fun build(): AVVQuality {
            if (labels.size > 1) {
                // Sorts in ascending order, which getNameForBitRate's fallback to the last label
                // relies on.
                labels.sortBy { it.bitrate }
            }

            return AVVQuality(enabled, labels, maxBitrate)
        }
    }
}
