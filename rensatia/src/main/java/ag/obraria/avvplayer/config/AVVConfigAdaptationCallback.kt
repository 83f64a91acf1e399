package ag.obraria.avvplayer.config

import ag.obraria.avvplayer.player.feature.AVVFeatureConfig

/**
 * Lets the host app change a loaded config before the player validates and uses it. Both hooks
 * do nothing by default, so an app overrides only what it needs.
 */
abstract class AVVConfigAdaptationCallback {

    /**
     * Called first, with the config as it was loaded; changes are made in place.
     */
    open fun adaptConfig(config: AVVConfig) {
    }

    /**
     * Called after adaptConfig, to grant or deny the premium features the config lists.
     */
    open fun changeFeatureAccess(featureConfig: AVVFeatureConfig) {
    }
}
