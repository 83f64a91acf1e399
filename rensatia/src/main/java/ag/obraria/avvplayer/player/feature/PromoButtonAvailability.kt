/*
 * Recomputed on each read. An empty feature list, or one where every feature has access granted,
 * gives false.
 */
package ag.obraria.avvplayer.player.feature

/**
 * The promo button is offered while at least one listed premium feature is still locked.
 */
class PromoButtonAvailability(private val featureConfig: AVVFeatureConfig) {
    val isAvailable: Boolean
        get() = featureConfig.features.any { !it.accessGranted }
}
