/*
 * Ties a config part to one premium feature, so the config can switch that part to match the
 * access the feature list grants.
 */
package ag.obraria.avvplayer.config

import ag.obraria.avvplayer.player.feature.AVVFeatureType

/**
 * A config part that belongs to a premium feature; the config adapts it to the access the
 * feature list grants for [featureType].
 */
interface AVVConfigFeatureItem<out T> : AVVConfigItem<T> {
    val featureType: AVVFeatureType

    fun adaptToAccessType(granted: Boolean)
}
