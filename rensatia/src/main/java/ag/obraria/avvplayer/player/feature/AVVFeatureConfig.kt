/*
 * Holds the list of typed features with their access flags, plus an optional URL. The Builder
 * collects the features from parsing and passes its own list into the built config. After that,
 * grantAccess, denyAccess and removeFeatureByType change that list in place, and any FeatureAccess
 * reading the same config sees the changes.
 */
package ag.obraria.avvplayer.player.feature

import ag.obraria.avvplayer.config.AVVConfigItem

class AVVFeatureConfig private constructor(val features: MutableList<AVVFeature>, val url: String?) : AVVConfigItem<AVVFeatureConfig> {

    internal class Builder {
        private var url: String? = null
        private val features = mutableListOf<AVVFeature>()

        fun build(): AVVFeatureConfig {
            return AVVFeatureConfig(features, url)
        }

        fun url(url: String): Builder {
            this.url = url
            return this
        }

        fun addFeature(feature: AVVFeatureType): Builder {
            if (shouldNotAddFeature(feature)) return this
            features.add(AVVFeature(feature))
            return this
        }

        fun addFeature(feature: AVVFeatureType, accessGranted: Boolean): Builder {
            if (shouldNotAddFeature(feature)) return this
            features.add(AVVFeature(feature, accessGranted))
            return this
        }

        private fun shouldNotAddFeature(feature: AVVFeatureType): Boolean {
            // Drops UNKNOWN and any type already present, so the first add wins: adding HD with
            // true and then with false keeps true.
            return feature == AVVFeatureType.UNKNOWN || features.firstOrNull { it.type == feature } != null
        }
    }

    fun grantAccess(type: AVVFeatureType) {
        // A type that is not in the list is ignored, so it is never added here.
        features.firstOrNull { it.type == type }?.accessGranted = true
    }

    fun denyAccess(type: AVVFeatureType) {
        features.firstOrNull { it.type == type }?.accessGranted = false
    }

    fun removeFeatureByType(type: AVVFeatureType) {
        // Removes only the first match, and the builder keeps at most one entry per type.
        features.firstOrNull { it.type == type }?.let { feature ->
            features.remove(feature)
        }
    }
}
