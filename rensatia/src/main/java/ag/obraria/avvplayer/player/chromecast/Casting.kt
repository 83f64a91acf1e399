/*
 * Casting is a config part tied to the CASTING feature, and the only change access makes to it is
 * forcing the chromecast flag off when access is denied.
 */
package ag.obraria.avvplayer.player.chromecast

import ag.obraria.avvplayer.config.AVVConfigFeatureItem
import ag.obraria.avvplayer.player.feature.AVVFeatureType

/**
 * Casting configuration; casting is a premium feature, so without access the chromecast part is
 * switched off.
 */
class Casting(
    var chromecast: Chromecast = Chromecast.Builder().build()
) : AVVConfigFeatureItem<Casting> {

    override val featureType: AVVFeatureType = AVVFeatureType.CASTING

    /**
     * Access only switches casting off; granting leaves the configured flag as it is.
     */
    override fun adaptToAccessType(granted: Boolean) {
        // For example, granted true with chromecast.enabled false in the config keeps casting off,
        // and denied access always ends with false.
        if (!granted) {
            chromecast.enabled = false
        }
    }
}
