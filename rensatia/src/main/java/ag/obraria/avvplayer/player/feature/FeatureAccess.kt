/*
 * Answers whether a feature is allowed, and treats features missing from the config as allowed.
 */
package ag.obraria.avvplayer.player.feature

internal class FeatureAccess(private val config: AVVFeatureConfig) {

    fun checkFeatureAccess(featureType: AVVFeatureType): Boolean {
        return config.features.firstOrNull { it.type == featureType }?.accessGranted ?: true
    }
}
