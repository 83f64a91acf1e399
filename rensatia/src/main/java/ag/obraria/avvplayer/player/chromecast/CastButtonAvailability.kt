/*
 * Reports casting as available when Chromecast is enabled in the config or any feature entry has
 * the CASTING type.
 */
package ag.obraria.avvplayer.player.chromecast

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.feature.AVVFeatureType

class CastButtonAvailability(
    val config: AVVConfig
) {

    fun isAvailable(): Boolean = config.casting.chromecast.enabled ||
        config.featureConfig.features.find { it.type == AVVFeatureType.CASTING } != null
}
